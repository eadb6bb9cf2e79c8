/*
 * Checks the forgotten-password screen in its login (type "0") and trade (type "1") modes against
 * the stub backend. A registered number is required, and the new password then replaces the old
 * one. Form and network errors are shown as toasts without the screen finishing.
 */
package com.obtevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetNewActivityTest extends AccountTest {

	/**
	 * Requests an SMS code for tel and types the value smsCode returns into forget_new_pwd, then
	 * enters pwd twice and submits. Callers read the reply toast themselves.
	 */
	private ForgetNewActivity reset(String type, String tel, String pwd) throws Exception {
		ForgetNewActivity a = Robolectric.buildActivity(ForgetNewActivity.class,
				new Intent().putExtra("type", type)).setup().get();
		type(a, R.id.forget_new_pwd, smsCode(a, R.id.forget_new_tel, R.id.forget_new_yzm, tel));
		type(a, R.id.forget_new_in_pwd, pwd);
		type(a, R.id.forget_new_repwd, pwd);
		tap(a, R.id.forget_new_btn);
		return a;
	}

	@Test
	public void forgottenLoginPasswordIsReplaced() throws Exception {
		api.state.addUser(TEL, b64("123456"));
		ForgetNewActivity a = reset("0", TEL, "654321");
		assertEquals("登录密码已重置，请重新登录", awaitToast());
		assertEquals(LoginNewActivity.class.getName(), nextName(a));
		// After the reset the old password is refused and the new one logs in.
		assertEquals("手机号或密码错误", login(TEL, "123456"));
		assertEquals("登录成功", login(TEL, "654321"));
	}

	@Test
	public void forgottenTradePasswordIsReplaced() throws Exception {
		api.state.addUser(TEL, b64("123456"));
		ForgetNewActivity a = reset("1", TEL, "888888");
		assertEquals("交易密码已重置", awaitToast());
		assertEquals("找回交易密码", ((TextView) a.findViewById(R.id.title)).getText().toString());
		// The backend stores the trade password in the same b64 form used to create users, while
		// the login password stays unchanged.
		assertEquals(b64("888888"), api.state.user(TEL).tradePwd());
		assertEquals("登录成功", login(TEL, "123456"));
	}

	@Test
	public void noNetworkShowsTheScreensMessage() throws Exception {
		ForgetNewActivity a = Robolectric.buildActivity(ForgetNewActivity.class,
				new Intent().putExtra("type", "0")).setup().get();
		type(a, R.id.forget_new_tel, TEL);
		type(a, R.id.forget_new_pwd, "1234");
		type(a, R.id.forget_new_in_pwd, "654321");
		type(a, R.id.forget_new_repwd, "654321");
		// The active network is dropped only after the form is filled, so the tap fails on
		// connectivity rather than on a form check.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Thread.sleep(1000);
		assertEquals("请检查网络设置", tapForToast(a, R.id.forget_new_btn));
		waitFor(AppTest::settled);
		assertFalse(a.isFinishing());
	}

	@Test
	public void formChecksAndUnknownNumber() throws Exception {
		ForgetNewActivity a = Robolectric.buildActivity(ForgetNewActivity.class,
				new Intent().putExtra("type", "0")).setup().get();
		assertEquals("请输入手机号", tapForToast(a, R.id.forget_new_btn));
		type(a, R.id.forget_new_tel, TEL);
		type(a, R.id.forget_new_in_pwd, "12345");
		assertEquals("请输入6位数字密码", tapForToast(a, R.id.forget_new_btn));
		// No user was added here, so even a valid form gets the not-registered reply.
		reset("0", TEL, "654321");
		assertEquals("该手机号尚未注册", awaitToast());
	}
}
