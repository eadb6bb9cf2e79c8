// Stand-in for the Umeng social SDK (not served by Maven Central): called members only.
package com.umeng.socialize.controller;

import java.util.Map;

public class UMServiceFactory {
	/** 已在微信授权本应用的用户资料（openid、nickname、headimgurl）；null 表示没有。 */
	static Map<String, Object> sAuthorisedUser;

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService(descriptor);
	}

	/** 测试钩子：交给替身一位已授权的微信用户；传 null 收回。 */
	public static void setAuthorisedUser(Map<String, Object> info) {
		sAuthorisedUser = info;
	}
}
