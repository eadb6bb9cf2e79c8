/*
 * Opens the activity screen and waits for the app secret it fetches on open to be saved. It then
 * checks that the share button offers WeChat and WeChat Circle, in that order.
 */
package com.obtevel.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class HuodongActivityTest extends AppTest {

	@Test
	public void fetchesTheSecretOnOpenAndSharesToWeChat() throws Exception {
		HuodongActivity h = Robolectric.buildActivity(HuodongActivity.class).setup().get();
		// The share panel is checked only after the secret is stored.
		waitFor(() -> !PreferenceHelper.GetAppsecret(h).isEmpty());
		h.findViewById(R.id.huodong_fenxinag).performClick();
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("WEIXIN", panel.getListView().getAdapter().getItem(0));
		assertEquals("WEIXIN_CIRCLE", panel.getListView().getAdapter().getItem(1));
	}

}
