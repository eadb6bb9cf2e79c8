// Stand-in for the app's trading HTTP API (the real server can't be had): "my" tab endpoints (tickets, profile, version, broker, logout).
package stubs.api;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MyApi {

	static final String[][] HELP = { { "交易规则", "交易时间为周一至周五 8:00 至次日 4:00；建仓收取手续费，持仓过夜收取递延费；止盈止损触发后按市价平仓。" },
			{ "新手指引", "注册并登录后，实名认证、绑定银行卡，充值后在“交易”页选择商品、手数与方向即可建仓。" },
			{ "验证支付问题", "充值需使用本人名下、已开通网银支付的银行卡；验证短信未收到时请在 60 秒后重新获取。" } };

	static void register(ApiServer s) {
		for (int i = 0; i < HELP.length; i++) {
			String page = "<html><head><meta charset=\"utf-8\"><title>" + HELP[i][0] + "</title></head><body><h3>"
					+ HELP[i][0] + "</h3><p>" + HELP[i][1] + "</p></body></html>";
			s.on("help/" + (i + 1) + ".html", r -> page);
		}

		s.onSession("appClient/ticketList", r -> {
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			List<Map<String, Object>> list = new ArrayList<>();
			for (State.Ticket t : r.user.tickets) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("value", t.value);
				m.put("used", t.used());
				m.put("expire", day.format(new Date(t.expireTime)));
				m.put("expireTime", time.format(new Date(t.expireTime)));
				list.add(m);
			}
			Map<String, Object> m = ApiServer.ok("成功");
			m.put("tickets", list);
			return m;
		});

		s.on("appClient/upLoadHeadPortrait", r -> {
			String uid = null;
			byte[] image = null;
			String type = r.headers.getFirst("Content-Type");
			int b = type == null ? -1 : type.indexOf("boundary=");
			if (b >= 0)
				for (String part : new String(r.body, StandardCharsets.ISO_8859_1).split("--" + type.substring(b + 9).trim())) {
					int h = part.indexOf("\r\n\r\n");
					if (h < 0)
						continue;
					String head = part.substring(0, h), data = part.substring(h + 4).replaceAll("\r\n$", "");
					if (head.contains("filename="))
						image = data.getBytes(StandardCharsets.ISO_8859_1);
					else if (head.contains("name=\"uid\""))
						uid = data;
				}
			State.User u = FundsApi.byUid(s, uid);
			if (u == null)
				return ApiServer.err("1", "用户不存在");
			if (image == null || image.length == 0)
				return ApiServer.err("1", "请上传头像图片");
			String name = u.uid + "-" + System.nanoTime() + ".jpg";
			byte[] file = image;
			s.on("head/" + name, q -> file);
			u.headPortraitUrl = s.url() + "/head/" + name;
			Map<String, Object> m = ApiServer.ok("上传成功");
			m.put("headPortraitUrl", u.headPortraitUrl);
			return m;
		});

		s.onSession("appClient/updateUserInfo", r -> {
			String value = r.p("parameter", "").trim();
			if (!r.p("type", "").equals("1"))
				return ApiServer.err("1", "不支持的修改类型");
			if (value.isEmpty())
				return ApiServer.err("1", "昵称不能为空");
			r.user.nickname = value;
			return ApiServer.ok("修改成功");
		});

		s.onSession("h5/userinfo", r -> ApiServer.ok(r.user.headPortraitUrl));

		s.onSession("h5/logout", r -> {
			s.state.endSession(State.sessionId(r.headers.get("Cookie")));
			return ApiServer.ok("退出成功");
		});

		s.on("appClient/clientVersion", r -> {
			String latest = s.state.clientVersion;
			if (compare(latest, r.p("clientVersionId", "0")) <= 0)
				return ApiServer.err("1", "当前已是最新版本");
			Map<String, Object> v = new LinkedHashMap<>();
			v.put("updateType", s.state.updateType);
			v.put("name", latest);
			v.put("url", s.url() + "/download/app-" + latest + ".apk");
			byte[] apk = new byte[200 * 1024];
			new Random(latest.hashCode()).nextBytes(apk);
			s.on("download/app-" + latest + ".apk", q -> apk);
			Map<String, Object> m = ApiServer.ok("发现新版本");
			m.put("clientVersion", v);
			return m;
		});

		s.onSession("appClient/findApplyAgent", r -> {
			State.User u = r.user;
			if (u.agentState == null)
				return ApiServer.err("7", "尚未申请经纪人");
			Map<String, Object> m = ApiServer.ok("成功");
			m.put("state", u.agentState);
			m.put("agentFullName", u.agentFullName);
			m.put("organizationCode", u.organizationCode);
			return m;
		});

		s.onSession("h5/applyAgent", r -> {
			for (String k : new String[] { "name", "pwd", "mobile", "verifyCode", "agentFullName", "agentAbbreviation", "idnum" })
				if (r.p(k, "").isEmpty())
					return ApiServer.err("1", "请填写完整的申请资料");
			if (!s.checkSmsCode(r.p("mobile"), r.p("verifyCode")))
				return ApiServer.err("1", "验证码错误");
			if (r.user.agentState != null)
				return ApiServer.err("1", "您已提交过经纪人申请");
			s.state.smsCodes.remove(r.p("mobile"));
			r.user.agentFullName = r.p("agentFullName");
			r.user.agentState = "0";
			return ApiServer.ok("提交成功，请等待审核");
		});
	}

	/** The review passes: the broker gets an organization code. */
	public static void approveAgent(State.User u) {
		u.organizationCode = "JG" + u.uid;
		u.agentState = "1";
	}

	/** Compares dotted version names part by part. */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0)
				return d;
		}
		return 0;
	}

	static int part(String[] v, int i) {
		String d = i < v.length ? v[i].replaceAll("\\D", "") : "";
		return d.isEmpty() ? 0 : Integer.parseInt(d);
	}
}
