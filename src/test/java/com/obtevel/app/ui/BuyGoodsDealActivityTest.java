/*
 * Drives the product screen through Robolectric against the stubbed API. Each test logs a user in
 * with ProductTest.login, opens the screen from a home-tab tile with open or tile, then taps
 * views, fills dialogs and waits on asynchronous answers. It then checks the UI, the preferences,
 * the watch-list table and the user's server-side state. Order within a test matters, because
 * dialog() and popup() return only the most recently shown window, so each step acts on whatever
 * the step before left on top.
 */
package com.obtevel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.BindCardActivity;
import com.obtevel.app.activity.ForgetNewActivity;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.activity.RegisteNewInputActivity;
import com.obtevel.app.db.DataHelper;
import com.obtevel.app.kline.view.KChartsView;
import com.obtevel.app.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubs.api.State;

public class BuyGoodsDealActivityTest extends ProductTest {

	@Test
	public void watchListTileOpensTheProductScreen() throws Exception {
		// Account type "1" and real name "1" with a balance of 1000; in this file type "1" goes
		// with item "3" and the trade-password path, and type "0" goes with item "1" and the
		// confirm dialog.
		login("1", "1", 1000);
		BuyGoodsDealActivity b = open("3");
		assertEquals("白银大合约", text(b, R.id.buy_title));
		// A tolerance of 1 lets the displayed price differ slightly from the stub's current quote.
		assertEquals(api.market.quote("Ag").price, Float.parseFloat(text(b, R.id.buy_curr_price)), 1);
		assertEquals("交易中", text(b, R.id.buy_jiaoyi_type));
		// periods: day candles, then the 5-minute entry of the minute list
		tap(b, R.id.buy_choice_kd);
		KChartsView k = b.findViewById(R.id.my_charts_view5);
		// The day chart loads asynchronously, so the wait needs both visibility and at least one
		// OHLC candle before the minute chart can be checked as hidden.
		waitFor(() -> k.getVisibility() == View.VISIBLE && k.getOHLCData().size() > 0);
		assertEquals(View.GONE, b.findViewById(R.id.my_charts_time).getVisibility());
		tap(b, R.id.buy_choice_times);
		tap(popup(), R.id.spinner_text5);
		assertEquals("5分钟", text(b, R.id.buy_choice_time));
		// Choosing the 5-minute entry sets both the label and the screen's type field, which later
		// period changes overwrite.
		assertEquals("kmi5", b.type);
		// indicators
		tap(b, R.id.buy_choice_zhibiaos);
		tap(popup(), R.id.spinner_zhibiao2);
		assertEquals("KDJ", text(b, R.id.buy_choice_zhibiao));
		tap(b, R.id.buy_oneday_k);
		waitFor(() -> b.findViewById(R.id.my_charts_time).getVisibility() == View.VISIBLE);
		// The one-day tab brings back the intraday chart, whose type is "time" rather than a
		// candle period.
		assertEquals("time", b.type);
		// the contract list swaps in another contract of the category
		tap(b, R.id.buy_deal_danjia);
		ListView contracts = popup().findViewById(R.id.pop_listview);
		// The category has three contracts here, and clicking position 0 loads contract "1" in
		// place of "3".
		assertEquals(3, contracts.getAdapter().getCount());
		contracts.performItemClick(null, 0, 0);
		assertEquals("白银10元", text(b, R.id.buy_title));
		assertEquals("1", b.itemId);
		// watch list: item 1 is on it (seeded on first run); the toggle takes it off and puts it back
		assertEquals("删自选", text(b, R.id.buy_zixuan_add));
		tap(b, R.id.buy_zixuan_lin);
		assertEquals("删自选", ShadowToast.getTextOfLatestToast());
		assertEquals("加自选", text(b, R.id.buy_zixuan_add));
		// In the Itemid preferences "+" marks an item off the watch list and "-" marks one on it;
		// the table drops from 3 rows to 2 here and goes back to 3 on the second toggle.
		assertEquals("+", b.getSharedPreferences("Itemid", 0).getString("1", ""));
		assertEquals(2, DataHelper.getDataHelper().query().size());
		tap(b, R.id.buy_zixuan_lin);
		assertEquals("加自选", ShadowToast.getTextOfLatestToast());
		assertEquals("-", b.getSharedPreferences("Itemid", 0).getString("1", ""));
		assertEquals(3, DataHelper.getDataHelper().query().size());
		// the quote is asked again every 5 s and the clock ticks
		String clock = text(b, R.id.buy_deal_clock);
		// Advancing the market six hours moves the quote, so the 5 s polling has to catch up to
		// within 2 and also change the clock text; both are checked in one wait.
		api.market.advance(6 * 3600_000L);
		waitFor(() -> Math.abs(b.flprice - api.market.quote("Ag").price) < 2 && !text(b, R.id.buy_deal_clock).equals(clock));
		assertEquals(api.market.quote("Ag").price, b.flprice, 2);
	}

	@Test
	public void buyUpWithTradePasswordThenSetsStops() throws Exception {
		State.User u = login("1", "1", 10000);
		BuyGoodsDealActivity b = open("3");
		tap(b, R.id.buy_maizhang);
		Dialog sheet = dialog();
		assertEquals("10000.0", text(sheet, R.id.buy_bottom_yue));
		tap(sheet, R.id.buy_bottom_max_img);
		tap(sheet, R.id.buy_bottom_max_img);
		// After two taps on the max control the count reads 2, the quantity later expected as the
		// position count.
		assertEquals("2", text(sheet, R.id.buy_bottom_edt_num));
		tap(sheet, R.id.pop_buy_jiacang);
		// Setting the six-digit password text alone leads to the purchase; no button is tapped.
		type(dialog(), R.id.dialog_et_pwd, "123456");
		assertEquals("购买成功,您获得一张手续费抵扣卷!", awaitToast());
		assertEquals(2, u.positionCount("3"));
		// Available funds must fall below balance minus margin, so more than the margin left the
		// account.
		assertTrue(u.position > 0 && u.available() < 10000 - u.position);
		assertFalse(sheet.isShowing());
		// the fill's dialog sets a take-profit on the new order
		Dialog stops = dialog();
		float fill = Float.parseFloat(text(stops, R.id.dialog_order_price));
		// The take-profit is the fill's integer part plus 50; e.g. a fill of 3512.4 gives "3562",
		// which the server's order list must then carry as zy.
		type(stops, R.id.queren_zhiying, String.valueOf((int) fill + 50));
		tap(stops, R.id.queren_save);
		assertEquals("设置成功", awaitToast());
		assertTrue(ask("appClient/appOrders").contains("\"zy\":\"" + ((int) fill + 50) + "\""));
		// a password checked within the hour is not asked again: the order is confirmed instead
		tap(b, R.id.buy_maizhang);
		Dialog sheet2 = dialog();
		// The second sheet is used only once it shows the refreshed balance and the ticket list
		// has loaded.
		waitFor(() -> text(sheet2, R.id.buy_bottom_yue).equals(String.valueOf(b.balance)) && b.list_tickets != null);
		tap(sheet2, R.id.buy_bottom_max_img);
		tap(sheet2, R.id.pop_buy_jiacang);
		// This time no password dialog appears: dialog_ok on the confirmation places the order,
		// and the count rises from 2 to 3.
		tap(dialog(), R.id.dialog_ok);
		assertEquals("购买成功,您获得一张手续费抵扣卷!", awaitToast());
		assertEquals(3, u.positionCount("3"));
	}

	@Test
	public void buyDownMicroContractWithConfirmAndSliderStops() throws Exception {
		State.User u = login("0", "1", 1000);
		BuyGoodsDealActivity b = open("1");
		tap(b, R.id.buy_maidie);
		Dialog sheet = dialog();
		((SeekBar) sheet.findViewById(R.id.pop_buy_sb_zs)).setProgress(37);
		((SeekBar) sheet.findViewById(R.id.pop_buy_sb_zy)).setProgress(40);
		// Progress 37 on the stop-loss bar reads 50% while progress 40 on the take-profit bar
		// reads 40%, so the two bars map progress to percent differently.
		assertEquals("50%", text(sheet, R.id.pop_buy_zs_rate));
		assertEquals("40%", text(sheet, R.id.pop_buy_zy_rate));
		tap(sheet, R.id.buy_bottom_max_img);
		// The max count on this contract gives a margin of 10.
		assertEquals("10", text(sheet, R.id.buy_bottom_baozhengjin));
		tap(sheet, R.id.pop_buy_jiacang);
		tap(dialog(), R.id.dialog_ok);
		assertEquals("购买成功", awaitToast());
		assertEquals(1, u.positionCount("1"));
		// The balance is 1000 minus the 10 margin minus 1 more, i.e. 989, while the position holds
		// exactly the 10 of margin.
		assertEquals(1000 - 10 - 1, u.balance, 0.001);
		assertEquals(10, u.position, 0.001);
		// The order carries the slider percentages as strings, zy "40" and zs "50".
		assertTrue(ask("h5/orders").contains("\"zy\":\"40\",\"zs\":\"50\""));
	}

	@Test
	public void buyButtonsGateByLoginAccountAndRealName() throws Exception {
		// a session the stand-in no longer knows: "5" clears it, and a buy asks for a login
		Intent i = tile("3");
		// The unknown cookie is stored as both token and cookie, so the first account request
		// fails and the token is emptied.
		PreferenceHelper.saveToken(ctx, "SESSION=gone");
		PreferenceHelper.saveCookieP(ctx, "SESSION=gone");
		product = Robolectric.buildActivity(BuyGoodsDealActivity.class, i).setup();
		BuyGoodsDealActivity b = product.get();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals("", PreferenceHelper.getToken(ctx));
		tap(b, R.id.buy_maizhang);
		// With no token, the buy button starts the login screen rather than a sheet.
		assertEquals(LoginNewActivity.class.getName(), next(b));
		// logged in but a mobile to bind: the first tap fetches the account, the next one goes to binding
		State.User u = login("0", "0", 0);
		u.needBindMobile = "1";
		tap(b, R.id.buy_maizhang);
		waitFor(() -> b.balance != null);
		tap(b, R.id.buy_maizhang);
		assertEquals(RegisteNewInputActivity.class.getName(), next(b));
		// back on the screen the account is read again: up asks for the real name, down (bulk) to open an account
		u.needBindMobile = "0";
		// Clearing balance lets the wait below prove that the restart read the account again.
		b.balance = null;
		product.pause().stop().restart().resume();
		waitFor(() -> b.balance != null);
		tap(b, R.id.buy_maizhang);
		tap(dialog(), R.id.dialog_sm_ok);
		i = shadowOf(b).getNextStartedActivity();
		assertEquals(BindCardActivity.class.getName(), i.getComponent().getClassName());
		// The real-name path passes type "0" to BindCardActivity, and the account-opening path
		// below passes "1".
		assertEquals("0", i.getStringExtra("type"));
		tap(b, R.id.buy_maidie);
		tap(dialog(), R.id.dialog_kaihu_ok);
		i = shadowOf(b).getNextStartedActivity();
		assertEquals(BindCardActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("type"));
	}

	@Test
	public void wrongTradePasswordRetryOrForget() throws Exception {
		State.User u = login("1", "1", 10000);
		BuyGoodsDealActivity b = open("3");
		tap(b, R.id.buy_maizhang);
		tap(dialog(), R.id.buy_bottom_max_img);
		tap(dialog(), R.id.pop_buy_jiacang);
		// A wrong password brings up a retry option; the wait is needed because the check answers
		// asynchronously.
		type(dialog(), R.id.dialog_et_pwd, "654321");
		waitFor(() -> dialog().findViewById(R.id.dialog_pwd_try) != null);
		tap(dialog(), R.id.dialog_pwd_try);
		type(dialog(), R.id.dialog_et_pwd, "654321");
		waitFor(() -> dialog().findViewById(R.id.dialog_pwd_forget) != null && dialog().isShowing());
		tap(dialog(), R.id.dialog_pwd_forget);
		Intent i = shadowOf(b).getNextStartedActivity();
		assertEquals(ForgetNewActivity.class.getName(), i.getComponent().getClassName());
		// After the second wrong attempt the forget option opens ForgetNewActivity with type "1",
		// and no position is created.
		assertEquals("1", i.getStringExtra("type"));
		assertEquals(0, u.positionCount("3"));
	}

	@Test
	public void shortBalanceIsRefusedByTheServer() throws Exception {
		State.User u = login("0", "1", 1000);
		BuyGoodsDealActivity b = open("1");
		tap(b, R.id.buy_maizhang);
		tap(dialog(), R.id.buy_bottom_max_img);
		// The debit happens on the server after the sheet computed its maximum, leaving 5, so the
		// client still submits and the server's refusal is what gets checked.
		u.debit(995);
		tap(dialog(), R.id.pop_buy_jiacang);
		tap(dialog(), R.id.dialog_ok);
		assertEquals("可用余额不足", awaitToast());
		assertEquals(0, u.positionCount("1"));
	}

	// ---- slips mended

	@Test
	public void closedMarketShowsRestAndStopsPolling() throws Exception {
		Intent i = tile("3");
		// The market is closed before the screen is built, so its first status request already
		// sees it shut.
		api.setMarketOpen(false);
		product = Robolectric.buildActivity(BuyGoodsDealActivity.class, i).setup();
		BuyGoodsDealActivity b = product.get();
		waitFor(() -> text(b, R.id.buy_jiaoyi_type).equals("休市"));
		assertEquals("休市", text(b, R.id.buy_jiaoyi_type));
		// No polling timer is left when the market is closed.
		assertNull(b.timer);
	}

	@Test
	public void ticketsOfTheFirstAccountFetchWaitForTheSheet() throws Exception {
		State.User u = login("1", "1", 10000);
		// The ticket is added before open, so the first account fetch loads it; the sheet then has
		// to show 5, and that ticket's id becomes ticketId.
		u.addTicket(5, 30);
		BuyGoodsDealActivity b = open("3");
		assertEquals(1, b.list_tickets.size());
		tap(b, R.id.buy_maizhang);
		Dialog sheet = dialog();
		waitFor(() -> text(sheet, R.id.pop_ticket_tv).equals("5"));
		assertEquals(u.tickets.get(0).tid, b.ticketId);
	}

	@Test
	public void limitPriceMustLieWithinTheShownRange() throws Exception {
		login("1", "1", 10000);
		BuyGoodsDealActivity b = open("3");
		tap(b, R.id.buy_maizhang);
		Dialog sheet = dialog();
		((CheckBox) sheet.findViewById(R.id.cb_xianjia)).setChecked(true);
		waitFor(() -> !text(sheet, R.id.pop_buy_limit_min).isEmpty()); // set by the next 5 s quote
		int min = Integer.parseInt(text(sheet, R.id.pop_buy_limit_min)), max = Integer.parseInt(text(sheet, R.id.pop_buy_limit_max));
		// The shown range is 20 wide, so min + 10 lies inside it and max + 5 lies outside.
		assertEquals(20, max - min);
		ShadowToast.reset();
		type(sheet, R.id.pop_buy_et_xinajia, String.valueOf(min + 10));
		assertEquals(0, ShadowToast.shownToastCount());
		type(sheet, R.id.pop_buy_et_xinajia, String.valueOf(max + 5));
		assertEquals("输入价格不符合，请重新输入！", ShadowToast.getTextOfLatestToast());
		tap(sheet, R.id.buy_bottom_max_img);
		Dialog before = dialog();
		tap(sheet, R.id.pop_buy_jiacang);
		// With an out-of-range price the same dialog stays on top, meaning no confirmation or
		// password dialog opened.
		assertEquals(before, dialog());
		assertEquals("输入价格不符合，请重新输入！", ShadowToast.getTextOfLatestToast());
		type(sheet, R.id.pop_buy_et_xinajia, "");
		tap(sheet, R.id.pop_buy_jiacang);
		assertEquals("请输入限价购买价格", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stopLossOfABuyUpMustLieBelowPriceMinusLimit() throws Exception {
		login("1", "1", 10000);
		BuyGoodsDealActivity b = open("3");
		tap(b, R.id.buy_maizhang);
		tap(dialog(), R.id.buy_bottom_max_img);
		tap(dialog(), R.id.pop_buy_jiacang);
		type(dialog(), R.id.dialog_et_pwd, "123456");
		assertEquals("购买成功,您获得一张手续费抵扣卷!", awaitToast());
		Dialog stops = dialog();
		float fill = Float.parseFloat(text(stops, R.id.dialog_order_price));
		type(stops, R.id.queren_zhisun, String.valueOf((int) fill));
		tap(stops, R.id.queren_save);
		// A stop-loss equal to the truncated fill price is refused for a buy-up, and the stops
		// dialog stays open.
		assertEquals("您输入的止损单价小于最小浮动比率", ShadowToast.getTextOfLatestToast());
		assertTrue(stops.isShowing());
	}

	@Test
	public void anEmptyCountInTheSheetShowsNoMargin() throws Exception {
		login("1", "1", 10000);
		BuyGoodsDealActivity b = open("3");
		tap(b, R.id.buy_maizhang);
		Dialog sheet = dialog();
		type(sheet, R.id.buy_bottom_edt_num, "");
		// Tapping another view after clearing the count makes the sheet recompute; empty input
		// yields "0.00" rather than an error.
		tap(sheet, R.id.buy_maidie_bottom);
		assertEquals("0.00", text(sheet, R.id.buy_bottom_baozhengjin));
	}

	@Test
	public void aNewSheetPaysAsItsBoxShows() throws Exception {
		State.User u = login("0", "1", 1000);
		u.creditGift(30);
		BuyGoodsDealActivity b = open("1");
		tap(b, R.id.buy_maizhang);
		((CheckBox) dialog().findViewById(R.id.pop_buy_cb)).setChecked(true); // pay from the gift balance
		// The first sheet's checkbox is set and then discarded, so the new sheet pays as its own
		// checkbox shows and the gift balance stays at 30.
		dialog().dismiss();
		tap(b, R.id.buy_maizhang);
		Dialog sheet = dialog();
		type(sheet, R.id.buy_bottom_edt_num, "1");
		tap(sheet, R.id.pop_buy_jiacang);
		tap(dialog(), R.id.dialog_ok);
		assertEquals("购买成功", awaitToast());
		assertEquals(30, u.giftBalance, 0);
	}
}
