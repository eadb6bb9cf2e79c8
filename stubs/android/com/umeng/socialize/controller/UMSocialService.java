// Stand-in for the Umeng social SDK (not served by Maven Central): called members only.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** 分享与第三方登录服务。没有微信客户端，分享总是未完成；授权只对测试交来的用户成功。 */
public class UMSocialService {
	private static final int STATUS_OK = 200;
	private static final int STATUS_FAILED = -1;

	private final SocializeEntity mEntity;
	private final SocializeConfig mConfig = new SocializeConfig();
	private boolean mAuthorised;

	UMSocialService(String descriptor) {
		mEntity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return mConfig;
	}

	/** 分享内容只在分享完成时发出；替身不完成分享。 */
	public void setShareMedia(BaseShareContent content) {
	}

	/** 分享面板：列出 getConfig().setPlatforms 给出的平台，点选即分享到该平台。 */
	public void openShare(final Activity activity, boolean forceLogin) {
		final SHARE_MEDIA[] platforms = mConfig.getPlatforms();
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].name();
		}
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The listener is null, so choosing a platform has no effect here, whereas the
				// SDK's panel goes on to share.
				postShare(activity, platforms[which], null);
			}
		}).show();
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
			listener.onComplete(platform, STATUS_FAILED, mEntity);
		}
	}

	/** 授权需要：该平台已用 appId 与 appSecret 登记了微信处理器，且测试交来了已授权的用户。 */
	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		Map<String, Object> user = UMServiceFactory.sAuthorisedUser;
		Object handler = SocializeConfig.getHandler(platform);
		mAuthorised = user != null && handler instanceof UMWXHandler && ((UMWXHandler) handler).hasAppSecret();
		if (!mAuthorised) {
			listener.onError(new SocializeException("未获授权: " + platform), platform);
			return;
		}
		Object openid = user.get("openid");
		Bundle value = new Bundle();
		value.putString("uid", openid == null ? null : openid.toString());
		// The access token is a fresh random UUID, not one issued by WeChat as in the SDK.
		value.putString("access_token", UUID.randomUUID().toString());
		listener.onComplete(value, platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		Map<String, Object> user = UMServiceFactory.sAuthorisedUser;
		if (mAuthorised && user != null) {
			listener.onComplete(STATUS_OK, new HashMap<String, Object>(user));
		} else {
			listener.onComplete(STATUS_FAILED, null);
		}
	}
}
