// Stand-in for the Umeng social SDK (not served by Maven Central): called members only.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.Map;

/** UMSocialService.getConfig() 的配置：面板平台与各平台的授权处理器（处理器在整个 SDK 内登记）。 */
public class SocializeConfig {
	private static final Map<SHARE_MEDIA, UMSsoHandler> HANDLERS = new EnumMap<SHARE_MEDIA, UMSsoHandler>(SHARE_MEDIA.class);
	private SHARE_MEDIA[] mPlatforms = new SHARE_MEDIA[0];

	public void setPlatforms(SHARE_MEDIA... platforms) {
		mPlatforms = platforms;
	}

	public SHARE_MEDIA[] getPlatforms() {
		return mPlatforms;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		addHandler(handler);
	}

	/** 返回以 requestCode 打开了授权页面的处理器；替身从不打开授权页面，故总是 null。 */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public static void addHandler(UMSsoHandler handler) {
		HANDLERS.put(handler.getPlatform(), handler);
	}

	public static UMSsoHandler getHandler(SHARE_MEDIA platform) {
		return HANDLERS.get(platform);
	}
}
