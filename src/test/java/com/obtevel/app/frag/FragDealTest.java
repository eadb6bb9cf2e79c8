/*
 * Robolectric tests that drive the trade tab of MainActivity against the stubbed server in api.
 * They cover quotes and polling, the time and K-line charts, product switching, the watch list,
 * the buying flows, the extras for the landscape screen, and the night and day colours. Each test
 * calls open(), which builds the activity on the trade tab, pulls the fragment out of the
 * activity's fragments array by reflection and waits until the start-up data has loaded. close()
 * tears the activity down after every test. The helpers read and tap views, find the showing
 * dialog that holds a view, send swipes, and lay out and draw views on a bitmap so that chart
 * drawing code runs.
 */
package com.obtevel.app.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.activity.BindCardActivity;
import com.obtevel.app.activity.ForgetNewActivity;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.activity.RegisteNewInputActivity;
import com.obtevel.app.beans.MyEvent;
import com.obtevel.app.beans.MyLineTimeEvent;
import com.obtevel.app.db.DataHelper;
import com.obtevel.app.event.DealEvent;
import com.obtevel.app.kline.view.KChartsView;
import com.obtevel.app.kline.view.TimesView;
import com.obtevel.app.kline.view.entity.BOLLEntity;
import com.obtevel.app.kline.view.entity.KlineEntity;
import com.obtevel.app.kline.view.entity.RSIEntity;
import com.obtevel.app.kline.view.entity.TimesEntity;
import com.obtevel.app.ui.LandBuyActivity;
import com.obtevel.app.ui.MainActivity;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.ScreenUtils;
import com.obtevel.app.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.api.Market;
import stubs.api.State;

public class FragDealTest extends AppTest {

	/**
	 * Phone number of the stub user that logIn() creates and signs in with.
	 */
	static final String TEL = "13900000005";
	/**
	 * Kept in a field so that close() can pause, stop and destroy whatever open() built.
	 */
	ActivityController<MainActivity> main;
	FragDeal deal;

	/** Opens the app on its trade tab and waits for the first quote and the end of its start-up requests. */
	FragDeal open() throws Exception {
		// The position extra 2 opens the activity on the trade tab, and setup() takes it through
		// create, start and resume.
		main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("position", 2)).setup();
		// Element 1 of the activity's private fragments array is the trade fragment; other tests
		// read element 0 for the home tab.
		deal = (FragDeal) ((Object[]) ReflectionHelpers.getField(main.get(), "fragments"))[1];
		// Waits for four things: the price reads as digits and dots, the intraday chart has at
		// least one point, the product list field is set, and settled() holds.
		waitFor(() -> text(R.id.frag_deal_curr_price).matches("[0-9.]+") && timesShown() > 0
				&& ReflectionHelpers.getField(deal, "listinfos") != null && settled());
		return deal;
	}

	@After
	public void close() {
		// main stays null when a test fails before open(), and then there is nothing to tear down.
		if (main != null)
			main.pause().stop().destroy();
	}

	String text(int id) {
		// Throws ClassCastException if the id belongs to a view that is not a TextView.
		return ((TextView) main.get().findViewById(id)).getText().toString();
	}

	void tap(int id) {
		main.get().findViewById(id).performClick();
	}

	TimesView times() {
		return ReflectionHelpers.getField(deal, "my_charts_timeop");
	}

	KChartsView kline() {
		return ReflectionHelpers.getField(deal, "kchartsview5op");
	}

	int timesShown() {
		List<?> l = ReflectionHelpers.getField(times(), "mytimesList");
		// A null list, before the first intraday reply arrives, counts as zero points.
		return l == null ? 0 : l.size();
	}

	/** The open dialog holding this view. */
	static Dialog dialogWith(int id) {
		// Only dialogs that are still showing count, so a sheet that was dismissed earlier is
		// never returned. The first match wins, and null means that no showing dialog holds the
		// view.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(id) != null)
				return d;
		return null;
	}

	static void click(int id) {
		// Throws NullPointerException when no showing dialog holds the id, so callers wait for the
		// dialog first.
		dialogWith(id).findViewById(id).performClick();
	}

	State.User logIn() throws Exception {
		// The stub stores the password through ScreenUtils.encryptBASE64, while the form below is
		// given the plain "123456".
		State.User u = api.state.addUser(TEL, ScreenUtils.encryptBASE64("123456"));
		LoginNewActivity a = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		((TextView) a.findViewById(R.id.login_new_tel)).setText(TEL);
		((TextView) a.findViewById(R.id.login_new_pwd)).setText("123456");
		// Taps that come less than a second after the previous one are dropped, so the test waits
		// before pressing the login button.
		Thread.sleep(1000);
		a.findViewById(R.id.login_new_btn).performClick();
		// A non-empty token means the login reply has arrived and been stored.
		waitFor(() -> !PreferenceHelper.getToken(a).isEmpty());
		// Drains every intent the login screen started, so that no stale entry is left queued.
		while (shadowOf(a).getNextStartedActivity() != null)
			;
		return u;
	}

	/** Taps a trade button (guarded by StringUtils.isFastClick) and waits for what it opens. */
	void buy(int id) throws Exception {
		Thread.sleep(1000);
		tap(id);
		// Waits for one of the four outcomes a trade button can have: the buy sheet, the
		// dialog_sm_ok dialog, the account dialog or a started screen. peek leaves the intent
		// queued so that the test can still take it with getNextStartedActivity.
		waitFor(() -> dialogWith(R.id.pop_buy_jiacang) != null || dialogWith(R.id.dialog_sm_ok) != null
				|| dialogWith(R.id.dialog_kaihu_ok) != null || shadowOf(main.get()).peekNextStartedActivity() != null);
	}

	void swipe(View v, float dx) {
		long t = SystemClock.uptimeMillis();
		// DOWN at x=100 and UP 50 ms later at 100+dx, with no MOVE events in between. With dx=-200
		// the finger ends at x=-100, which is a leftward swipe.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100 + dx, 10, 0));
	}

	static void draw(View v) {
		// Exact 480x600 specs lay the view out without a window, so draw() runs its onDraw code on
		// a bitmap that nothing displays.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 600);
		v.draw(new Canvas(Bitmap.createBitmap(480, 600, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void quotesRefreshEveryFiveSecondsWithAClock() throws Exception {
		open();
		Market.Quote q = api.market.quote("Ag");
		assertEquals("白银(千克)", text(R.id.frag_deal_title));
		assertEquals("白银10元", text(R.id.frag_deal_deal_danjia));
		// The expected text is built by casting the stub's double to float and passing its string
		// to StringUtils.getInt.
		assertEquals(StringUtils.getInt("" + (float) q.lastClose) + "", text(R.id.frag_deal_zuoshou));
		assertEquals(StringUtils.getInt("" + (float) q.high) + "", text(R.id.frag_deal_high));
		assertEquals(StringUtils.getInt("" + (float) q.low) + "", text(R.id.frag_deal_low));
		assertEquals("交易中", text(R.id.frag_deal_jiaoyi_type));
		String clock = text(R.id.frag_deal_deal_clock), price = text(R.id.frag_deal_curr_price);
		// Moves the stub's market clock one hour so that the quote changes. The wait then needs
		// the next poll to update both the price and the clock.
		api.market.advance(3_600_000);
		waitFor(() -> !text(R.id.frag_deal_curr_price).equals(price) && !text(R.id.frag_deal_deal_clock).equals(clock));
		assertEquals(StringUtils.getInt("" + (float) api.market.quote("Ag").price) + "", text(R.id.frag_deal_curr_price));
		assertNotEquals(clock, text(R.id.frag_deal_deal_clock));
	}

	@Test
	public void closedMarketStopsThePolling() throws Exception {
		open();
		// Closes the market on the stub, so that later quote replies report a closed market.
		api.setMarketOpen(false);
		waitFor(AppTest::settled); // a poll sent before the close shows its reply first
		// Message 0 on the fragment's handler triggers one poll at once instead of waiting for the
		// timer.
		deal.handler.sendEmptyMessage(0);
		assertEquals("休市中", awaitToast());
		waitFor(() -> text(R.id.frag_deal_jiaoyi_type).equals("休市"));
		assertEquals("休市", text(R.id.frag_deal_jiaoyi_type));
		// A null timer means the periodic poll was cancelled rather than left running.
		assertNull(deal.timer);
	}

	@Test
	public void chartsForEveryPeriodAndIndicator() throws Exception {
		open();
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.frag_deal_charts_time).getVisibility());
		// Draws the intraday chart so that its drawing code runs with the loaded points.
		draw(times());
		tap(R.id.frag_deal_choice_kd);
		KChartsView k = kline();
		waitFor(() -> k.getVisibility() == View.VISIBLE);
		// The K-line loader fetches klinenum candles, so the chart holds exactly that many.
		assertEquals(Integer.parseInt(deal.klinenum), k.getOHLCData().size());
		tap(R.id.frag_deal_choice_times);
		// Picks the 5-minute period from the period chooser. Its candles carry a time with ':',
		// which the wait below uses to tell them from the previous daily candles.
		deal.spinner5.performClick();
		waitFor(() -> k.getOHLCData().get(0).getDate().contains(":"));
		assertEquals("5分钟", text(R.id.frag_deal_choice_time));
		// BOLL and RSI take every candle: the middle line ends on the mean of all closes, RSI6 has a value per change
		List<KlineEntity> candles = k.getOHLCData();
		double mean = candles.stream().mapToDouble(KlineEntity::getClose).sum() / candles.size();
		assertEquals(mean, ((BOLLEntity) ReflectionHelpers.getField(k, "mbollentity")).getMBs().get(0), 1e-6);
		assertEquals(candles.size() - 1, ((RSIEntity) ReflectionHelpers.getField(k, "mRSIData")).getRSI6().size());
		// The order of the names matches the items array below: MACD, KDJ, BOLL, RSI, then VOL.
		String[] names = { "MACD", "KDJ", "BOLL", "RSI", "VOL" };
		for (int i = 0; i < names.length; i++) {
			// Each round opens the indicator chooser, picks the i-th entry, checks the label and
			// draws the chart with that indicator.
			tap(R.id.frag_deal_choice_zhibiaos);
			TextView[] items = { deal.zhibiao1, deal.zhibiao2, deal.zhibiao3, deal.zhibiao4, deal.zhibiaochengjiao };
			items[i].performClick();
			assertEquals(names[i], text(R.id.frag_deal_choice_zhibiao));
			draw(k);
		}
	}

	@Test
	public void ticksRedrawTheLastPointAndNewMinutesAppend() throws Exception {
		// the chart's ticks stop at 1350 points (22:30 of the stand-in's day): its clock goes on to 12:00:00, whatever the
		// hour, and no real minute passes meanwhile
		api.market.advance(LocalDate.now().plusDays(1).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
				- api.market.now());
		// The fragment is opened only after the stub's clock has been moved, so its first load
		// already sees the noon data.
		open();
		deal.timer.cancel(); // this test sends the ticks itself
		// The number of intraday points before the stub's clock moves two minutes.
		int n = timesShown();
		api.market.advance(120_000);
		deal.handler.sendEmptyMessage(0); // fetches the new quote
		// deal.strtime holds the time label of the latest quote. Once it differs from the last
		// plotted point (index n-1), the quote for the new minute has arrived.
		waitFor(() -> !deal.strtime.equals(((List<TimesEntity>) ReflectionHelpers.getField(times(), "mytimesList")).get(n - 1).getTime())
				&& settled());
		deal.handler.sendEmptyMessage(0); // the tick on a new minute asks GetLineTime for it
		// Two stub minutes have passed since the last point, so two points are appended: n becomes
		// n+2.
		waitFor(() -> timesShown() == n + 2 && settled());
		assertEquals(n + 2, timesShown());
		// K-lines: a tick in a new period loads it, and the loader leaves no subscriber behind
		tap(R.id.frag_deal_choice_times);
		// spinner1 selects another K-line period.
		deal.spinner1.performClick();
		KChartsView k = kline();
		waitFor(() -> k.getVisibility() == View.VISIBLE && k.getOHLCData().size() > 0 && settled());
		// Index 0 holds the newest candle.
		String newest = k.getOHLCData().get(0).getDate();
		api.market.advance(60_000);
		deal.handler.sendEmptyMessage(0);
		// the quote now comes labelled like the candles ("MM-dd HH:mm", not the intraday "HH:mm")
		waitFor(() -> deal.strtime.length() == newest.length() && !newest.equals(deal.strtime));
		deal.handler.sendEmptyMessage(0);
		waitFor(() -> !k.getOHLCData().get(0).getDate().equals(newest));
		// The newly loaded period becomes the first candle, labelled with the same string as the
		// tick that caused the load.
		assertEquals(deal.strtime, k.getOHLCData().get(0).getDate());
		waitFor(() -> !EventBus.getDefault().hasSubscriberForEvent(MyLineTimeEvent.class));
		assertFalse(EventBus.getDefault().hasSubscriberForEvent(MyLineTimeEvent.class));
	}

	@Test
	public void swipeAndPopupSwitchTheProduct() throws Exception {
		logIn();
		open();
		// A leftward swipe on the quote area moves on to the next product, crude oil with code
		// CON.
		swipe(main.get().findViewById(R.id.rl_layout2), -200);
		waitFor(() -> text(R.id.frag_deal_title).equals("原油(桶)"));
		assertEquals("CON", deal.lincode);
		assertEquals("原油10元", text(R.id.frag_deal_deal_danjia));
		tap(R.id.frag_deal_deal_danjia);
		ListView lv = ReflectionHelpers.getField(deal, "pop_lv");
		// Crude has three contracts. Position 2 is the large one, and it sets p_type to 1.
		assertEquals(3, lv.getAdapter().getCount());
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
		assertEquals("原油大合约", text(R.id.frag_deal_deal_danjia));
		assertEquals(1, deal.p_type);
		// the home tab's quote row (DealEvent) hands its product to the trade tab
		main.get().findViewById(R.id.daohang_wo).performClick();
		EventBus.getDefault().post(new DealEvent(DealEvent.Event.TAB_DEAL, "Ag"));
		waitFor(() -> text(R.id.frag_deal_title).equals("白银(千克)"));
		assertEquals("Ag", deal.lincode);
	}

	@Test
	public void aSwipeTakesTheNewContractsLimits() throws Exception {
		State.User u = logIn();
		u.realName = "1";
		u.credit(1000);
		open();
		swipe(main.get().findViewById(R.id.rl_layout2), -200);
		waitFor(() -> text(R.id.frag_deal_title).equals("原油(桶)"));
		tap(R.id.frag_deal_deal_danjia);
		((ListView) ReflectionHelpers.getField(deal, "pop_lv")).performItemClick(null, 1, 1); // 原油100元
		swipe(main.get().findViewById(R.id.rl_layout2), -200);
		waitFor(() -> text(R.id.frag_deal_title).equals("白银(千克)"));
		buy(R.id.frag_deal_maizhang);
		Dialog sheet = dialogWith(R.id.pop_buy_jiacang);
		sheet.findViewById(R.id.buy_bottom_max_tv).performClick();
		// The max button must use the buy limit of silver's item "1", not that of the crude
		// contract picked earlier.
		assertEquals(api.market.item("1").buyLimit + "", ((TextView) sheet.findViewById(R.id.buy_bottom_edt_num)).getText().toString());
	}

	@Test
	public void theWatchListLabelFollowsASwipe() throws Exception {
		open();
		// Item "1" is the 10-yuan silver contract.
		tap(R.id.frag_deal_zixuan_lin); // 白银10元 goes on the watch list
		swipe(main.get().findViewById(R.id.rl_layout2), -200);
		waitFor(() -> text(R.id.frag_deal_title).equals("原油(桶)"));
		// Crude is not on the watch list, so after the swipe the label must show the add text
		// again.
		assertEquals(main.get().getString(R.string.add_zixuan), text(R.id.frag_deal_zixuan_add));
	}

	@Test
	public void theTitleOpensTheProductSwitch() throws Exception {
		open();
		tap(R.id.frag_deal_title);
		// The switch_con entry of the popup that the title opened selects crude.
		deal.pop.getContentView().findViewById(R.id.switch_con).performClick();
		waitFor(() -> text(R.id.frag_deal_title).equals("原油(桶)"));
		assertEquals("CON", deal.lincode);
	}

	@Test
	public void watchListToggle() throws Exception {
		open();
		Context c = main.get();
		tap(R.id.frag_deal_zixuan_lin);
		assertEquals(c.getString(R.string.del_zixuan), text(R.id.frag_deal_zixuan_add));
		// The Itemid preferences map an item id to "-" while it is on the watch list and to "+"
		// once it is removed. The mytb table gains and loses the row in step with this.
		assertEquals("-", c.getSharedPreferences("Itemid", 0).getString("1", ""));
		assertEquals("1", DataHelper.getDataHelper().query().get(0).getItemId()); // in mytb
		tap(R.id.frag_deal_zixuan_lin);
		assertEquals(c.getString(R.string.add_zixuan), text(R.id.frag_deal_zixuan_add));
		assertEquals("+", c.getSharedPreferences("Itemid", 0).getString("1", ""));
		assertTrue(DataHelper.getDataHelper().query().isEmpty());
	}

	@Test
	public void buyingNeedsLoginAndAnAccount() throws Exception {
		open();
		// Logged out, a trade button opens the login screen.
		buy(R.id.frag_deal_maizhang);
		assertEquals(LoginNewActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		State.User u = logIn();
		// The stub reports that a mobile number must be bound, and buying then leads to
		// registration.
		u.needBindMobile = "1";
		buy(R.id.frag_deal_maidie);
		assertEquals(RegisteNewInputActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		u.needBindMobile = "0";
		buy(R.id.frag_deal_maizhang);
		// realName is unset, so the buy leads to the dialog_sm_ok dialog, which opens
		// BindCardActivity with type "0".
		click(R.id.dialog_sm_ok);
		Intent i = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(BindCardActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("0", i.getStringExtra("type"));
		// a bulk contract needs an opened account
		tap(R.id.frag_deal_deal_danjia);
		((ListView) ReflectionHelpers.getField(deal, "pop_lv")).performItemClick(null, 2, 2);
		// Buying the bulk contract (position 2) without an opened account shows dialog_kaihu_ok,
		// which leads to BindCardActivity with type "1".
		buy(R.id.frag_deal_maizhang);
		click(R.id.dialog_kaihu_ok);
		i = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(BindCardActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("1", i.getStringExtra("type"));
	}

	@Test
	public void microBuyBooksTheOrder() throws Exception {
		State.User u = logIn();
		u.realName = "1";
		u.credit(1000);
		// Gives the user one ticket, which the sheet lists in deal.list_tickets.
		u.addTicket(1, 30);
		open();
		buy(R.id.frag_deal_maizhang);
		Dialog sheet = dialogWith(R.id.pop_buy_jiacang);
		assertEquals(1, deal.list_tickets.size());
		sheet.findViewById(R.id.buy_bottom_max_img).performClick();
		// Two taps on the plus image give 2 lots, which cost 20 in margin at 10 per lot.
		sheet.findViewById(R.id.buy_bottom_max_img).performClick();
		assertEquals("2", ((TextView) sheet.findViewById(R.id.buy_bottom_edt_num)).getText().toString());
		assertEquals("20", ((TextView) sheet.findViewById(R.id.buy_bottom_baozhengjin)).getText().toString());
		((CheckBox) sheet.findViewById(R.id.pop_buy_cb)).setChecked(true); // pay from the gift balance
		// Ticking the box switches the balance label to the gift balance. Unticking it goes back
		// to the cash balance, which this order is paid from.
		assertEquals("可用赠金：", ((TextView) sheet.findViewById(R.id.buy_bottom_yue_tv)).getText().toString());
		((CheckBox) sheet.findViewById(R.id.pop_buy_cb)).setChecked(false);
		sheet.findViewById(R.id.buy_bottom_max_tv).performClick();
		// The max button fills in the contract's buyLimit of 50, and then the test sets 2 again.
		assertEquals("50", ((TextView) sheet.findViewById(R.id.buy_bottom_edt_num)).getText().toString()); // buyLimit
		((TextView) sheet.findViewById(R.id.buy_bottom_edt_num)).setText("2");
		// The sheet's order button opens a confirmation dialog, and dialog_ok in that dialog
		// places the order.
		sheet.findViewById(R.id.pop_buy_jiacang).performClick();
		click(R.id.dialog_ok);
		assertEquals("购买成功", awaitToast());
		assertEquals(2, u.positionCount("1"));
		assertEquals("2", u.tickets.get(0).status); // the ticket is spent
		// Worked example: 1000 - 2 x 10 margin - 2 x 1 fee + 1 ticket = 979, which is written as
		// 1000 - 20 - 1.
		assertEquals(1000 - 20 - 1, u.available(), 0.001); // 2 lots: margin 10 and fee 1 each, less the 1 yuan ticket
	}

	@Test
	public void aNewSheetPaysAsItsBoxShows() throws Exception {
		State.User u = logIn();
		u.realName = "1";
		u.credit(1000);
		open();
		buy(R.id.frag_deal_maizhang);
		((CheckBox) dialogWith(R.id.pop_buy_jiacang).findViewById(R.id.pop_buy_cb)).setChecked(true); // pay from the gift balance
		dialogWith(R.id.pop_buy_jiacang).dismiss();
		buy(R.id.frag_deal_maizhang);
		Dialog sheet = dialogWith(R.id.pop_buy_jiacang);
		((TextView) sheet.findViewById(R.id.buy_bottom_edt_num)).setText("1");
		sheet.findViewById(R.id.pop_buy_jiacang).performClick();
		click(R.id.dialog_ok);
		assertEquals("购买成功", awaitToast());
	}

	@Test
	public void bulkBuyWithTradePasswordLimitPriceAndStops() throws Exception {
		State.User u = logIn();
		u.realName = "1";
		// accountType "1" means an opened account, so the bulk contract reaches the buy sheet.
		u.accountType = "1";
		u.credit(100000);
		open();
		tap(R.id.frag_deal_deal_danjia);
		ListView lv = ReflectionHelpers.getField(deal, "pop_lv");
		lv.performItemClick(null, 2, 2);
		buy(R.id.frag_deal_maizhang);
		Dialog sheet = dialogWith(R.id.pop_buy_jiacang);
		((TextView) sheet.findViewById(R.id.buy_bottom_edt_num)).setText("1");
		// a limit price inside the bounds the quote sets is taken
		((CheckBox) sheet.findViewById(R.id.cb_xianjia)).setChecked(true);
		// Ticking the limit-price box waits for a quote. The manual poll supplies one, and the min
		// and max bounds are filled from it.
		deal.handler.sendEmptyMessage(0);
		waitFor(() -> ((TextView) sheet.findViewById(R.id.pop_buy_limit_min)).getText().length() > 0);
		int low = Integer.parseInt(((TextView) sheet.findViewById(R.id.pop_buy_limit_min)).getText().toString());
		// The bounds are 20 apart, so low + 5 lies inside them and no toast may follow.
		assertEquals(low + 20, Integer.parseInt(((TextView) sheet.findViewById(R.id.pop_buy_limit_max)).getText().toString()));
		ShadowToast.reset();
		((TextView) sheet.findViewById(R.id.pop_buy_et_xinajia)).setText(String.valueOf(low + 5));
		assertNull(ShadowToast.getTextOfLatestToast());
		((CheckBox) sheet.findViewById(R.id.cb_xianjia)).setChecked(false);
		((TextView) sheet.findViewById(R.id.buy_bottom_edt_num)).setText("1");
		// wrong trade password: retry or the forgotten-password screen
		sheet.findViewById(R.id.pop_buy_jiacang).performClick();
		((TextView) dialogWith(R.id.dialog_et_pwd).findViewById(R.id.dialog_et_pwd)).setText("654321");
		waitFor(() -> dialogWith(R.id.dialog_pwd_forget) != null);
		click(R.id.dialog_pwd_forget);
		Intent f = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(ForgetNewActivity.class.getName(), f.getComponent().getClassName());
		// Type "1" on ForgetNewActivity is the extra that comes with the trade-password reset.
		assertEquals("1", f.getStringExtra("type"));
		sheet.findViewById(R.id.pop_buy_jiacang).performClick();
		((TextView) dialogWith(R.id.dialog_et_pwd).findViewById(R.id.dialog_et_pwd)).setText("123456");
		// With the right password the order is booked on item "3", and the stop-loss and
		// take-profit dialog opens.
		waitFor(() -> dialogWith(R.id.queren_save) != null);
		assertEquals(1, u.positionCount("3"));
		Dialog stops = dialogWith(R.id.queren_save);
		int price = Integer.parseInt(((TextView) stops.findViewById(R.id.dialog_order_price)).getText().toString());
		// a stop-loss within the float limit (10) below the price is refused and the dialog stays
		((TextView) stops.findViewById(R.id.queren_zhisun)).setText(String.valueOf(price - 5));
		stops.findViewById(R.id.queren_save).performClick();
		assertEquals("您输入的止损单价小于最小浮动比率", ShadowToast.getTextOfLatestToast());
		assertTrue(stops.isShowing());
		((TextView) stops.findViewById(R.id.queren_zhisun)).setText("");
		((TextView) stops.findViewById(R.id.queren_zhiying)).setText(String.valueOf(price + 50));
		ShadowToast.reset();
		// An empty stop-loss and a take-profit 50 above the price are accepted. A toast follows
		// and the dialog closes.
		stops.findViewById(R.id.queren_save).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertFalse(stops.isShowing());
	}

	@Test
	public void landscapeGetsTheExtrasItReads() throws Exception {
		open();
		tap(R.id.img_switch);
		Intent i = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LandBuyActivity.class.getName(), i.getComponent().getClassName());
		// Each default differs from the expected value, so every assertion proves that the extra
		// was really put on the intent.
		assertEquals(10, i.getIntExtra("buyPrice", 1));
		assertEquals(0, i.getIntExtra("ptype", -1));
		assertEquals(1f, i.getFloatExtra("ratio", 0), 0);
		assertEquals("Ag", i.getStringExtra("lincode"));
		assertEquals("1", i.getStringExtra("itemId"));
	}

	@Test
	public void nightAndDayColours() throws Exception {
		open();
		for (String model : new String[] { "night", "day" }) {
			// The mode is written to the model preferences before the event is posted, so the
			// views read the new value when they recolour.
			main.get().getSharedPreferences("model", 0).edit().putString("model", model).commit();
			EventBus.getDefault().post(new MyEvent(model));
			waitFor(() -> true);
			draw(kline());
			boolean night = model.equals("night");
			// The K-line background is black24 at night and white by day. The quote area behind it
			// is black2b at night.
			assertEquals(color(night ? R.color.black24 : R.color.white), ((ColorDrawable) kline().getBackground()).getColor());
			assertEquals(color(night ? R.color.black2b : R.color.white), ((ColorDrawable) main.get().findViewById(R.id.rl_layout2).getBackground()).getColor());
		}
	}

	int color(int id) {
		// Uses Resources.getColor(int) with no theme, the same lookup for every colour asserted
		// above.
		return main.get().getResources().getColor(id);
	}
}
