/*
 * Drives the account-opening screens in order inside Robolectric, building each one from the
 * Intent the previous one started, so the name typed on the first screen has to arrive on the
 * second. Before each valid input the test checks the validation toast for a missing or wrong
 * value. The SMS step counts as done when the server state holds a code for the phone number.
 */
package com.obtevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.belririx.app.ui.R;
import com.obtevel.app.FundsAppTest;
import com.obtevel.app.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 开户各页（还没有入口）：NewAccountActivity -> ChoiceBankActivity -> FinishAccountActivity -> KaihuFengxianActivity。 */
public class NewAccountActivityTest extends FundsAppTest {

	/**
	 * Returns the content view of the latest popup window the application showed.
	 * ChoiceBankActivity's bank grid and region wheel are read through it, so it must be called
	 * after the click that opens the popup.
	 */
	private static View popup(Activity a) {
		return org.robolectric.Shadows.shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void eachScreenStartsTheNext() throws Exception {
		NewAccountActivity n = Robolectric.buildActivity(NewAccountActivity.class).setup().get();
		// The empty name is refused with a toast, and no next screen is taken until a name is
		// typed.
		assertEquals("请输入姓名", tapForToast(n, R.id.newaccount_btn_next));
		type(n, R.id.newaccount_tv_name, "张三");
		n.findViewById(R.id.newaccount_btn_next).performClick();
		ChoiceBankActivity c = Robolectric.buildActivity(ChoiceBankActivity.class, next(n)).setup().get();
		assertEquals("张三", text(c, R.id.choice_name));
		c.findViewById(R.id.choice_rl1).performClick();
		((GridView) popup(c).findViewById(R.id.choicebankname_grid)).performItemClick(null, 0, 0);
		c.findViewById(R.id.choice_rl2).performClick();
		((WheelView) popup(c).findViewById(R.id.choicebank_pop1)).setCurrentItem(5);
		popup(c).findViewById(R.id.choicebank_pop_tv_ok).performClick();
		assertEquals("工商银行 四川省-绵阳市", text(c, R.id.choice_bank) + " " + text(c, R.id.choice_tv_kaihu));
		// A seven-digit number gets the format toast, while the eleven-digit number below gets the
		// sent toast and a code stored by the server.
		type(c, R.id.choice_et_tel, "1390000");
		assertEquals("手机号格式不正确", tapForToast(c, R.id.choice_tv_yzm));
		type(c, R.id.choice_et_tel, "13900000009");
		assertEquals("验证码已发送，请稍后", tapForToast(c, R.id.choice_tv_yzm));
		assertNotNull(api.lastSmsCode("13900000009"));
		c.findViewById(R.id.choice_btn_next).performClick();
		FinishAccountActivity f = Robolectric.buildActivity(FinishAccountActivity.class, next(c)).setup().get();
		// Empty password fields give the six-digit toast, and two different six-digit values give
		// the mismatch toast; only matching values move on.
		assertEquals("请输入6位密码", tapForToast(f, R.id.finish_btn_next));
		type(f, R.id.finish_et_pwd, "123456");
		type(f, R.id.finish_et_repwd, "123465");
		assertEquals("两次密码不一致", tapForToast(f, R.id.finish_btn_next));
		type(f, R.id.finish_et_repwd, "123456");
		f.findViewById(R.id.finish_btn_next).performClick();
		Intent risk = next(f);
		assertEquals(KaihuFengxianActivity.class.getName(), risk.getComponent().getClassName());
		// The risk screen only has to start from the intent; nothing on it is asserted.
		Robolectric.buildActivity(KaihuFengxianActivity.class, risk).setup();
	}
}
