/*
 * Follows the broker application through its states. The my tab's broker row opens the form with
 * state "7", and a submitted form reappears as state "0" with a review dialog. After the stub
 * approves the agent, the row opens the success screen, whose button copies the organization code.
 * A second test walks the form's local checks in the order the screen applies them and ends on the
 * server refusing a wrong SMS code.
 */
package com.obtevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.frag.FragMyTest;
import com.obtevel.app.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.api.MyApi;
import stubs.api.State;

public class JjPersonActivityTest extends AppTest {

	/** Taps the broker row of the "my" tab and returns the screen it opens. */
	static Intent brokerRow(MainActivity main) throws Exception {
		FragMyTest.tap(main.findViewById(R.id.my_layout5));
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * Sets the field text directly; no focus or key events are sent.
	 */
	static void fill(JjPersonActivity j, int id, String text) {
		((EditText) j.findViewById(id)).setText(text);
	}

	@Test
	public void applicationGoesFromFormToReviewToApproved() throws Exception {
		State.User u = FragMyTest.login(api, "13800000001");
		MainActivity main = FragMyTest.myTab();
		Intent form = brokerRow(main);
		assertEquals("7", form.getStringExtra("state"));
		JjPersonActivity j = Robolectric.buildActivity(JjPersonActivity.class, form).setup().get();
		fill(j, R.id.jjperson_edt_dailiqc, "甲乙贵金属有限公司");
		fill(j, R.id.jjperson_edt_dailijc, "甲乙");
		fill(j, R.id.jjperson_edt_cardid, "110101199003074514");
		fill(j, R.id.jjperson_edt_tel, "13800000001");
		j.findViewById(R.id.jjperson_btn_ver).performClick();
		waitFor(() -> api.lastSmsCode("13800000001") != null && settled()); // the code's own toast comes first
		fill(j, R.id.jjperson_edt_ver, api.lastSmsCode("13800000001"));
		fill(j, R.id.jjperson_edt_name, "jiayi");
		fill(j, R.id.jjperson_edt_paw, "123456");
		fill(j, R.id.jjperson_edt_aginpaw, "123456");
		j.findViewById(R.id.jjperson_btn_tj).performClick();
		assertEquals("申请经纪人提交成功!", awaitToast());
		assertTrue(j.isFinishing());

		Intent review = brokerRow(main);
		assertEquals("0", review.getStringExtra("state"));
		// The screen is only set up, not kept: in the review state it shows a dialog instead of
		// the form.
		Robolectric.buildActivity(JjPersonActivity.class, review).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// Approval on the stub side is what sends the next row tap to the success screen.
		MyApi.approveAgent(u);
		Intent done = brokerRow(main);
		assertEquals(JjPersonSuccessActivity.class.getName(), done.getComponent().getClassName());
		JjPersonSuccessActivity s = Robolectric.buildActivity(JjPersonSuccessActivity.class, done).setup().get();
		s.findViewById(R.id.jjpersonsuccess_btn).performClick();
		ClipboardManager clip = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(u.organizationCode, clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void formChecksAndServerRefusal() throws Exception {
		FragMyTest.login(api, "13800000001");
		JjPersonActivity j = Robolectric.buildActivity(JjPersonActivity.class, new Intent().putExtra("state", "7")).setup()
				.get();
		fill(j, R.id.jjperson_edt_dailiqc, "甲乙贵金属有限公司");
		fill(j, R.id.jjperson_edt_dailijc, "甲乙");
		fill(j, R.id.jjperson_edt_cardid, "123");
		j.findViewById(R.id.jjperson_btn_tj).performClick();
		// Local checks show their toast at once, so the latest toast is read without waiting; the
		// short ID is rejected before the name is looked at.
		assertEquals("请输入正确的证件号码", ShadowToast.getTextOfLatestToast());
		fill(j, R.id.jjperson_edt_cardid, "110101199003074514");
		fill(j, R.id.jjperson_edt_tel, "13800000001");
		fill(j, R.id.jjperson_edt_ver, "000000");
		fill(j, R.id.jjperson_edt_name, "abc");
		j.findViewById(R.id.jjperson_btn_tj).performClick();
		assertEquals("您输入的用户名过短，请重新输入", ShadowToast.getTextOfLatestToast());
		fill(j, R.id.jjperson_edt_name, "jiayi");
		fill(j, R.id.jjperson_edt_paw, "123456");
		fill(j, R.id.jjperson_edt_aginpaw, "123456");
		j.findViewById(R.id.jjperson_btn_tj).performClick();
		// With every field valid, the wrong code is refused by the backend, whose reply arrives
		// later.
		assertEquals("验证码错误", awaitToast());
	}
}
