/*
 * Checks the trade-management screen: the way in from the my tab and where each of its rows leads.
 * It also checks how the account-opening row depends on the type and realName extras, and that its
 * checkboxes persist a setting or unlock the spread field.
 */
package com.obtevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.ui.MainActivity;
import com.obtevel.app.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DealManagerActivityTest extends AccountTest {

	/**
	 * Builds the screen with a fixed name and bank card; type and realName choose which branch the
	 * kaihu row takes.
	 */
	private static DealManagerActivity open(String type, String realName) {
		Intent i = new Intent().putExtra("type", type).putExtra("realName", realName)
				.putExtra("name", "张三").putExtra("bankCard", "6222000011112222");
		return Robolectric.buildActivity(DealManagerActivity.class, i).setup().get();
	}

	@Test
	public void fromTheMyTabItsRowsOpenThePasswordAndAccountScreens() throws Exception {
		api.state.addUser(TEL, b64("123456")).bankCard = "6222000011112222";
		login(TEL, "123456");
		MainActivity main = screen(MainActivity.class, new Intent().putExtra("position", 4)).get();
		// Waits until the balance leaves its "-- --" placeholder, showing the tab's data has
		// loaded before its row is tapped.
		waitFor(() -> !((TextView) main.findViewById(R.id.my_balance)).getText().toString().equals("-- --"));
		tap(main, R.id.my_layout3);
		Intent fromTab = next(main);
		DealManagerActivity a = Robolectric.buildActivity(DealManagerActivity.class, fromTab).setup().get();
		a.findViewById(R.id.manager_layout1).performClick();
		Intent next = next(a);
		assertEquals(UpdateDealPwdActivity.class.getName(), next.getComponent().getClassName());
		// The trade-password screen is opened with isShow GONE here, whereas the account-opening
		// dialog sends VISIBLE.
		assertEquals("GONE", next.getStringExtra("isShow"));
		a.findViewById(R.id.manager_layout2).performClick();
		assertEquals(UpdatePwdActivity.class.getName(), nextName(a));
		a.findViewById(R.id.manager_kaihu).performClick();
		next = next(a);
		assertEquals(BindCardActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("type"));
		assertEquals("6222000011112222", next.getStringExtra("bankCard"));
		assertEquals("申请提交完成", tapForToast(a, R.id.manager_layout5));
		// a verified user opens with the card on file; an opened account is told so
		a = open("0", "1");
		a.findViewById(R.id.manager_kaihu).performClick();
		next = next(a);
		assertEquals(BindCardOpenAccount.class.getName(), next.getComponent().getClassName());
		assertEquals("张三", next.getStringExtra("name"));
		assertEquals("您已是大盘用户", tapForToast(open("1", "1"), R.id.manager_kaihu));
	}

	@Test
	public void settingsBoxes() {
		DealManagerActivity a = open("0", "0");
		((CheckBox) a.findViewById(R.id.deal_chicnight_cb)).setChecked(true);
		// Checking the night box writes through to PreferenceHelper, and a second screen reads it
		// back as checked.
		assertTrue(PreferenceHelper.getChecked(a));
		assertTrue(((CheckBox) open("0", "0").findViewById(R.id.deal_chicnight_cb)).isChecked());
		CheckBox spread = (CheckBox) a.findViewById(R.id.deal_manager_cb);
		EditText edt = (EditText) a.findViewById(R.id.dealmanage_edt_dianc);
		// Toggling on, off, then on must leave the spread field editable, so re-enabling still
		// works after an earlier disable.
		spread.setChecked(true);
		spread.setChecked(false);
		spread.setChecked(true);
		assertTrue(edt.isEnabled() && edt.isFocusableInTouchMode());
	}
}
