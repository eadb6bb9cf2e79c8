// Stand-in for the Umeng social SDK (not served by Maven Central): called members only.
package com.umeng.socialize.weixin.controller;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

/** 微信（或朋友圈）处理器：addToSocialSDK 后该平台可用，授权还需 appId 与 appSecret。 */
public class UMWXHandler extends UMSsoHandler {
	private final String mAppId;
	private final String mAppSecret;
	private boolean mToCircle;

	/**
	 * The context is ignored here, whereas the SDK's handler uses it to reach the WeChat API.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
		mAppId = appId;
		mAppSecret = appSecret;
	}

	public void setToCircle(boolean toCircle) {
		mToCircle = toCircle;
	}

	/** 替身发出的令牌不过期，无须刷新。 */
	public void setRefreshTokenAvailable(boolean available) {
	}

	public void addToSocialSDK() {
		SocializeConfig.addHandler(this);
	}

	public boolean hasAppSecret() {
		return !TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppSecret);
	}

	public SHARE_MEDIA getPlatform() {
		return mToCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
	}
}
