/*
 * Covers the registration form. It checks a successful registration with a real SMS code followed
 * by a password login, and the local checks on the phone and password fields. It also checks
 * server refusals for a wrong code and an already-registered phone, a connection failure, and
 * registration by a user signed in through weChatLogin. The form helper builds a fresh activity
 * with the shared TEL number and both password fields filled, leaving the verification code to
 * each test.
 */
package com.obtevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belririx.app.ui.R;
import com.obtevel.app.riceball.net.RequestAPI;
import com.obtevel.app.ui.FengXianActivity;
import com.obtevel.app.ui.MianzeActivity;
import com.obtevel.app.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RegisteNewInputActivityTest extends AccountTest {

	private RegisteNewInputActivity form(String pwd, String again) {
		RegisteNewInputActivity a = Robolectric.buildActivity(RegisteNewInputActivity.class).setup().get();
		type(a, R.id.register_new_tel, TEL);
		type(a, R.id.register_new_in_pwd, pwd);
		type(a, R.id.register_new_repwd, again);
		return a;
	}

	@Test
	public void registerWithSmsCodeThenLogIn() throws Exception {
		RegisteNewInputActivity a = form("123456", "123456");
		// The value smsCode returns goes into register_new_pwd, which this form uses as the
		// verification-code field; the password itself sits in register_new_in_pwd.
		type(a, R.id.register_new_pwd, smsCode(a, R.id.register_new_tel, R.id.register_new_yzm, TEL));
		tap(a, R.id.register_new_register);
		assertEquals("注册成功", awaitToast());
		// A successful registration hands over to the login screen and closes the form.
		assertEquals(LoginNewActivity.class.getName(), nextName(a));
		assertTrue(a.isFinishing());
		assertEquals("登录成功", login(TEL, "123456"));
		// the agreement and risk links
		a = Robolectric.buildActivity(RegisteNewInputActivity.class).setup().get();
		a.findViewById(R.id.register_new_xieyi).performClick();
		assertEquals(MianzeActivity.class.getName(), nextName(a));
		a.findViewById(R.id.register_new_safe).performClick();
		assertEquals(FengXianActivity.class.getName(), nextName(a));
		Robolectric.buildActivity(MianzeActivity.class).setup();
		Robolectric.buildActivity(FengXianActivity.class).setup();
	}

	@Test
	public void formChecksAndServerRefusals() throws Exception {
		// A five-character password with an empty phone shows that the phone check comes first;
		// refilling the phone then exposes the six-digit rule.
		RegisteNewInputActivity a = form("12345", "12345");
		type(a, R.id.register_new_tel, "");
		assertEquals("请输入手机号", tapForToast(a, R.id.register_new_register));
		type(a, R.id.register_new_tel, TEL);
		assertEquals("请输入6位密码", tapForToast(a, R.id.register_new_register));
		a = form("123456", "123457");
		assertEquals("两次密码不一致", tapForToast(a, R.id.register_new_register));
		a = form("123456", "123456");
		// A code that was never sent is rejected by the server.
		type(a, R.id.register_new_pwd, "000000");
		tap(a, R.id.register_new_register);
		assertEquals("验证码错误", awaitToast());
		// Adding the user directly to server state makes the next, otherwise valid attempt hit the
		// duplicate-phone refusal, and the form stays open.
		api.state.addUser(TEL, b64("111111"));
		type(a, R.id.register_new_pwd, smsCode(a, R.id.register_new_tel, R.id.register_new_yzm, TEL));
		tap(a, R.id.register_new_register);
		assertEquals("该手机号已注册", awaitToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void unreachableServerClosesTheProgress() throws Exception {
		RegisteNewInputActivity a = form("123456", "123456");
		type(a, R.id.register_new_pwd, "000000");
		// Pointing the host setting at port 1 on the loopback address makes the request fail to
		// connect; besides the timeout toast, the progress dialog must be dismissed.
		System.setProperty(RequestAPI.HOST_SETTING, "http://127.0.0.1:1");
		tap(a, R.id.register_new_register);
		assertEquals("亲！服务器连接超时，请稍后访问", awaitToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void weChatUserBindsAPhoneByRegistering() throws Exception {
		weChatLogin("o-wx-2");
		assertEquals("成功", awaitToast());
		RegisteNewInputActivity a = form("123456", "123456");
		// The uid saved by weChatLogin is kept to show that the phone registration and the later
		// login reuse that same user.
		String uid = PreferenceHelper.getUid(a);
		type(a, R.id.register_new_pwd, smsCode(a, R.id.register_new_tel, R.id.register_new_yzm, TEL));
		tap(a, R.id.register_new_register);
		assertEquals("注册成功", awaitToast());
		// Registering does not log the user in; only the explicit login afterwards does.
		assertFalse(loggedIn(a));
		assertEquals("登录成功", login(TEL, "123456"));
		assertEquals(uid, PreferenceHelper.getUid(a));
	}
}
