// Stand-in for the Umeng social SDK (not served by Maven Central): called members only.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA
}
