// Stand-in for the Umeng social SDK (not served by Maven Central): called members only.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** 一个平台的授权处理器。 */
public abstract class UMSsoHandler {

	public abstract SHARE_MEDIA getPlatform();

	/** 授权页面的返回；替身不打开授权页面，没有等待中的授权。 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
