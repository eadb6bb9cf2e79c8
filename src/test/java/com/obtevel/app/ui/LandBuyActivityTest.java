/*
 * Checks the landscape trading screen, started from the product screen or from the trade tab,
 * against the stubbed API. The land helper takes the intent the previous activity started, builds
 * the landscape activity from it and waits for a quote and the account. closeLand ends that
 * activity after each test, alongside ProductTest's own cleanup. Period and indicator choices made
 * in landscape must reach the product screen, and buys follow the same trade-password or confirm
 * paths as in portrait.
 */
package com.obtevel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.belririx.app.ui.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.api.State;

public class LandBuyActivityTest extends ProductTest {

	/**
	 * Null until land is called; closeLand ends its lifecycle after the test.
	 */
	ActivityController<LandBuyActivity> land;

	@After
	public void closeLand() {
		if (land != null)
			land.pause().stop().destroy();
	}

	/** The landscape screen the activity just started, once it has a quote and the account. */
	LandBuyActivity land(Activity from) throws Exception {
		Intent i = shadowOf(from).getNextStartedActivity();
		// The destination is asserted before building, so a wrong start fails here rather than in
		// a later wait.
		assertEquals(LandBuyActivity.class.getName(), i.getComponent().getClassName());
		land = Robolectric.buildActivity(LandBuyActivity.class, i).setup();
		LandBuyActivity l = land.get();
		waitFor(() -> l.flprice > 0 && l.balance != null);
		return l;
	}

	@Test
	public void landscapeFromProductScreenSendsEachChoiceBackAndBuys() throws Exception {
		State.User u = login("1", "1", 10000);
		BuyGoodsDealActivity b = open("3");
		tap(b, R.id.img_switch);
		LandBuyActivity l = land(b);
		assertEquals("白银大合约", text(l, R.id.land_title));
		assertEquals(api.market.quote("Ag").price, l.flprice, 1);
		// each of the nine periods is taken over by the product screen
		int[] tabs = { R.id.land_fenshi, R.id.land_one, R.id.land_five, R.id.land_fif, R.id.land_thirty, R.id.land_hour,
				R.id.land_oneday, R.id.land_week, R.id.land_month };
		String[] types = { "time", "kmi1", "kmi5", "kmi15", "kmi30", "kh1", "kd", "kw", "km" };
		String[] labels = { "分钟", "1分钟", "5分钟", "15分钟", "30分钟", "60分钟" };
		for (int t = 0; t < tabs.length; t++) {
			String type = types[t];
			// Resetting b.type to "none" before each tap makes the wait prove the tap changed the
			// product screen, not a value left from the previous loop.
			b.type = "none";
			tap(l, tabs[t]);
			waitFor(() -> type.equals(b.type));
			assertEquals(type, l.type);
			assertEquals(type, b.type);
			// Only the first six periods have a label in the minute list; day, week and month are
			// checked by type alone.
			if (t < labels.length)
				assertEquals(labels[t], text(b, R.id.buy_choice_time));
		}
		// and the indicator
		tap(l, R.id.land_zhibiao);
		tap(popup(), R.id.spinner_zhibiao3);
		waitFor(() -> text(b, R.id.buy_choice_zhibiao).equals("BOLL"));
		assertEquals("BOLL", text(l, R.id.land_zhibiao_text));
		assertEquals("BOLL", text(b, R.id.buy_choice_zhibiao));
		// buy up on the bulk contract: trade password, appBuy, the fill's stops dialog
		tap(l, R.id.land_maizhang);
		Dialog sheet = dialog();
		assertEquals("买涨", text(sheet, R.id.land_pop_tv_buy));
		// The up price is the quote plus 6, rounded; e.g. 3500.4 gives 3506.
		assertEquals(String.valueOf(Math.round(l.flprice + 6)), text(sheet, R.id.land_pop_tv_up));
		// One tap on add sets the count to 1, which the stops dialog later shows.
		tap(sheet, R.id.land_pop_img_add);
		tap(sheet, R.id.land_pop_btn);
		type(dialog(), R.id.land_dialog_et_pwd, "123456");
		assertEquals("购买成功,您获得一张手续费抵扣卷!", awaitToast());
		assertEquals(1, u.positionCount("3"));
		assertFalse(sheet.isShowing());
		// the fill's dialog sets a stop-loss on the new order
		Dialog stops = dialog();
		assertEquals("1", text(stops, R.id.land_dialog_order_num));
		// The stop-loss is set 50 below the fill price's integer part.
		int zs = (int) Float.parseFloat(text(stops, R.id.land_dialog_order_price)) - 50;
		type(stops, R.id.land_queren_zhisun, String.valueOf(zs));
		tap(stops, R.id.land_queren_save);
		waitFor(() -> ask("appClient/appOrders").contains("\"zs\":\"" + zs + "\""));
		assertTrue(ask("appClient/appOrders").contains("\"zs\":\"" + zs + "\""));
	}

	@Test
	public void landscapeFromTradeTabBuysTheMicroContract() throws Exception {
		State.User u = login("0", "1", 1000);
		// MainActivity opens at position 2, and the test waits for a numeric price there before
		// switching to landscape.
		main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("position", 2)).setup();
		waitFor(() -> text(main.get(), R.id.frag_deal_curr_price).matches("[0-9.]+"));
		tap(main.get(), R.id.img_switch);
		LandBuyActivity l = land(main.get());
		assertEquals(api.market.quote("Ag").price, l.flprice, 1);
		tap(l, R.id.land_maidie);
		Dialog sheet = dialog();
		// The sheet shows the float quote exactly as String.valueOf prints it.
		assertEquals(String.valueOf(l.flprice), text(sheet, R.id.land_pop_tv_price));
		tap(sheet, R.id.land_pop_img_add);
		assertEquals("10", text(sheet, R.id.land_pop_tv_bzj));
		tap(sheet, R.id.land_pop_btn);
		tap(dialog(), R.id.dialog_ok);
		assertEquals("购买成功", awaitToast());
		assertEquals(1, u.positionCount("1"));
		// As in portrait, one micro lot takes 10 of margin and 1 more from 1000, leaving 989.
		assertEquals(1000 - 10 - 1, u.balance, 0.001);
	}

	// ---- slips mended

	@Test
	public void limitPriceMustLieWithinTheShownRangeAndTicketsWaitForTheSheet() throws Exception {
		State.User u = login("1", "1", 10000);
		BuyGoodsDealActivity b = open("3");
		// The ticket is added after the product screen opened, so it reaches the landscape screen
		// through that screen's own account fetch.
		u.addTicket(5, 30);
		tap(b, R.id.img_switch);
		LandBuyActivity l = land(b);
		assertEquals(1, l.list_tickets.size());
		tap(l, R.id.land_maizhang);
		Dialog sheet = dialog();
		waitFor(() -> text(sheet, R.id.land_pop_ticket_tv).equals("5"));
		((CheckBox) sheet.findViewById(R.id.land_pop_cb_xianj)).setChecked(true);
		waitFor(() -> !text(sheet, R.id.land_limit_min).isEmpty()); // set by the next 5 s quote
		int min = Integer.parseInt(text(sheet, R.id.land_limit_min)), max = Integer.parseInt(text(sheet, R.id.land_limit_max));
		assertEquals(20, max - min);
		ShadowToast.reset();
		type(sheet, R.id.land_pop_et_xianj, String.valueOf(max + 5));
		assertEquals("输入价格不符合，请重新输入！", ShadowToast.getTextOfLatestToast());
		tap(sheet, R.id.land_pop_img_add);
		Dialog before = dialog();
		tap(sheet, R.id.land_pop_btn);
		// An out-of-range price leaves the same dialog on top, so no password dialog opened.
		assertEquals(before, dialog());
		type(sheet, R.id.land_pop_et_xianj, "");
		tap(sheet, R.id.land_pop_btn);
		assertEquals("请输入限价购买价格", ShadowToast.getTextOfLatestToast());
		// a price inside the range goes on to the trade password
		ShadowToast.reset();
		type(sheet, R.id.land_pop_et_xianj, String.valueOf(min + 10));
		assertEquals(0, ShadowToast.shownToastCount());
		tap(sheet, R.id.land_pop_btn);
		type(dialog(), R.id.land_dialog_et_pwd, "123456");
		// Here success shows no ticket message, unlike the buy without a ticket above.
		assertEquals("购买成功", awaitToast());
	}
}
