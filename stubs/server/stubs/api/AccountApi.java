// Stand-in for the app's trading HTTP API (the real server can't be had): account endpoints.
package stubs.api;

public class AccountApi {

	static void register(ApiServer s) {
		s.on("h5/sms", r -> {
			String mobile = r.p("mobile", "").trim();
			if (mobile.isEmpty())
				return ApiServer.err("1", "手机号码不能为空");
			if (!mobile.matches("1\\d{10}"))
				return ApiServer.err("1", "手机号码格式不正确");
			String code = s.state.newSmsCode(mobile);
			System.out.println("[api] SMS code for " + mobile + ": " + code);
			return ApiServer.ok("发送成功");
		});
	}
}
