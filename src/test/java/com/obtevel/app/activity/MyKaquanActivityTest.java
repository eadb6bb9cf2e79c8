/*
 * Checks the coupon list. Three stub tickets are shown in the order received, the amount and time
 * headers sort them and reverse on a second tap, and the received header restores the first order.
 * The share tests show that the first tap only fetches and saves the app secret, while later taps,
 * even on a new screen, open the WeChat panel.
 */
package com.obtevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.frag.FragMyTest;
import com.obtevel.app.utils.PreferenceHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.api.State;

public class MyKaquanActivityTest extends AppTest {

	/**
	 * Builds each row view from the adapter and joins the amount labels with spaces, so the list
	 * order can be compared as one string.
	 */
	static String values(MyKaquanActivity a) {
		ListView lv = (ListView) a.findViewById(R.id.mykaquan_listview);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			s.append(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.item_kaquan_num)).getText()).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void listsTicketsAndSortsThemBothWays() throws Exception {
		State.User u = FragMyTest.login(api, "13800000001");
		// The amounts are 30, 10 and 20. The time header orders them by the second arguments 10,
		// 30 and 5, so ascending gives ￥20 ￥30 ￥10.
		u.addTicket(30, 10);
		u.addTicket(10, 30);
		u.addTicket(20, 5);
		MyKaquanActivity k = Robolectric.buildActivity(MyKaquanActivity.class).setup().get();
		waitFor(() -> ((ListView) k.findViewById(R.id.mykaquan_listview)).getAdapter() != null);
		assertEquals("已领取3张", ((TextView) k.findViewById(R.id.mykaquan_tv1)).getText().toString());
		assertEquals("￥30 ￥10 ￥20", values(k));
		// The first tap sorts ascending and the next one reverses it.
		k.findViewById(R.id.mykaquan_jine).performClick();
		assertEquals("￥10 ￥20 ￥30", values(k));
		k.findViewById(R.id.mykaquan_jine).performClick();
		assertEquals("￥30 ￥20 ￥10", values(k));
		k.findViewById(R.id.mykaquan_shijian).performClick();
		assertEquals("￥20 ￥30 ￥10", values(k));
		k.findViewById(R.id.mykaquan_shijian).performClick();
		assertEquals("￥10 ￥30 ￥20", values(k));
		k.findViewById(R.id.mykaquan_lingqu).performClick();
		assertEquals("￥30 ￥10 ￥20", values(k));
	}

	@Test
	public void shareFetchesTheSecretThenOpensThePanel() throws Exception {
		FragMyTest.login(api, "13800000001");
		MyKaquanActivity k = Robolectric.buildActivity(MyKaquanActivity.class).setup().get();
		k.findViewById(R.id.mykaquan_fenxinag).performClick();
		waitFor(() -> !PreferenceHelper.GetAppsecret(k).isEmpty());
		// The first tap only fetched the secret, so no panel has been shown yet.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		k.findViewById(R.id.mykaquan_fenxinag).performClick();
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(panel);
		assertEquals(2, panel.getListView().getAdapter().getCount());
	}

	@Test
	public void aLaterVisitSharesWithTheSavedSecret() throws Exception {
		FragMyTest.login(api, "13800000001");
		MyKaquanActivity k = screen(MyKaquanActivity.class, null).get();
		k.findViewById(R.id.mykaquan_fenxinag).performClick();
		waitFor(() -> !PreferenceHelper.GetAppsecret(k).isEmpty());
		// A fresh screen finds the saved secret and passes it to the WeChat handler.
		screen(MyKaquanActivity.class, null).get().findViewById(R.id.mykaquan_fenxinag).performClick();
		assertTrue(((UMWXHandler) SocializeConfig.getHandler(SHARE_MEDIA.WEIXIN)).hasAppSecret());
	}
}
