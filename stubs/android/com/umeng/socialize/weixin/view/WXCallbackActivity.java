// Stand-in for the Umeng social SDK (not served by Maven Central): called members only.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** 微信回调入口；没有微信客户端，不会有回调送到，打开即结束。 */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
