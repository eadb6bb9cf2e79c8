// Stand-in for the app's trading HTTP API (the real server can't be had): users, SMS codes and sessions kept in memory.
package stubs.api;

import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.ToDoubleFunction;

public class State {

	public static final class User {
		public volatile String mobile; // "" for a WeChat user until registration binds a phone
		public final String uid;
		public volatile String password; // as the app sends it (Base64 of the password)
		public volatile String dealPwd; // trade password, as sent; null until set
		public volatile String nickname = "";
		public volatile String headPortraitUrl = "";
		public volatile String logintype = "mobile"; // "weixin" for WeChat users
		// 账户 (appClient/appAccount): the gating values the app reads
		public volatile String realName = "0"; // "1" 已实名认证
		public volatile String accountType = "0"; // "0" 未开户 (微盘 only), "1" 已开户 (大盘)
		public volatile String needBindMobile = "0"; // "1" must bind a mobile first (e.g. a WeChat user without one)
		public volatile String name = "", idnum = ""; // real name and ID number once verified
		public volatile String bankCard = "", bankName = "", bankMobile = "", bankProvince = "", bankCity = "", bankcode = "";
		// 资金, in yuan; change them only through the methods below
		public double balance; // cash, frozen part included
		public double lockBalance; // frozen (e.g. a withdrawal under way)
		public double position; // margin held by open positions
		public double withholding; // margin reserved by pending plans
		public double giftBalance; // 体验金
		public double totalProfitLoss; // realised profit and loss
		public int dealNumber; // deals done
		public final Map<String, Integer> positionCount = new ConcurrentHashMap<>(); // itemId -> open lots
		public final List<Ticket> tickets = new CopyOnWriteArrayList<>(); // 抵用券
		public final FundsApi.Funds funds = new FundsApi.Funds(); // cards, charge/cash records, bank SMS code, ID photos
		public volatile String agentState; // 经纪人申请: null none, "0" under review, "1" approved (MyApi.approveAgent)
		public volatile String agentFullName = "", organizationCode = "";

		User(String mobile, String uid, String password) {
			this.mobile = mobile;
			this.uid = uid;
			this.password = password;
		}

		public synchronized double available() {
			return balance - lockBalance;
		}

		public synchronized void credit(double amount) {
			balance += amount;
		}

		/** Takes amount from the available cash; false (and nothing changes) when it is short. */
		public synchronized boolean debit(double amount) {
			if (amount > available() + 1e-9)
				return false;
			balance -= amount;
			return true;
		}

		public synchronized boolean freeze(double amount) {
			if (amount > available() + 1e-9)
				return false;
			lockBalance += amount;
			return true;
		}

		/** Ends a freeze: paid out of the balance when pay, else handed back. */
		public synchronized void unfreeze(double amount, boolean pay) {
			lockBalance -= amount;
			if (pay)
				balance -= amount;
		}

		/** Moves margin from the available cash to open positions (or to pending plans when plan). */
		public synchronized boolean hold(double margin, boolean plan) {
			if (!debit(margin))
				return false;
			if (plan)
				withholding += margin;
			else
				position += margin;
			return true;
		}

		/** Gives held margin back with the realised profit (negative for a loss); a plan's margin has no profit. */
		public synchronized void release(double margin, boolean plan, double profit) {
			if (plan)
				withholding -= margin;
			else
				position -= margin;
			balance += margin + profit;
			totalProfitLoss += profit;
		}

		public synchronized boolean debitGift(double amount) {
			if (amount > giftBalance + 1e-9)
				return false;
			giftBalance -= amount;
			return true;
		}

		public synchronized void creditGift(double amount) {
			giftBalance += amount;
		}

		/** Open lots of one item, or of all items when itemId is null or "0". */
		public int positionCount(String itemId) {
			if (itemId == null || itemId.equals("0"))
				return positionCount.values().stream().mapToInt(Integer::intValue).sum();
			return positionCount.getOrDefault(itemId, 0);
		}

		/** Books lots opened (positive) or closed (negative) on an item. */
		public void addPositionCount(String itemId, int lots) {
			positionCount.merge(itemId, lots, Integer::sum);
		}

		public Ticket addTicket(int value, int days) {
			Ticket t = new Ticket(String.valueOf(nextTicketId.getAndIncrement()), value,
					System.currentTimeMillis() + days * 86400000L);
			tickets.add(t);
			return t;
		}

		/** The usable ticket with this id, or null ("0" = none). */
		public Ticket ticket(String tid) {
			for (Ticket t : tickets)
				if (t.tid.equals(tid) && t.used().equals("0"))
					return t;
			return null;
		}

		/** The trade password in force: until one is set it is the login password. */
		public String tradePwd() {
			String d = dealPwd;
			return d != null ? d : password;
		}
	}

	/** A 抵用券 (coupon) worth value yuan. */
	public static final class Ticket {
		public final String tid;
		public final int value;
		public final long expireTime; // millis
		public volatile String status = "0"; // "0" usable, "1" frozen, "2" used

		Ticket(String tid, int value, long expireTime) {
			this.tid = tid;
			this.value = value;
			this.expireTime = expireTime;
		}

		/** "0" usable, "1" frozen, "2" used, "3" expired. */
		public String used() {
			return status.equals("0") && System.currentTimeMillis() > expireTime ? "3" : status;
		}
	}

	static final AtomicInteger nextTicketId = new AtomicInteger(1);
	/** 浮动盈亏 of a user's open positions at the current prices; the order model (TradeApi) sets it. */
	public volatile ToDoubleFunction<User> floatProfit = u -> 0;
	final SecureRandom random = new SecureRandom();
	private final AtomicInteger nextUid = new AtomicInteger(10001);
	public final Map<String, User> users = new ConcurrentHashMap<>(); // by mobile
	public final List<NewsApi.Notice> notices = new CopyOnWriteArrayList<>(); // announcements (noticeInformation)
	public volatile String clientVersion = "1.1", updateType = "0"; // newest app version (clientVersion); type "1" = forced
	public final Map<String, User> wxUsers = new ConcurrentHashMap<>(); // WeChat users by openid
	public final Map<String, String> smsCodes = new ConcurrentHashMap<>(); // mobile -> last code sent
	private final Map<String, User> sessions = new ConcurrentHashMap<>();

	/** Adds a user; returns null when the mobile is taken. */
	public User addUser(String mobile, String password) {
		User u = new User(mobile, String.valueOf(nextUid.getAndIncrement()), password);
		return users.putIfAbsent(mobile, u) == null ? u : null;
	}

	/** The WeChat user of this openid, added (without a phone) on first login. */
	public User wxUser(String openid) {
		return wxUsers.computeIfAbsent(openid, k -> {
			User u = new User("", String.valueOf(nextUid.getAndIncrement()), null);
			u.logintype = "weixin";
			u.needBindMobile = "1";
			return u;
		});
	}

	public User user(String mobile) {
		return mobile == null ? null : users.get(mobile);
	}

	public String newSmsCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		return code;
	}

	public String newSession(User u) {
		String id = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(id, u);
		return id;
	}

	public void endSession(String id) {
		if (id != null)
			sessions.remove(id);
	}

	public User sessionUser(String id) {
		return id == null ? null : sessions.get(id);
	}

	/** The user of the SESSION cookie among the request's Cookie headers, or null. */
	public User sessionUser(List<String> cookieHeaders) {
		String id = sessionId(cookieHeaders);
		return sessionUser(id);
	}

	public static String sessionId(List<String> cookieHeaders) {
		if (cookieHeaders == null)
			return null;
		for (String h : cookieHeaders)
			for (String c : h.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(ApiServer.SESSION_COOKIE))
					return kv[1].trim();
			}
		return null;
	}
}
