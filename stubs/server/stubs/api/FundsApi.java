// Stand-in for the app's trading HTTP API (the real server can't be had): funds and card endpoints (cards, charge, cash, records, real-name).
package stubs.api;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class FundsApi {

	/** A user's bound bank card. */
	public static final class Card {
		public final String bindid, card, bank, branch, province, city, name;

		Card(String bindid, String card, String bank, String branch, String province, String city, String name) {
			this.bindid = bindid;
			this.card = card;
			this.bank = bank;
			this.branch = branch;
			this.province = province;
			this.city = city;
			this.name = name;
		}
	}

	/** A charge (type "1") or withdrawal (type "2"). */
	public static final class Record {
		public final String type, orderid, bindid, payType;
		public final double amount;
		public final Date date = new Date();
		public volatile String desc;

		public Record(String type, String orderid, String bindid, String payType, double amount, String desc) {
			this.type = type;
			this.orderid = orderid;
			this.bindid = bindid;
			this.payType = payType;
			this.amount = amount;
			this.desc = desc;
		}
	}

	/** A user's funds data (State.User.funds). */
	public static final class Funds {
		public final List<Card> cards = new CopyOnWriteArrayList<>();
		public final List<Record> records = new CopyOnWriteArrayList<>(); // oldest first
		public final Map<String, Integer> photos = new ConcurrentHashMap<>(); // uploaded ID photo ref -> bytes
		public volatile String smsMobile, smsCode; // last bank SMS code and the mobile it went to
		public volatile long smsTime;
		final AtomicInteger seq = new AtomicInteger(1);

		public Card card(String bindid) {
			for (Card c : cards)
				if (c.bindid.equals(bindid))
					return c;
			return null;
		}

		public Card addCard(String uid, String card, String bank, String branch, String p, String c, String name) {
			Card k = new Card(uid + "-" + seq.getAndIncrement(), card, bank, branch, p, c, name);
			cards.add(k);
			return k;
		}
	}

	static final String UNPAID = "未支付", PAID = "已支付";

	static void register(ApiServer s) {
		s.onSession("h5/cards", r -> cards(r.user, r));
		s.onSession("appClient/checkAppCharge", r -> {
			String bad = checkAmount(r.user, r.p("bindid"), r.p("amount"));
			return bad != null ? ApiServer.err("1", bad) : ApiServer.ok("可以充值");
		});
		s.on("appClient/appCharge", r -> chargePage(s, r));
		s.onSession("appClient/appCash", r -> cash(r.user, r));
		s.onSession("h5/capitalList", r -> capitalList(r.user, r));
		s.on("h5/getVerifyCode", r -> verifyCode(s, r));
		s.on("appClient/upLoad", r -> upload(s, r));
		s.onSession("appClient/appRealNameAuth", r -> realNameAuth(r.user, r));
	}

	/** The billing service's part that a test plays: marks an unpaid charge paid and credits it. */
	public static boolean markPaid(ApiServer s, String orderid) {
		for (State.User u : allUsers(s))
			for (Record rec : u.funds.records)
				synchronized (rec) {
					if (rec.type.equals("1") && rec.orderid.equals(orderid) && rec.desc.equals(UNPAID)) {
						u.credit(rec.amount);
						rec.desc = PAID;
						return true;
					}
				}
		return false;
	}

	static Map<String, Object> cards(State.User u, ApiServer.Request r) {
		Funds f = u.funds;
		switch (r.p("act", "")) {
		case "0":
			break;
		case "1":
			String card = r.p("card", "").replace(" ", ""), bank = r.p("bank", "").trim(), name = r.p("name", "").trim();
			if (!card.matches("\\d{16,19}"))
				return ApiServer.err("1", "请输入16-19位银行卡号");
			if (bank.isEmpty())
				return ApiServer.err("1", "请选择银行");
			if (name.isEmpty())
				return ApiServer.err("1", "请输入持卡人姓名");
			for (Card c : f.cards)
				if (c.card.equals(card))
					return ApiServer.err("1", "该银行卡已绑定");
			f.addCard(u.uid, card, bank, r.p("branch", ""), r.p("p", ""), r.p("c", ""), name);
			break;
		case "2":
			Card c = f.card(r.p("bindid", ""));
			if (c == null)
				return ApiServer.err("1", "银行卡不存在");
			f.cards.remove(c);
			break;
		default:
			return ApiServer.err("1", "参数错误");
		}
		Map<String, Object> m = ApiServer.ok("成功");
		List<Map<String, String>> list = new ArrayList<>();
		for (Card c : f.cards) {
			Map<String, String> cm = new LinkedHashMap<>();
			cm.put("bindid", c.bindid);
			cm.put("bank", c.bank);
			cm.put("cardEnd4", c.card.substring(c.card.length() - 4));
			list.add(cm);
		}
		m.put("cardList", list);
		return m;
	}

	/** Why a charge or withdrawal of amount to bindid can't go, or null. */
	static String checkAmount(State.User u, String bindid, String amount) {
		if (u.funds.card(bindid == null ? "" : bindid) == null)
			return "请选择银行卡";
		try {
			return Double.parseDouble(amount) < 10 ? "金额最低为十元" : null;
		} catch (RuntimeException e) {
			return "金额格式不正确";
		}
	}

	/** The payment page (GET, opened in the app's web view): starts the charge, which stays unpaid. */
	static Object chargePage(ApiServer s, ApiServer.Request r) {
		State.User u = r.user != null ? r.user : s.state.sessionUser(List.of(r.p("token", "")));
		if (u == null)
			return page("登录失效，请重新登录");
		String bad = checkAmount(u, r.p("bindid"), r.p("amount"));
		if (bad != null)
			return page(bad);
		double amount = Double.parseDouble(r.p("amount"));
		Card c = u.funds.card(r.p("bindid"));
		Record rec = new Record("1", "CZ" + u.uid + u.funds.seq.getAndIncrement(), c.bindid, cardLabel(c), amount, UNPAID);
		u.funds.records.add(rec);
		return page("订单号：" + rec.orderid + "<br>金额：" + money(amount) + " 元<br>状态：" + UNPAID);
	}

	static String page(String body) {
		return "<html><head><meta charset=\"utf-8\"><title>充值</title></head><body><h3>收银台</h3><p>" + body
				+ "</p></body></html>";
	}

	static Map<String, Object> cash(State.User u, ApiServer.Request r) {
		String bad = checkAmount(u, r.p("bindid"), r.p("amount"));
		if (bad != null)
			return ApiServer.err("1", bad);
		double amount = Double.parseDouble(r.p("amount"));
		if (!u.debit(amount))
			return ApiServer.err("1", "可用余额不足");
		Card c = u.funds.card(r.p("bindid"));
		u.funds.records.add(new Record("2", "TX" + u.uid + u.funds.seq.getAndIncrement(), c.bindid, cardLabel(c), amount, "提现成功"));
		return ApiServer.ok("提现申请成功，" + money(amount) + "元将转入" + cardLabel(c));
	}

	/** Records of one type, newest first, a page at a time; startTime/endTime ("yyyy/MM/dd", both days included) when sent. */
	static Map<String, Object> capitalList(State.User u, ApiServer.Request r) throws ParseException {
		String type = r.p("type", "");
		int page, size;
		try {
			page = Integer.parseInt(r.p("page", "0"));
			size = Integer.parseInt(r.p("pageSize", "10"));
		} catch (NumberFormatException e) {
			return ApiServer.err("1", "参数错误");
		}
		SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd");
		Date from = r.p("startTime", "").isEmpty() ? null : day.parse(r.p("startTime"));
		Date to = r.p("endTime", "").isEmpty() ? null : new Date(day.parse(r.p("endTime")).getTime() + 86400000L);
		List<Record> found = new ArrayList<>();
		for (Record rec : u.funds.records)
			if (rec.type.equals(type) && (from == null || !rec.date.before(from)) && (to == null || rec.date.before(to)))
				found.add(0, rec);
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<Map<String, String>> list = new ArrayList<>();
		for (int i = page * size; i < Math.min(found.size(), (page + 1) * size); i++) {
			Record rec = found.get(i);
			Map<String, String> m = new LinkedHashMap<>();
			m.put("orderid", rec.orderid);
			m.put("date", time.format(rec.date));
			m.put("amount", money(rec.amount));
			m.put("payType", rec.payType);
			m.put("desc", rec.desc);
			list.add(m);
		}
		Map<String, Object> m = ApiServer.ok("成功");
		m.put("list", list);
		return m;
	}

	/** The bank's SMS code for card binding; replies carry only errorcode. */
	static Map<String, Object> verifyCode(ApiServer s, ApiServer.Request r) {
		String mobile = r.p("mobile", "").trim();
		State.User u = byUid(s, r.p("uid", ""));
		Map<String, Object> m = new LinkedHashMap<>();
		if (u == null || !mobile.matches("1\\d{10}"))
			m.put("errorcode", "100005");
		else if (mobile.equals(u.funds.smsMobile) && System.currentTimeMillis() - u.funds.smsTime < 60000)
			m.put("errorcode", "100003");
		else if (takenByOther(s, u, mobile))
			m.put("errorcode", "100001");
		else {
			u.funds.smsCode = String.format("%06d", s.state.random.nextInt(1000000));
			u.funds.smsMobile = mobile;
			u.funds.smsTime = System.currentTimeMillis();
			System.out.println("[api] bank SMS code for " + mobile + ": " + u.funds.smsCode);
			m.put("errorcode", "000000");
		}
		return m;
	}

	static boolean takenByOther(ApiServer s, State.User u, String mobile) {
		for (State.User o : allUsers(s))
			if (o != u && mobile.equals(o.bankMobile))
				return true;
		return false;
	}

	/** Multipart upload of ID photos (fields uid and file...); answers their references as map.positive / map.tails. */
	static Map<String, Object> upload(ApiServer s, ApiServer.Request r) {
		String type = r.headers.getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0)
			return ApiServer.err("1", "请上传图片");
		String sep = "--" + type.substring(b + 9).replace("\"", "").trim();
		String uid = null;
		List<Integer> files = new ArrayList<>();
		for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split(sep)) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0)
				continue;
			String head = part.substring(0, h), data = part.substring(h + 4).replaceAll("\r\n$", "");
			if (head.contains("filename="))
				files.add(data.length());
			else if (head.contains("name=\"uid\""))
				uid = data;
		}
		State.User u = byUid(s, uid);
		if (u == null)
			return ApiServer.err("1", "用户不存在");
		if (files.size() != 2 || files.contains(0))
			return ApiServer.err("1", "请上传身份证正反两面照片");
		Map<String, String> refs = new LinkedHashMap<>();
		for (int i = 0; i < 2; i++) {
			String ref = "/upload/idcard/" + u.uid + "-" + u.funds.seq.getAndIncrement() + ".jpg";
			u.funds.photos.put(ref, files.get(i));
			refs.put(i == 0 ? "positive" : "tails", ref);
		}
		Map<String, Object> m = ApiServer.ok("上传成功");
		m.put("map", refs);
		return m;
	}

	/**
	 * Real-name check and card binding. Without photos ("0","0") the bank SMS code must match; with
	 * photos (account opening) both must be this user's uploads, and the account is opened.
	 */
	static Map<String, Object> realNameAuth(State.User u, ApiServer.Request r) {
		String name = r.p("realname", "").trim(), certno = r.p("certno", "").trim(), card = r.p("bankacc", "").trim();
		String bank = r.p("branch", "").trim(), mobile = r.p("mobile", "").trim(), province = r.p("province", "");
		String front = r.p("certnoFrontUrL", "0"), back = r.p("certnoBackUrL", "0");
		boolean open = !(front.equals("0") && back.equals("0"));
		if (name.isEmpty() || !certno.matches("\\d{17}[\\dXx]"))
			return ApiServer.err("1", "姓名或身份证号不正确");
		if (!card.matches("\\d{16,19}") || bank.isEmpty() || province.isEmpty())
			return ApiServer.err("1", "银行卡信息不完整");
		if (!mobile.matches("1\\d{10}"))
			return ApiServer.err("1", "手机号码格式不正确");
		if (open) {
			if (u.accountType.equals("1"))
				return ApiServer.err("1", "您已开户");
			if (!u.funds.photos.containsKey(front) || !u.funds.photos.containsKey(back))
				return ApiServer.err("1", "请先上传身份证照片");
		} else {
			if (u.realName.equals("1"))
				return ApiServer.err("1", "您已完成实名认证");
			if (!mobile.equals(u.funds.smsMobile) || !r.p("otpcode", "").equals(u.funds.smsCode))
				return ApiServer.err("1", "短信验证码错误");
			u.funds.smsCode = null;
		}
		u.realName = "1";
		u.name = name;
		u.idnum = certno;
		u.bankCard = card;
		u.bankName = bank;
		u.bankMobile = mobile;
		u.bankProvince = province;
		u.bankCity = r.p("city", "");
		u.bankcode = r.p("branchcode", "");
		if (open)
			u.accountType = "1";
		boolean bound = false;
		for (Card c : u.funds.cards)
			bound |= c.card.equals(card);
		if (!bound)
			u.funds.addCard(u.uid, card, bank, bank, province, u.bankCity, name);
		return ApiServer.ok(open ? "开户成功" : "认证成功");
	}

	static String cardLabel(Card c) {
		return c.bank + "(" + c.card.substring(c.card.length() - 4) + ")";
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static State.User byUid(ApiServer s, String uid) {
		for (State.User u : allUsers(s))
			if (u.uid.equals(uid))
				return u;
		return null;
	}

	static List<State.User> allUsers(ApiServer s) {
		List<State.User> all = new ArrayList<>(s.state.users.values());
		for (State.User u : s.state.wxUsers.values())
			if (!all.contains(u))
				all.add(u);
		return all;
	}
}
