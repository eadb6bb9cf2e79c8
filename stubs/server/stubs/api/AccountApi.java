// Stand-in for the app's trading HTTP API (the real server can't be had): account endpoints.
package stubs.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {

	static void register(ApiServer s) {
		Map<String, String> secrets = new ConcurrentHashMap<>(); // WeChat appId -> app secret

		s.on("h5/sms", r -> {
			String mobile = r.p("mobile", "").trim();
			if (mobile.isEmpty())
				return ApiServer.err("1", "手机号码不能为空");
			if (!mobile.matches("1\\d{10}"))
				return ApiServer.err("1", "手机号码格式不正确");
			String code = s.state.newSmsCode(mobile);
			// No SMS is sent here, unlike a live server: the code is only printed and kept in
			// state, where checkSmsCode and lastSmsCode read it.
			System.out.println("[api] SMS code for " + mobile + ": " + code);
			return ApiServer.ok("发送成功");
		});

		s.on("h5/login", r -> {
			State.User u = s.state.user(r.p("mobile"));
			if (u == null)
				return ApiServer.err("1", "该手机号尚未注册");
			if (!r.p("dealPwd", "").equals(u.password))
				return ApiServer.err("1", "手机号或密码错误");
			s.login(r, u);
			return userReply(u, "登录成功");
		});

		// a WeChat user's session (the app sends it while still logged in) binds the phone to that user
		s.on("appClient/reg", r -> {
			String mobile = r.p("mobile", ""), pwd = r.p("dealPwd", "");
			if (!mobile.matches("1\\d{10}"))
				return ApiServer.err("1", "手机号码格式不正确");
			if (pwd.isEmpty())
				return ApiServer.err("1", "密码不能为空");
			if (!s.checkSmsCode(mobile, r.p("verifyCode")))
				return ApiServer.err("1", "验证码错误");
			if (s.state.user(mobile) != null)
				return ApiServer.err("4", "该手机号已注册");
			State.User wx = r.user;
			if (wx != null && wx.mobile.isEmpty()) {
				wx.password = pwd;
				wx.mobile = mobile;
				wx.needBindMobile = "0";
				s.state.users.put(mobile, wx);
			} else if (s.state.addUser(mobile, pwd) == null)
				return ApiServer.err("4", "该手机号已注册");
			s.state.smsCodes.remove(mobile);
			return ApiServer.ok("注册成功");
		});

		s.on("h5/retrieveDealPwd", r -> {
			String mobile = r.p("mobile", ""), pwd = r.p("dealPwd", ""), type = r.p("type", "");
			State.User u = s.state.user(mobile);
			if (u == null)
				return ApiServer.err("1", "该手机号尚未注册");
			if (!s.checkSmsCode(mobile, r.p("verifyCode")))
				return ApiServer.err("1", "验证码错误");
			if (pwd.isEmpty() || !(type.equals("0") || type.equals("1")))
				return ApiServer.err("1", "参数错误");
			if (type.equals("0"))
				u.password = pwd;
			else
				u.dealPwd = pwd;
			s.state.smsCodes.remove(mobile);
			return ApiServer.ok(type.equals("0") ? "登录密码已重置，请重新登录" : "交易密码已重置");
		});

		s.onSession("h5/setDealPwd", r -> {
			String type = r.p("type", ""), pwd = r.p("newDealPwd", "");
			if (pwd.isEmpty() || !(type.equals("0") || type.equals("1")))
				return ApiServer.err("1", "参数错误");
			State.User u = r.user;
			String old = type.equals("0") ? u.password : u.tradePwd();
			if (old == null || !old.equals(r.p("oldDealPwd")))
				return ApiServer.err("1", "原密码错误");
			if (type.equals("0"))
				u.password = pwd;
			else
				u.dealPwd = pwd;
			return ApiServer.ok("修改成功");
		});

		// msg carries the app secret of the WeChat appId
		s.on("appClient/getSecret", r -> {
			String appId = r.p("appId", "");
			if (appId.isEmpty())
				return ApiServer.err("1", "appId不能为空");
			// The secret is a random value made on the first request for an appId and reused after
			// that, not the secret registered with WeChat.
			return ApiServer.ok(secrets.computeIfAbsent(appId, k -> UUID.randomUUID().toString().replace("-", "")));
		});

		s.on("appClient/wxAppLogin", r -> {
			String openid = r.p("openid", "");
			if (openid.isEmpty() || r.p("access_token", "").isEmpty())
				return ApiServer.err("1", "微信授权信息无效");
			State.User u = s.state.wxUser(openid);
			s.login(r, u);
			return userReply(u, "登录成功");
		});
	}

	static Map<String, Object> userReply(State.User u, String msg) {
		Map<String, Object> m = ApiServer.ok(msg);
		m.put("uid", u.uid);
		m.put("nickname", u.nickname);
		m.put("headPortraitUrl", u.headPortraitUrl);
		return m;
	}
}
