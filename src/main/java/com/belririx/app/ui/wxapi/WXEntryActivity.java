/*
 * Inherits all of its behavior from WXCallbackActivity and adds no members or overrides of its
 * own.
 */
package com.belririx.app.ui.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
