/*
 * Exercises the login screen. A registered phone and password log in, save the uid and nickname
 * and leave the stored password empty. Bad input and a wrong password are refused. WeChat login
 * needs both the app installed and an authorisation before it creates a logged-in WeChat user.
 */
package com.obtevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belririx.app.ui.R;
import com.obtevel.app.ui.MainActivity;
import com.obtevel.app.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.api.State;

public class LoginNewActivityTest extends AccountTest {

	@Test
	public void phoneAndPasswordLogIn() throws Exception {
		State.User u = api.state.addUser(TEL, b64("123456"));
		u.nickname = "老王";
		LoginNewActivity a = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		type(a, R.id.login_new_tel, TEL);
		type(a, R.id.login_new_pwd, "123456");
		tap(a, R.id.login_new_btn);
		assertEquals("登录成功", awaitToast());
		assertEquals(MainActivity.class.getName(), nextName(a));
		// The screen finishes after opening MainActivity, and the saved session counts as logged
		// in.
		assertTrue(a.isFinishing() && loggedIn(a));
		assertEquals(u.uid, PreferenceHelper.getUid(a));
		assertEquals("老王", PreferenceHelper.getNickName(a));
		assertEquals("", PreferenceHelper.getUserPassword(a)); // the password is not kept on the phone
	}

	@Test
	public void badInputAndWrongPasswordAreRefused() throws Exception {
		api.state.addUser(TEL, b64("123456"));
		LoginNewActivity a = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		// Form checks run in order: a missing phone is reported before the password length is
		// checked.
		assertEquals("请输入手机号", tapForToast(a, R.id.login_new_btn));
		type(a, R.id.login_new_tel, TEL);
		type(a, R.id.login_new_pwd, "12345");
		assertEquals("请输入6位密码", tapForToast(a, R.id.login_new_btn));
		type(a, R.id.login_new_pwd, "654321");
		tap(a, R.id.login_new_btn);
		// A well-formed but wrong password reaches the backend and is refused there.
		assertEquals("手机号或密码错误", awaitToast());
		assertFalse(a.isFinishing() || loggedIn(a));
	}

	@Test
	public void weChatLogIn() throws Exception {
		// Logs in through WeChat with the given id, which wxUser later looks up on the stub.
		LoginNewActivity a = weChatLogin("o-wx-1");
		assertEquals("成功", awaitToast());
		assertEquals(MainActivity.class.getName(), nextName(a));
		assertTrue(loggedIn(a));
		assertEquals("weixin", PreferenceHelper.getLogintype(a));
		assertEquals("微信用户", PreferenceHelper.getNickName(a));
		assertEquals(api.state.wxUser("o-wx-1").uid, PreferenceHelper.getUid(a));
	}

	@Test
	public void weChatNeedsTheAppAndAnAuthorisation() throws Exception {
		LoginNewActivity a = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		// Without WeChat installed the tap is refused locally; with it installed but no
		// authorisation, the result is a failure toast.
		assertEquals("请安装微信客户端", tapForToast(a, R.id.login_img_wx));
		a = weChatInstalled();
		a.findViewById(R.id.login_img_wx).performClick();
		assertEquals("授权失败", awaitToast());
		assertFalse(loggedIn(a));
	}
}
