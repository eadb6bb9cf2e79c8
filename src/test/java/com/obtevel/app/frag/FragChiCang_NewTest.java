/*
 * Tests the holdings tab of MainActivity, opened with position 3, against the test API server.
 * Public static helpers place orders and read positions through the app's own BaseService path, so
 * server state and the screen are compared through the same beans. Each test logs in a funded
 * trader, buys positions, opens the tab and waits for rows with numeric prices. It then drives the
 * close, quick-close, stop and deposit flows and checks toasts and server state. The adapters'
 * static selection is reset before each test, and the activity is torn down after it.
 */
package com.obtevel.app.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.activity.BindCardActivity;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.activity.RegisteNewInputActivity;
import com.obtevel.app.activity.TransferAccountActivity;
import com.obtevel.app.adapters.ChiCangDaAdapter;
import com.obtevel.app.adapters.ChiCangWeiAdapter;
import com.obtevel.app.beans.BuyResp;
import com.obtevel.app.beans.OrderInfo;
import com.obtevel.app.beans.PersonOrders;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.ui.MainActivity;
import com.obtevel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.api.ApiServer;
import stubs.api.State;

public class FragChiCang_NewTest extends AppTest {

	/**
	 * Controller of the activity built by open(); close() pauses, stops and destroys it after each
	 * test, and it stays null when a test never opens the tab.
	 */
	ActivityController<MainActivity> main;

	/** A logged-in user with an opened account and money (the session is the app's). */
	public static State.User trader(ApiServer api) {
		// Phone 13800000007 is logged in through FragMyTest.login, and accountType 1 plus a credit
		// of 100000 are set on the server user before any screen reads them.
		State.User u = FragMyTest.login(api, "13800000007");
		u.accountType = "1";
		u.credit(100000);
		return u;
	}

	/** Calls the stand-in through the app's network layer, e.g. call(BuyResp.class, "h5/buy", "itemid=2&..."). */
	public static <T> T call(Class<T> bean, String route, String params) {
		// params is split on & and each pair on =, and kv.split("=")[1] is read, so every pair
		// needs a non-empty value; for example "ts=0" becomes the single pair ts and 0.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (String kv : params.split("&"))
			list.add(new BasicNameValuePair(kv.split("=")[0], kv.split("=")[1]));
		RequestEntity e = new RequestEntity();
		e.setContext(RuntimeEnvironment.getApplication());
		e.setList(list);
		e.setEntity(bean);
		e.setType(2);
		e.setUrl("http://api.example/app/" + route);
		// The value getData returns goes through bean.cast, which throws ClassCastException when
		// it is not an instance of the requested bean.
		return bean.cast(BaseService.getData(e));
	}

	/** Opens a position at the market: a bulk one (appBuy) for items 3 and 6, a micro one (h5/buy) else. */
	public static String buy(String itemid, String dir, int count) {
		// Items 3 and 6 go to the appBuy route and all others to h5/buy, with every other field
		// sent as 0. For example, buy("3", "U", 3) sends itemid=3, count=3 and dir=U.
		boolean bulk = itemid.equals("3") || itemid.equals("6");
		BuyResp r = call(BuyResp.class, bulk ? "appClient/appBuy" : "h5/buy", "itemid=" + itemid + "&count=" + count
				+ "&ticket=0&zy=0&zs=0&dir=" + dir + "&buyType=0&price=0&payType=0&spread=0");
		// A result code other than "0" fails the test with the server's message; the transaction
		// id is returned for later lookups.
		assertEquals(r.getMsg(), "0", r.getResultCode());
		return r.getTxid();
	}

	static PersonOrders orders(boolean bulk) {
		// bulk chooses appOrders or h5/orders, and ts=0 is the only parameter sent.
		return call(PersonOrders.class, bulk ? "appClient/appOrders" : "h5/orders", "ts=0");
	}

	/** Opens the app where MyCashActivity's holdings row does: "position" 3. */
	MainActivity open() {
		main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("position", 3)).setup();
		return main.get();
	}

	@Before
	public void noRowOpen() { // the adapters keep the last tapped row in statics
		// The chained assignment sets all four to -1 before the tab is built, so no row starts
		// expanded by an earlier test.
		ChiCangDaAdapter.POS = ChiCangDaAdapter.SHOUYIPOS = ChiCangWeiAdapter.POS = ChiCangWeiAdapter.SHOUYIPOS = -1;
	}

	@After
	public void close() {
		if (main != null)
			main.pause().stop().destroy();
	}

	ListView list(int id) {
		return (ListView) main.get().findViewById(id);
	}

	/** Waits until the list shows n rows with prices, and returns row i. */
	View row(int id, int n, int i) throws Exception {
		ListView lv = list(id);
		// Waits for the adapter to exist and hold n rows. When n is above 0, it also waits until
		// row 0's current price is digits and dots, meaning quotes have arrived; row i itself is
		// rebuilt with getView and not checked for a price.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n
				&& (n == 0 || text(lv.getAdapter().getView(0, null, lv), R.id.item_chicang_tv_curprice).matches("[0-9.]+")));
		assertEquals(n, lv.getAdapter().getCount());
		// For n of 0 this returns null, so callers use it only to wait for an empty list.
		return n == 0 ? null : lv.getAdapter().getView(i, null, lv);
	}

	/** Runs the app for a while (requests, broadcasts, timer ticks). */
	static void idle(long millis) throws Exception {
		// A wall-clock deadline handed to waitFor, so idle(1500) returns after about 1.5 s of
		// waitFor's polling.
		long t = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > t);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	double quote(String code) {
		return api.market.quote(code).price;
	}

	/** Taps the deposit button (guarded by isFastClick) and returns the screen it opens. */
	Intent deposit() throws Exception {
		// The one-second pause lets the isFastClick guard accept this tap when deposit() follows
		// an earlier click closely.
		Thread.sleep(1000);
		main.get().findViewById(R.id.chicang_ksrj).performClick();
		return shadowOf(main.get()).getNextStartedActivity();
	}

	/** Leaves and comes back to the app: the tab fetches the account again. */
	void comeBack(State.User u, double add) throws Exception {
		// The credit lands on the server before pause and resume, so the refetched net value must
		// equal the new balance with two decimals; for example, 100000 plus 1 gives "100001.00".
		u.credit(add);
		main.pause().resume();
		String want = String.format("%.2f", u.balance);
		waitFor(() -> text(main.get(), R.id.chicang_tv_jingzhi).equals(want));
		assertEquals(want, text(main.get(), R.id.chicang_tv_jingzhi));
	}

	static String text(MainActivity m, int id) {
		return ((TextView) m.findViewById(id)).getText().toString();
	}

	@Test
	public void balanceAndDepositGoByAccountState() throws Exception {
		// The steps walk the deposit button's branches. With needBindMobile 1 it opens
		// registration, and with accountType 0 and no realName it opens BindCardActivity with type
		// 0. With realName 1 it opens TransferAccountActivity, and with accountType 1 and realName
		// 0 it does too.
		State.User u = trader(api);
		u.accountType = "0";
		u.needBindMobile = "1";
		open();
		comeBack(u, 0);
		assertEquals(RegisteNewInputActivity.class.getName(), deposit().getComponent().getClassName());
		u.needBindMobile = "0";
		comeBack(u, 1);
		Intent i = deposit();
		assertEquals(BindCardActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("0", i.getStringExtra("type"));
		u.realName = "1";
		comeBack(u, 1);
		i = deposit();
		assertEquals(TransferAccountActivity.class.getName(), i.getComponent().getClassName());
		// 100000 from trader plus two credits of 1 gives 100002.00 at this point.
		assertEquals("100002.00", i.getStringExtra("balance"));
		u.accountType = "1";
		u.realName = "0";
		comeBack(u, 1);
		assertEquals(TransferAccountActivity.class.getName(), deposit().getComponent().getClassName());
	}

	@Test
	public void lostSessionSendsTheDepositToLogin() throws Exception {
		// The server knows no such token, so the account fetch fails and the token is cleared,
		// which sends the deposit tap to the login screen.
		PreferenceHelper.saveToken(RuntimeEnvironment.getApplication(), "stale");
		open();
		waitFor(() -> PreferenceHelper.getToken(main.get()).isEmpty()); // "5": the token is cleared
		assertEquals(LoginNewActivity.class.getName(), deposit().getComponent().getClassName());
	}

	@Test
	public void bulkPositionsCloseByCountAndAtAFixedPrice() throws Exception {
		trader(api);
		// Three lots of item 3 going up and one of item 6 going down give two bulk rows; ag keeps
		// the first order's id.
		String ag = buy("3", "U", 3);
		buy("6", "D", 1);
		MainActivity m = open();
		View r = row(R.id.chicang_list_da, 2, 0);
		assertEquals("白银大合约", text(r, R.id.item_chicang_tv_name));
		assertEquals("3手", text(r, R.id.item_chicang_tv_handcount));
		PersonOrders.Orders o = orders(true).getOrders().get(0);
		// The average-price cell shows the buy price cut to an int, and the current price may
		// differ from the server quote by up to 3 while the market moves.
		assertEquals((int) o.getBuyPrice() + "", text(r, R.id.item_chicang_tv_junjia));
		assertEquals(quote("Ag"), Double.valueOf(text(r, R.id.item_chicang_tv_curprice)), 3);
		// The total is compared within 10 because prices keep moving between the two reads.
		assertEquals(orders(true).getTotalFloat(), Float.valueOf(text(m, R.id.chicang_tv_cczcb)), 10);
		assertTrue(text(m, R.id.ccnew_textView1).matches("风险率(大于)?[0-9.]+%及时入金可避免强平损失"));
		// close 1 of 3 lots
		r.findViewById(R.id.item_chicang_btn_pc).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The close popup is prefilled with all 3 lots, and 1 is entered to close part of the
		// position.
		assertEquals("3", ((EditText) pop.findViewById(R.id.pop_chicang_et_num)).getText().toString());
		((EditText) pop.findViewById(R.id.pop_chicang_et_num)).setText("1");
		pop.findViewById(R.id.pop_chicang_btn).performClick();
		assertEquals("平仓成功", awaitToast());
		ListView lv = list(R.id.chicang_list_da);
		// The list reloads asynchronously, so the test waits until row 0 reports 2 available lots
		// before rebuilding it.
		waitFor(() -> ((PersonOrders.Orders) lv.getAdapter().getItem(0)).getAvailableCount() == 2);
		r = row(R.id.chicang_list_da, 2, 0);
		assertEquals("2手", text(r, R.id.item_chicang_tv_handcount));
		// a price inside buy price ± floatLimit is refused, one beyond it is sent
		r.findViewById(R.id.item_chicang_btn_pc).performClick();
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		EditText price = (EditText) pop.findViewById(R.id.pop_chicang_et_sell);
		// Buy price plus exactly floatLimit is refused with the range toast, so the allowed range
		// starts strictly beyond it; buy price plus 50 is accepted below.
		price.setText((int) o.getBuyPrice() + o.getFloatLimit() + "");
		pop.findViewById(R.id.pop_chicang_btn).performClick();
		assertEquals("您输入的指价价格不在范围内，请重新输入", ShadowToast.getTextOfLatestToast());
		r.findViewById(R.id.item_chicang_btn_pc).performClick();
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.pop_chicang_et_sell)).setText((int) o.getBuyPrice() + 50 + "");
		pop.findViewById(R.id.pop_chicang_btn).performClick();
		assertEquals("指价平仓成功", awaitToast());
		// The fixed-price close reserves the two remaining lots, so availableCount drops to 0
		// while the same first order stays listed.
		assertEquals(0, orders(true).getOrders().get(0).getAvailableCount());
		assertEquals(ag, orders(true).getOrders().get(0).getOrderid());
		// nothing left to close at once (the next poll brings availableCount 0)
		waitFor(() -> ((PersonOrders.Orders) lv.getAdapter().getItem(0)).getAvailableCount() == 0);
		// With no lots available because a fixed-price close is pending, the quick close is
		// refused with a toast that is already there without waiting.
		row(R.id.chicang_list_da, 2, 0).findViewById(R.id.item_chicang_btn_jspc).performClick();
		dialog().findViewById(R.id.jspc_tv_ok).performClick();
		assertEquals("委托平仓中,不可极速平仓!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quickCloseTheLastRowAndSetStops() throws Exception {
		State.User u = trader(api);
		buy("6", "D", 1);
		buy("3", "U", 2);
		open();
		View r = row(R.id.chicang_list_da, 2, 1);
		// With the market closed, the server refuses the quick close and its message becomes the
		// toast.
		api.setMarketOpen(false); // the stand-in's refusal is shown
		r.findViewById(R.id.item_chicang_btn_jspc).performClick();
		dialog().findViewById(R.id.jspc_tv_ok).performClick();
		assertEquals("休市中，暂停交易", awaitToast());
		api.setMarketOpen(true);
		r.findViewById(R.id.item_chicang_btn_jspc).performClick();
		Dialog d = dialog();
		// The confirm dialog repeats the row's current price and its 2 lots.
		assertEquals(text(r, R.id.item_chicang_tv_curprice), text(d.getWindow().getDecorView(), R.id.jspc_tv_price));
		assertEquals("2", text(d.getWindow().getDecorView(), R.id.jspc_tv_handcount));
		d.findViewById(R.id.jspc_tv_ok).performClick();
		assertEquals("平仓成功", awaitToast());
		// Row 1 was the item 3 position; after closing it, the list reloads to one row and
		// u.positionCount("0") is 1.
		idle(1500); // the reload after the close reads the prices again
		row(R.id.chicang_list_da, 1, 0);
		assertEquals(1, u.positionCount("0"));
		// stops of the buy-down row: checked against buy price ± floatLimit, then sent
		PersonOrders.Orders o = orders(true).getOrders().get(0);
		int jun = (int) o.getBuyPrice(), limit = o.getFloatLimit();
		row(R.id.chicang_list_da, 1, 0).findViewById(R.id.item_chicang_tv_zyzs_1).performClick();
		Dialog z = dialog();
		((EditText) z.findViewById(R.id.chicang_queren_zhiying)).setText(jun + "");
		((EditText) z.findViewById(R.id.chicang_queren_zhisun)).setText(jun + limit + 5 + "");
		// A take-profit equal to the buy price makes the save fail with this toast; moving only
		// the take-profit to buy price minus floatLimit minus 5 then passes. For example, buy
		// price 500 and limit 10 give take-profit 485 and stop-loss 515 for this buy-down row.
		z.findViewById(R.id.chicang_queren_save).performClick();
		assertEquals("您输入的止损单价小于最小浮动比率", ShadowToast.getTextOfLatestToast());
		((EditText) z.findViewById(R.id.chicang_queren_zhiying)).setText(jun - limit - 5 + "");
		z.findViewById(R.id.chicang_queren_save).performClick();
		waitFor(() -> !z.isShowing());
		assertFalse(z.isShowing());
		o = orders(true).getOrders().get(0);
		// The server stores the values as the same strings the fields held.
		assertEquals(jun - limit - 5 + "", o.getZy());
		assertEquals(jun + limit + 5 + "", o.getZs());
	}

	@Test
	public void microPositionsShowTheirOwnPricesStopsAndQuickClose() throws Exception {
		trader(api);
		buy("5", "U", 1); // 原油 (micro)
		buy("4", "D", 1);
		buy("3", "U", 1); // 白银 (bulk)
		open();
		// Each pass checks micro prices against quote CON within 1 and bulk prices against Ag
		// within 3, then fires both reload broadcasts and idles a second, so one list reloading
		// must not overwrite the other's prices.
		for (int i = 0; i < 3; i++) { // a few reloads: both lists keep their own quotes
			View wei = row(R.id.chicang_list_wei, 2, 0), da = row(R.id.chicang_list_da, 1, 0);
			assertEquals(quote("CON"), Double.valueOf(text(wei, R.id.item_chicang_tv_curprice)), 1);
			assertEquals(quote("Ag"), Double.valueOf(text(da, R.id.item_chicang_tv_curprice)), 3);
			main.get().sendBroadcast(new Intent(FragChiCang_New.updatawei));
			main.get().sendBroadcast(new Intent(FragChiCang_New.updatada));
			idle(1000);
		}
		View wei = row(R.id.chicang_list_wei, 2, 0);
		// Micro rows label their price column with the purchase-price text.
		assertEquals("购买价格", text(wei, R.id.textView11));
		wei.findViewById(R.id.item_chicang_tv_zyzs_1).performClick();
		Dialog d = dialog();
		((SeekBar) d.findViewById(R.id.chicang_sb_zs)).setProgress(20);
		((SeekBar) d.findViewById(R.id.chicang_sb_zy)).setProgress(50);
		// Progress 20 on the stop bar and 50 on the profit bar save as stop 40 and profit 50; the
		// stop follows the rate formula 20 / 10 * 10 + 20 = 40.
		d.findViewById(R.id.chicang_queren_save).performClick();
		waitFor(() -> !d.isShowing());
		PersonOrders.Orders o = orders(false).getOrders().get(0);
		assertEquals("40", o.getZs());
		assertEquals("50", o.getZy());
		// quick close of the last row; the reload that follows reads only the rows left
		row(R.id.chicang_list_wei, 2, 1).findViewById(R.id.item_chicang_btn_jspc).performClick();
		dialog().findViewById(R.id.jspc_tv_ok).performClick();
		assertEquals("平仓成功", awaitToast());
		idle(1500);
		row(R.id.chicang_list_wei, 1, 0);
		assertEquals(1, orders(false).getOrders().size());
	}

	@Test
	public void headerRowsToggleTheirLists() throws Exception {
		trader(api);
		MainActivity m = open();
		m.findViewById(R.id.cc_rl3).performClick();
		assertEquals(View.GONE, list(R.id.chicang_list_da).getVisibility());
		m.findViewById(R.id.cc_rl4).performClick();
		assertEquals(View.GONE, list(R.id.chicang_list_wei).getVisibility());
	}

	@Test
	public void theStopBarOpensWhereItsPercentageIs() throws Exception {
		trader(api);
		buy("5", "U", 1);
		open();
		// The first pass sees no stop ("0"), and the second sees the 50 saved by progress 30 in
		// the first pass. Each time, the label must equal the progress rounded down to a multiple
		// of 10 plus 20; for example, progress 30 gives 30 / 10 * 10 + 20 = 50%.
		for (String saved : new String[] { "0", "50" }) { // no stop yet, then the one saved here
			ListView lv = list(R.id.chicang_list_wei);
			waitFor(() -> lv.getAdapter() != null && ((PersonOrders.Orders) lv.getAdapter().getItem(0)).getZs().equals(saved));
			row(R.id.chicang_list_wei, 1, 0).findViewById(R.id.item_chicang_tv_zyzs_1).performClick();
			Dialog d = dialog();
			SeekBar zs = (SeekBar) d.findViewById(R.id.chicang_sb_zs);
			assertEquals(zs.getProgress() / 10 * 10 + 20 + "%", text(d.getWindow().getDecorView(), R.id.chicang_zs_rate));
			zs.setProgress(30);
			d.findViewById(R.id.chicang_queren_save).performClick();
			waitFor(() -> !d.isShowing());
		}
	}

	@Test
	public void quickCloseOfABuyDownShowsThePriceItIsDealtAt() throws Exception {
		trader(api);
		String id = buy("6", "D", 1); // 原油大合约
		open();
		row(R.id.chicang_list_da, 1, 0).findViewById(R.id.item_chicang_btn_jspc).performClick();
		Dialog d = dialog();
		// The confirm dialog shows the price as an integer, and the server's sell price for the
		// order must lie within 2 of it.
		int shown = Integer.parseInt(text(d.getWindow().getDecorView(), R.id.jspc_tv_price));
		d.findViewById(R.id.jspc_tv_ok).performClick();
		assertEquals("平仓成功", awaitToast());
		assertEquals(shown, Double.parseDouble(call(OrderInfo.class, "h5/orderInfo", "orderid=" + id).getSellPrice()), 2);
	}

	@Test
	public void helpDialogsCollapsingAndReloads() throws Exception {
		trader(api);
		buy("3", "U", 1);
		MainActivity m = open();
		row(R.id.chicang_list_da, 1, 0);
		m.findViewById(R.id.chicang_img_helpda).performClick();
		Dialog d = dialog();
		// The bulk help dialog has its own title and closes through its image; the micro help
		// opened next has a different title.
		assertEquals("浮动合约", text(d.getWindow().getDecorView(), R.id.help_title));
		d.findViewById(R.id.help_img).performClick();
		assertFalse(d.isShowing());
		m.findViewById(R.id.chicang_img_helpwei).performClick();
		assertEquals("固定合约", text(dialog().getWindow().getDecorView(), R.id.help_title));
		// the timer polls an open list every 5 s
		buy("3", "D", 1);
		// No broadcast is sent here, so only the timer's poll can bring the second row.
		row(R.id.chicang_list_da, 2, 0);
		// a collapsed list is hidden and no longer polled
		m.findViewById(R.id.chicang_img_da).performClick();
		assertEquals(View.GONE, list(R.id.chicang_list_da).getVisibility());
		buy("3", "D", 1);
		idle(6000);
		// Six seconds covers more than one 5 s poll, yet the hidden list still holds 2 rows, not
		// 3.
		assertEquals(2, list(R.id.chicang_list_da).getAdapter().getCount());
		m.findViewById(R.id.chicang_img_da).performClick();
		assertEquals(View.VISIBLE, list(R.id.chicang_list_da).getVisibility());
		// the close broadcasts reload their list at once
		m.sendBroadcast(new Intent(FragChiCang_New.updatada));
		// The updatada broadcast alone brings the third bulk row, and updatawei brings the micro
		// order bought as item 2.
		row(R.id.chicang_list_da, 3, 0);
		buy("2", "D", 1);
		m.sendBroadcast(new Intent(FragChiCang_New.updatawei));
		row(R.id.chicang_list_wei, 1, 0);
	}
}
