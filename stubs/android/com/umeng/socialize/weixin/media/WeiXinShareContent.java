// Stand-in for the Umeng social SDK (not served by Maven Central): called members only.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
