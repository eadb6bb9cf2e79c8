/*
 * Robolectric tests of MainActivity's home tab, run against the stubbed server in api. They cover
 * the quote strip, the watch-list grid, the intraday chart, news and the profit ranking, the
 * header and red packet by login and account state, an expired session with a closed market, and
 * the pull-to-refresh, banner, first-run guide and night colours. home() opens the activity, marks
 * the guide as seen unless asked not to, and waits until the price leaves its "--" placeholder.
 * close() pauses the activity and lets pending replies land before stopping it. The helpers send
 * raw touches, move the main looper's clock and compute tile centres. login() gives a stub user a
 * server session and stores it so that the app starts already logged in.
 */
package com.obtevel.app.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.activity.BindCardActivity;
import com.obtevel.app.activity.BindCardOpenAccount;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.activity.MyKaquanActivity;
import com.obtevel.app.activity.NewYingliActivity;
import com.obtevel.app.activity.RegisteNewInputActivity;
import com.obtevel.app.beans.GridViewBean;
import com.obtevel.app.beans.ItemListResponse;
import com.obtevel.app.beans.MyEvent;
import com.obtevel.app.db.DataHelper;
import com.obtevel.app.event.HeadEvent;
import com.obtevel.app.kline.view.DongTaiView;
import com.obtevel.app.riceball.net.RequestAPI;
import com.obtevel.app.ui.BuyGoodsDealActivity;
import com.obtevel.app.ui.MainActivity;
import com.obtevel.app.ui.NoticeActivity;
import com.obtevel.app.ui.ZiXuanActivity;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.widget.GuideView;

import de.greenrobot.event.EventBus;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.api.Market;
import stubs.api.NewsApi;
import stubs.api.State;

public class FragDongTaiTest extends AppTest {

	/**
	 * Kept in a field so that close() can shut the activity down once the test ends.
	 */
	ActivityController<MainActivity> main;

	/** Opens the app on its home tab (first-run guide already seen unless guide). */
	MainActivity home(boolean guide) throws Exception {
		if (!guide)
			PreferenceHelper.SavaFirst(ctx(), "00");
		// Without extras the activity opens on the home tab.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> !text(R.id.frag_dt_curp).equals("--"));
		return main.get();
	}

	@After
	public void close() throws Exception {
		if (main == null)
			return;
		// replies still under way land before the screen goes, not in the next test (they touch its views)
		main.pause();
		// Moves the looper clock while waiting, so that frame callbacks and delayed replies are
		// delivered before stop and destroy.
		waitForFrames(AppTest::settled);
		main.stop().destroy();
	}

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	<T extends View> T view(int id) {
		return main.get().findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	String next() {
		// Takes the intent off the queue, so each started screen is reported once. Null means
		// nothing was started.
		Intent i = shadowOf(main.get()).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	static void touch(View v, int action, float x, float y) {
		// downTime is 0 and eventTime is the current uptime, so a later MOVE or UP can come after
		// a real pause, such as the long press below.
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static void idle(long millis) {
		// Advances the paused main looper's clock, which runs every task and delayed post that
		// falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Centre of tile i of the watch-list grid (2 columns). */
	static float[] tile(ViewGroup grid, int i, int rows) {
		// Example: a 480x400 grid with 2 rows, tile 1 gives x = 1.5 x 480 / 2 = 360 and y = 0.5 x
		// 400 / 2 = 100.
		return new float[] { (i % 2 + 0.5f) * grid.getWidth() / 2, (i / 2 + 0.5f) * grid.getHeight() / rows };
	}

	/** A user with a server session; the app holds the session as if it had logged in. */
	State.User login(String tel) {
		// Uses the same stored password string as the other stub users in this file.
		State.User u = api.state.addUser(tel, "MTIzNDU2");
		String cookie = "SESSION=" + api.state.newSession(u);
		PreferenceHelper.saveCookieP(ctx(), cookie);
		// The same cookie is stored both as the cookie and as the token, so a non-empty token
		// marks the app as logged in.
		PreferenceHelper.saveToken(ctx(), cookie);
		return u;
	}

	@Test
	public void quoteStripPollsSwipesAndOpensTradeTab() throws Exception {
		home(false);
		assertEquals("白银(千克)", text(R.id.frag_dt_pname));
		int price = Integer.parseInt(text(R.id.frag_dt_curp));
		// The strip rounds the price, so the checks allow a difference of 5.
		assertEquals(api.market.quote("Ag").price, price, 5);
		// The buy price shown is the current price plus 6, and the sell price equals the current
		// price.
		assertEquals(price + 6, Integer.parseInt(text(R.id.frag_dt_buy)));
		assertEquals(price, Integer.parseInt(text(R.id.frag_dt_sell)));
		Market.Quote q = api.market.quote("Ag");
		assertEquals(Math.round(q.high), Integer.parseInt(text(R.id.frag_dt_high)), 5);
		// the 5 s poll follows the moving price
		api.market.advance(6 * 3600_000L);
		waitFor(() -> Math.abs(Integer.parseInt(text(R.id.frag_dt_curp)) - api.market.quote("Ag").price) < 5);
		assertTrue(Math.abs(Integer.parseInt(text(R.id.frag_dt_curp)) - api.market.quote("Ag").price) < 5);
		// a swipe shows the next product, a tap opens the trade tab
		View strip = view(R.id.frag_dt_ll_sliding);
		touch(strip, MotionEvent.ACTION_DOWN, 100, 10);
		// DOWN at x=100 and UP at x=200, a swipe to the right, brings up the crude product.
		touch(strip, MotionEvent.ACTION_UP, 200, 10);
		assertEquals("原油(吨)", text(R.id.frag_dt_pname));
		// a poll under way has emptied the price lists: its reply shows the prices
		Object home = ((Object[]) ReflectionHelpers.getField(main.get(), "fragments"))[0];
		waitFor(() -> !((List<?>) ReflectionHelpers.getField(home, "listhigh")).isEmpty());
		assertEquals(api.market.quote("CON").price, Integer.parseInt(text(R.id.frag_dt_curp)), 5);
		touch(strip, MotionEvent.ACTION_DOWN, 100, 10);
		// DOWN and UP at the same point are a tap, which switches to the trade tab once idle()
		// runs the posted work.
		touch(strip, MotionEvent.ACTION_UP, 100, 10);
		idle(100);
		int selected = main.get().getResources().getColor(R.color.redtextcolor);
		// The trade tab's label turns to the selected red colour.
		assertEquals(selected, ((TextView) view(R.id.zixun_text)).getCurrentTextColor());
	}

	@Test
	public void watchListSeededOpensProductReordersAndEdits() throws Exception {
		home(false);
		ViewGroup grid = view(R.id.frag_dt_gds);
		// The grid has four children: the three seeded products plus the add tile.
		waitFor(() -> grid.getChildCount() == 4 && grid.getWidth() > 0);
		List<GridViewBean> saved = DataHelper.getDataHelper().query();
		assertEquals(3, saved.size());
		// The seeded items are also marked "-" in the Itemid preferences, the watch-list flag.
		assertEquals("-", ctx().getSharedPreferences("Itemid", 0).getString(saved.get(0).getItemId(), ""));
		// a tile opens the product screen with its extras
		float[] p = tile(grid, 0, 2);
		touch(grid, MotionEvent.ACTION_DOWN, p[0], p[1]);
		touch(grid, MotionEvent.ACTION_UP, p[0], p[1]);
		Intent i = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(BuyGoodsDealActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(saved.get(0).getName(), i.getStringExtra("title"));
		assertEquals(saved.get(0).getItemId(), i.getStringExtra("itemid"));
		assertEquals(saved.get(0).getGoodstype(), i.getIntExtra("type", -9));
		// The -9 defaults make a missing extra fail rather than match.
		assertEquals(saved.get(0).getItemBuyprice(), i.getIntExtra("price", -9));
		assertEquals(saved.get(0).getCode(), ((ItemListResponse.Categories) i.getSerializableExtra("categories")).getCode());
		// a long press and drag puts the first tile second, in the saved order too
		float[] q = tile(grid, 1, 2);
		touch(grid, MotionEvent.ACTION_DOWN, p[0], p[1]);
		// A second of looper time turns the touch into a long press, which starts the drag.
		idle(1000);
		touch(grid, MotionEvent.ACTION_MOVE, q[0], q[1]);
		touch(grid, MotionEvent.ACTION_UP, q[0], q[1]);
		List<GridViewBean> moved = DataHelper.getDataHelper().query();
		// The drag onto tile 1 swaps the first two rows in the table.
		assertEquals(saved.get(0).getItemId(), moved.get(1).getItemId());
		assertEquals(saved.get(1).getItemId(), moved.get(0).getItemId());
		// the add tile and the edit icon open the watch-list editor
		grid.getChildAt(3).findViewById(R.id.item_dt_gridview_add).performClick();
		assertEquals(ZiXuanActivity.class.getName(), next());
		view(R.id.frag_dt_bianj).performClick();
		assertEquals(ZiXuanActivity.class.getName(), next());
	}

	@Test
	public void chartShowsTheIntradayBars() throws Exception {
		home(false);
		DongTaiView chart = view(R.id.dongtaiview);
		waitFor(() -> chart.getOHLCData().size() > 0);
		List<Market.Bar> bars = api.market.minuteBars("Ag", 5);
		// The chart fits one bar per 6 pixels after a 110 dp margin. For example, width 480 at
		// density 1.5 gives (480 - 165) / 6 = 52.5, which the int cast cuts to 52.
		int count = (int) ((ctx().getResources().getDisplayMetrics().widthPixels
				- 110 * ctx().getResources().getDisplayMetrics().density) / 6);
		assertEquals(count, chart.getOHLCData().size());
		// the newest bar comes first (drawn at the right edge)
		assertEquals(bars.get(bars.size() - 1).open, chart.getOHLCData().get(0).getOpen(), 0.01);
		assertEquals(bars.get(bars.size() - 2).close, chart.getOHLCData().get(1).getClose(), 0.01);
	}

	@Test
	public void newsAndProfitRanking() throws Exception {
		for (int i = 1; i <= 6; i++)
			api.state.addUser("1380000000" + i, "MTIzNDU2").totalProfitLoss = i * 100;
		api.state.notices.add(new NewsApi.Notice("news_notice", "停盘公告", "明日停盘", api.market.now()));
		home(false);
		ListView news = view(R.id.dongtai_zixun), ranking = view(R.id.dongtai_yingli);
		waitFor(() -> news.getAdapter() != null && ranking.getAdapter() != null);
		assertEquals(2, news.getAdapter().getCount());
		assertEquals("停盘公告", ((TextView) news.getAdapter().getView(0, null, news).findViewById(R.id.item_zixun_title)).getText());
		assertEquals(5, ranking.getAdapter().getCount());
		View top = ranking.getAdapter().getView(0, null, ranking);
		// The top entry is the user ending in 6, with the middle digits of the number masked.
		assertEquals("138****0006", ((TextView) top.findViewById(R.id.yingli_item_name)).getText());
		assertEquals("+600.00元", ((TextView) top.findViewById(R.id.yingli_item_value)).getText());
		view(R.id.include_zixun_rel).performClick();
		assertEquals(NoticeActivity.class.getName(), next());
		view(R.id.frag_dt_img).performClick();
		assertEquals(NoticeActivity.class.getName(), next());
		// the arrow opens the whole ranking
		view(R.id.right_yingli).performClick();
		Intent i = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(NewYingliActivity.class.getName(), i.getComponent().getClassName());
		NewYingliActivity all = Robolectric.buildActivity(NewYingliActivity.class, i).setup().get();
		ListView list = all.findViewById(R.id.newyingli_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(6, list.getAdapter().getCount());
		// with the server unreachable, or no network at all, no spinner stays over the screen
		System.setProperty(RequestAPI.HOST_SETTING, "http://127.0.0.1:1");
		NewYingliActivity failed = Robolectric.buildActivity(NewYingliActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog spinner = ReflectionHelpers.getField(failed, "dialog");
		// The loading dialog must close after the failure rather than staying over the screen.
		waitFor(() -> !spinner.isShowing());
		assertFalse(spinner.isShowing());
		// With no active network the activity never creates its dialog, so the field stays null.
		shadowOf(failed.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		NewYingliActivity offline = Robolectric.buildActivity(NewYingliActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ReflectionHelpers.getField(offline, "dialog"));
	}

	@Test
	public void loggedOutHeaderAndRedPacket() throws Exception {
		home(false);
		assertEquals("未登录", text(R.id.frag_dt_topLogin));
		view(R.id.frag_dt_topButton).performClick();
		assertEquals(LoginNewActivity.class.getName(), next());
		view(R.id.frag_dongtai_img_hongbao).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// While logged out, the red packet's claim button leads to login and closes the dialog.
		d.findViewById(R.id.hongbao_dialog_imglingqu).performClick();
		assertEquals(LoginNewActivity.class.getName(), next());
		assertTrue(!d.isShowing());
	}

	@Test
	public void headerShowsTheUserAfterALogin() throws Exception {
		api.state.addUser("13800000009", "MTIzNDU2").nickname = "老王";
		home(false);
		view(R.id.frag_dt_topButton).performClick();
		// Builds the started LoginNewActivity through AppTest.screen.
		LoginNewActivity login = screen(LoginNewActivity.class, shadowOf(main.get()).getNextStartedActivity()).get();
		((TextView) login.findViewById(R.id.login_new_tel)).setText("13800000009");
		((TextView) login.findViewById(R.id.login_new_pwd)).setText("123456");
		Thread.sleep(1000); // taps under 1 s apart are dropped
		login.findViewById(R.id.login_new_btn).performClick();
		waitFor(login::isFinishing);
		// MainActivity is singleTask: the running one is handed the login's intent
		main.newIntent(shadowOf(login).getNextStartedActivity());
		// The header shows the nickname the stub returned for this user.
		assertEquals("老王", text(R.id.frag_dt_topLogin));
	}

	@Test
	public void loggedInHeaderAndRedPacketByAccountState() throws Exception {
		State.User u = login("13800000009");
		PreferenceHelper.saveNickName(ctx(), "小明");
		home(false);
		Object home = ((Object[]) ReflectionHelpers.getField(main.get(), "fragments"))[0];
		assertEquals("小明", text(R.id.frag_dt_topLogin));
		EventBus.getDefault().post(new HeadEvent(HeadEvent.Event.NICK_NAME, "老王"));
		// The header updates as soon as the HeadEvent is posted, with no wait.
		assertEquals("老王", text(R.id.frag_dt_topLogin));
		view(R.id.frag_dt_topButton).performClick();
		assertEquals("com.obtevel.app.activity.MyCashActivity", next());
		// Columns: needBindMobile, realName, accountType, and the screen the red packet must open.
		String[][] states = { { "1", "0", "0", RegisteNewInputActivity.class.getName() },
				{ "0", "0", "0", BindCardActivity.class.getName() }, { "0", "1", "0", BindCardOpenAccount.class.getName() },
				{ "0", "1", "1", MyKaquanActivity.class.getName() } };
		for (String[] s : states) {
			u.needBindMobile = s[0];
			u.realName = s[1];
			u.accountType = s[2];
			u.name = "张三";
			// the account is fetched again each time the tab is shown
			main.get().showTab(3);
			main.get().showTab(0);
			// Waits until the fragment's copies of the three flags match the row.
			waitFor(() -> s[0].equals(ReflectionHelpers.getField(home, "needBindMobile"))
					&& s[1].equals(ReflectionHelpers.getField(home, "realName"))
					&& s[2].equals(ReflectionHelpers.getField(home, "accountType")));
			view(R.id.frag_dongtai_img_hongbao).performClick();
			// Only an account that is not opened (accountType "0") shows the red-packet dialog
			// first. Otherwise the tap opens the screen directly.
			if (s[2].equals("0"))
				ShadowDialog.getLatestDialog().findViewById(R.id.hongbao_dialog_imglingqu).performClick();
			Intent i = shadowOf(main.get()).getNextStartedActivity();
			assertEquals(s[3], i.getComponent().getClassName());
			if (s[3].contains("BindCard")) {
				// Both bind-card screens receive type "1" and the real name the stub returned.
				assertEquals("1", i.getStringExtra("type"));
				assertEquals("张三", i.getStringExtra("name"));
			}
		}
	}

	@Test
	public void invalidSessionLogsOutAndClosedMarketStopsPolling() throws Exception {
		PreferenceHelper.saveCookieP(ctx(), "SESSION=gone");
		PreferenceHelper.saveToken(ctx(), "SESSION=gone");
		api.setMarketOpen(false);
		PreferenceHelper.SavaFirst(ctx(), "00");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// The stub rejects the unknown session, and the app clears its stored token.
		waitFor(() -> PreferenceHelper.getToken(ctx()).isEmpty());
		assertEquals("", PreferenceHelper.getToken(ctx()));
		// "888": the quote stays empty and the 5 s poll (and clock) is stopped
		Object home = ((Object[]) ReflectionHelpers.getField(main.get(), "fragments"))[0];
		// A null timer means the 5-second poll was cancelled.
		waitFor(() -> ReflectionHelpers.getField(home, "timer") == null);
		assertEquals(null, ReflectionHelpers.getField(home, "timer"));
		assertEquals("--", text(R.id.frag_dt_curp));
	}

	/** waitFor with the clock moving, so that the paused frames (layout passes) run too. */
	static void waitForFrames(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Runs at most 500 rounds of 20 ms looper time plus 20 ms of real time, about 10 s each,
		// and returns without failing when the condition never holds.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle(20);
			Thread.sleep(20);
		}
	}

	@Test
	public void pullToRefreshBannerGuideAndNightColours() throws Exception {
		// the guide's hand repeats its animation for ever: frames run only as the clock moves
		ShadowChoreographer.setPaused(true);
		// true leaves the first-run flag unset, so the guide shows.
		home(true);
		// first run: three guide overlays, then the red packet
		ViewGroup decor = (ViewGroup) main.get().getWindow().getDecorView();
		for (int step = 0; step < 3; step++) {
			GuideView guide = null;
			// Looks for the current GuideView among the decor's children. A click dismisses it,
			// and the next step looks again.
			for (int c = 0; c < decor.getChildCount(); c++)
				if (decor.getChildAt(c) instanceof GuideView)
					guide = (GuideView) decor.getChildAt(c);
			assertNotNull(guide);
			guide.performClick();
		}
		// The red-packet dialog follows the third overlay.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("00", PreferenceHelper.GetFirst(ctx()));
		ShadowDialog.getLatestDialog().dismiss();
		// the banner moves on by itself (the window attaches on the first frame)
		idle(1000);
		ImageView banner = (ImageView) ((ViewGroup) view(R.id.message_viewflow)).getChildAt(0);
		assertEquals(R.drawable.img_banner1, shadowOf(banner.getDrawable()).getCreatedFromResId());
		// Another 4.6 s of looper time makes the banner advance from the first image to the
		// second.
		idle(4600);
		banner = (ImageView) ((ViewGroup) view(R.id.message_viewflow)).getChildAt(0);
		assertEquals(R.drawable.img_banner2, shadowOf(banner.getDrawable()).getCreatedFromResId());
		// pulling the page down reloads it
		api.state.notices.add(new NewsApi.Notice("news_important", "突发新闻", "", api.market.now()));
		View pull = view(R.id.main_pull_refresh_view);
		// A 390-pixel drag down, from y=10 to y=400, pulls the page far enough to reload it.
		touch(pull, MotionEvent.ACTION_DOWN, 50, 10);
		touch(pull, MotionEvent.ACTION_MOVE, 50, 400);
		touch(pull, MotionEvent.ACTION_UP, 50, 400);
		// Lets the refresh's delayed steps run, so the reload fetches the notice just added.
		idle(1100);
		ListView news = view(R.id.dongtai_zixun);
		waitForFrames(() -> "突发新闻".equals(((TextView) news.getAdapter().getView(0, null, news)
				.findViewById(R.id.item_zixun_title)).getText().toString()));
		assertEquals("突发新闻", ((TextView) news.getAdapter().getView(0, null, news).findViewById(R.id.item_zixun_title)).getText());
		// night colours, kept on other events (a purchase posts "updateTicket")
		ctx().getSharedPreferences("model", 0).edit().putString("model", "night").commit();
		EventBus.getDefault().post(new MyEvent("night"));
		// At night the chart uses black27 and the scroll view view20.
		int night = ctx().getResources().getColor(R.color.black27);
		assertEquals(ctx().getResources().getColor(R.color.view20), ((ColorDrawable) view(R.id.frag_dt_sv).getBackground()).getColor());
		assertEquals(night, ((ColorDrawable) view(R.id.dongtaiview).getBackground()).getColor());
		EventBus.getDefault().post(new MyEvent("updateTicket"));
		// An unrelated MyEvent such as "updateTicket" must leave the night colour in place.
		assertEquals(night, ((ColorDrawable) view(R.id.dongtaiview).getBackground()).getColor());
	}
}
