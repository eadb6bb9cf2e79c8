/*
 * Robolectric tests for the card picker that ChoiceBankName opens in mode 0. Each test logs in
 * through FundsAppTest helpers, then seeds or adds cards and opens the picker over a freshly built
 * TransferAccountActivity. It then checks where a choice lands: the bank-name TextView, the
 * PreferenceHelper entries and user.funds.cards. Adding a card leaves the picker for
 * NewIdCardActivity, which the test drives by hand and which must finish with result code 1.
 */
package com.obtevel.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.FundsAppTest;
import com.obtevel.app.activity.NewIdCardActivity;
import com.obtevel.app.activity.TransferAccountActivity;
import com.obtevel.app.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 选卡弹窗（ChoiceBankName 的 0 模式）：选卡、长按删卡、添加新卡。充值、提现页的选卡点击打开它；这里在充值页上直接建它。 */
public class ChoiceBankNameTest extends FundsAppTest {

	private TransferAccountActivity host;

	/**
	 * Each call builds a new activity and a new picker, so what a second call shows comes from
	 * PreferenceHelper and user.funds rather than the earlier views; n is the card count handed to
	 * cardList.
	 */
	private ListView openCards(int n) throws Exception {
		host = Robolectric.buildActivity(TransferAccountActivity.class).setup().get();
		new ChoiceBankName(host, (TextView) host.findViewById(R.id.trans_in_bankname),
				(ImageView) host.findViewById(R.id.trans_img), (EditText) host.findViewById(R.id.trans_in_money), 0, 0);
		return cardList(R.id.trcash_pop_list, n);
	}

	@Test
	public void picksAndDeletesACard() throws Exception {
		loggedIn(0);
		card("6222021234567890", "工商银行");
		String ccb = card("6217001234561111", "建设银行").bindid;
		ListView lv = openCards(2);
		// Position 1 is the second card seeded, the 建设银行 one; its label is the bank name plus the
		// last four digits, so 6217001234561111 gives 建设银行(1111).
		lv.performItemClick(null, 1, 1);
		assertEquals("建设银行(1111)", text(host, R.id.trans_in_bankname));
		assertEquals(ccb, PreferenceHelper.getBankinforinbindid(host));
		assertEquals("建设银行(1111)", PreferenceHelper.getBankinforinname(host));
		ListView again = openCards(2);
		// The row is built from the adapter with no convertView, so its delete button can be
		// clicked on the same view the long-press listener receives.
		View row = again.getAdapter().getView(0, null, again);
		again.getOnItemLongClickListener().onItemLongClick(again, row, 0, 0);
		assertTrue(dialog().isShowing());
		row.findViewById(R.id.item_trcash_sc).performClick();
		// Deletion is not checked at once; the adapter count is polled until it drops from 2 to 1.
		waitFor(() -> again.getAdapter().getCount() == 1);
		assertEquals(1, user.funds.cards.size());
		assertEquals(ccb, user.funds.cards.get(0).bindid);
		assertEquals("建设银行(1111)", text(again.getAdapter().getView(0, null, again), R.id.item_trcash_name));
	}

	@Test
	public void addsACardThroughNewIdCard() throws Exception {
		loggedIn(0);
		openCards(0);
		dialog().findViewById(R.id.trcash_pop_ll).performClick();
		Intent add = next(host);
		assertEquals(NewIdCardActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("0", add.getStringExtra("id"));
		ActivityController<NewIdCardActivity> c = Robolectric.buildActivity(NewIdCardActivity.class, add).setup();
		NewIdCardActivity a = c.get();
		type(a, R.id.newid_name, "张三");
		a.findViewById(R.id.new_rl1).performClick(); // the bank grid
		View pop = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		((GridView) pop.findViewById(R.id.choicebankname_grid)).performItemClick(null, 8, 8);
		assertEquals("招商银行", text(a, R.id.newid_bank_name));
		a.findViewById(R.id.new_rl2).performClick(); // province and city wheels
		pop = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) pop.findViewById(R.id.choicebank_pop1)).setCurrentItem(3);
		pop.findViewById(R.id.choicebank_pop_tv_ok).performClick();
		assertEquals("浙江省\t温州市", text(a, R.id.newid_bank_loc));
		type(a, R.id.newid_idcard, "62258801");
		// Eight digits is below the 16-19 range, so the tap gives the length toast instead of
		// submitting.
		assertEquals("请输入16-19位银行卡号", tapForToast(a, R.id.newid_btns));
		type(a, R.id.newid_idcard, "6225880112345678");
		a.findViewById(R.id.newid_btns).performClick();
		waitFor(a::isFinishing);
		assertEquals(1, shadowOf(a).getResultCode());
		// The saved label again uses the last four digits: 6225880112345678 gives 招商银行(5678).
		assertEquals("招商银行(5678)", PreferenceHelper.getBankinforinname(a));
		assertEquals(user.funds.cards.get(0).bindid, PreferenceHelper.getBankinforinbindid(a));
		assertEquals("浙江省", user.funds.cards.get(0).province);
	}
}
