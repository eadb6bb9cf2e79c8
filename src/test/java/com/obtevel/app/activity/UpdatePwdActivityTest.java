/*
 * Tests changing the login password and the trade password against the server state. Each test
 * seeds TEL with a password passed through b64 and logs in when the case needs a session. It then
 * fills the old, new and repeat fields through fill and checks the toast, the next screen and the
 * stored password. The last test checks that the isShow extra set to VISIBLE shows a red-packet
 * dialog that its close button dismisses.
 */
package com.obtevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.belririx.app.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UpdatePwdActivityTest extends AccountTest {

	/**
	 * Writes the same new value into both new-password fields, so between cases only the old value
	 * and the length vary.
	 */
	private static void fill(Activity a, int old, String o, int pwd, int again, String p) {
		type(a, old, o);
		type(a, pwd, p);
		type(a, again, p);
	}

	@Test
	public void loginPasswordChangeThenLogInAgain() throws Exception {
		api.state.addUser(TEL, b64("123456"));
		login(TEL, "123456");
		UpdatePwdActivity a = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		fill(a, R.id.updatepwd_old_pwd, "123456", R.id.updatepwd_pwd, R.id.updatepwd_pwd_agin, "246810");
		a.findViewById(R.id.updatepwd_btn_tj).performClick();
		assertEquals("修改成功", awaitToast());
		Intent next = next(a);
		assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
		// The login screen is started with NEW_TASK and CLEAR_TASK and no other flags, so the
		// task's back stack is replaced after the change.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
		// The new password works for login right away.
		assertEquals("登录成功", login(TEL, "246810"));
	}

	@Test
	public void loginPasswordChangeChecks() throws Exception {
		api.state.addUser(TEL, b64("123456"));
		UpdatePwdActivity a = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		fill(a, R.id.updatepwd_old_pwd, "123456", R.id.updatepwd_pwd, R.id.updatepwd_pwd_agin, "24681");
		assertEquals("请输入6位新密码", tapForToast(a, R.id.updatepwd_btn_tj));
		fill(a, R.id.updatepwd_old_pwd, "123456", R.id.updatepwd_pwd, R.id.updatepwd_pwd_agin, "246810");
		// Without a login the server refuses even a valid form with the session-expired toast;
		// logging in then makes the wrong old password the next refusal.
		a.findViewById(R.id.updatepwd_btn_tj).performClick();
		assertEquals("登录失效，请重新登录", awaitToast());
		login(TEL, "123456");
		fill(a, R.id.updatepwd_old_pwd, "111111", R.id.updatepwd_pwd, R.id.updatepwd_pwd_agin, "246810");
		a.findViewById(R.id.updatepwd_btn_tj).performClick();
		assertEquals("原密码错误", awaitToast());
	}

	@Test
	public void tradePasswordChange() throws Exception {
		api.state.addUser(TEL, b64("123456"));
		login(TEL, "123456");
		UpdateDealPwdActivity a = Robolectric.buildActivity(UpdateDealPwdActivity.class,
				new Intent().putExtra("isShow", "GONE")).setup().get();
		// With isShow GONE no dialog may be visible, whether none was created or one exists but is
		// hidden.
		assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
		// until one is set, the trade password is the login password
		fill(a, R.id.updatepwd_deal_old_pwd, "111111", R.id.updatepwd_deal_pwd, R.id.updatepwd_deal_pwd_agin, "135790");
		a.findViewById(R.id.updatepwd_deal_btn_tj).performClick();
		assertEquals("原密码错误", awaitToast());
		fill(a, R.id.updatepwd_deal_old_pwd, "123456", R.id.updatepwd_deal_pwd, R.id.updatepwd_deal_pwd_agin, "135790");
		a.findViewById(R.id.updatepwd_deal_btn_tj).performClick();
		assertEquals("修改成功", awaitToast());
		assertTrue(a.isFinishing());
		// The server keeps the new trade password as its b64 form, while the login password stays
		// 123456.
		assertEquals(b64("135790"), api.state.user(TEL).tradePwd());
		assertEquals("登录成功", login(TEL, "123456"));
		a = Robolectric.buildActivity(UpdateDealPwdActivity.class, new Intent().putExtra("isShow", "GONE")).setup().get();
		fill(a, R.id.updatepwd_deal_old_pwd, "135790", R.id.updatepwd_deal_pwd, R.id.updatepwd_deal_pwd_agin, "1357");
		// A four-digit trade password fails the local check, and the screen stays open.
		assertEquals("交易密码为6为数字", tapForToast(a, R.id.updatepwd_deal_btn_tj));
		assertFalse(a.isFinishing());
	}

	@Test
	public void afterAccountOpeningTheRedPacketShows() {
		// No login is needed here, because only the dialog shown at startup is checked.
		Robolectric.buildActivity(UpdateDealPwdActivity.class, new Intent().putExtra("isShow", "VISIBLE")).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.lingquhongbao_close).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
