package com.obtevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.ScreenUtils;
import com.umeng.socialize.controller.UMServiceFactory;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Steps a user takes on the account screens. */
abstract class AccountTest extends AppTest {

	static final String TEL = "13800000001";

	@After
	public void noWeChatUser() {
		UMServiceFactory.setAuthorisedUser(null);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Taps a button the app guards with StringUtils.isFastClick (taps under 1 s apart are dropped). */
	static void tap(Activity a, int id) throws InterruptedException {
		Thread.sleep(1000);
		a.findViewById(id).performClick();
	}

	/** Taps and returns the toast the screen shows at once (its own input checks). */
	static String tapForToast(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static String nextName(Activity a) {
		Intent i = next(a);
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Asks for an SMS code on a screen and returns the code the stand-in sent. */
	String smsCode(Activity a, int telId, int codeButton, String tel) throws Exception {
		type(a, telId, tel);
		a.findViewById(codeButton).performClick();
		assertEquals("验证码已发送，请稍后", awaitToast());
		return api.lastSmsCode(tel);
	}

	/** Logs in on the login screen; returns the toast it shows. */
	static String login(String tel, String pwd) throws Exception {
		LoginNewActivity a = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		type(a, R.id.login_new_tel, tel);
		type(a, R.id.login_new_pwd, pwd);
		tap(a, R.id.login_new_btn);
		return awaitToast();
	}

	static boolean loggedIn(Activity a) {
		return !PreferenceHelper.getToken(a).isEmpty();
	}

	String b64(String s) {
		return ScreenUtils.encryptBASE64(s);
	}

	static LoginNewActivity weChatInstalled() {
		LoginNewActivity a = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.applicationInfo = new ApplicationInfo();
		wx.applicationInfo.packageName = wx.packageName;
		shadowOf(a.getPackageManager()).installPackage(wx);
		return a;
	}

	/** Taps WeChat login with WeChat installed and the user authorised there. */
	static LoginNewActivity weChatLogin(String openid) {
		Map<String, Object> user = new HashMap<String, Object>();
		user.put("openid", openid);
		user.put("nickname", "微信用户");
		user.put("headimgurl", "http://img.example/1.png");
		UMServiceFactory.setAuthorisedUser(user);
		LoginNewActivity a = weChatInstalled();
		a.findViewById(R.id.login_img_wx).performClick();
		return a;
	}
}
