// Stand-in for the Umeng social SDK (not served by Maven Central): called members only.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SinaSsoHandler extends UMSsoHandler {

	public SHARE_MEDIA getPlatform() {
		return SHARE_MEDIA.SINA;
	}
}
