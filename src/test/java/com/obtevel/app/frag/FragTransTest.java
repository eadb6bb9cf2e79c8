/*
 * Drives TransferAccountActivity as the "my" tab opens it, against FundsApi state prepared by the
 * FundsAppTest helpers. Tests pick cards from a popup list and enter amounts through wheels or
 * text. They then check the toasts, the started activities, and the user's balance and records on
 * the server. The rows helper renders every adapter row as "orderid amount status" text, so a
 * whole records list compares as one string. The pull helper drives the list's refresh and
 * load-more. The last test ends the session on the server and checks that the app reports it and
 * clears its token.
 */
package com.obtevel.app.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belririx.app.ui.R;
import com.obtevel.app.FundsAppTest;
import com.obtevel.app.activity.NewIdCardActivity;
import com.obtevel.app.activity.TransferAccountActivity;
import com.obtevel.app.riceball.net.RequestAPI;
import com.obtevel.app.ui.BaseWebActivity;
import com.obtevel.app.utils.ChoiceTime;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.widget.WheelView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.api.FundsApi;

/** 充值、提现和两个记录页（TransferAccountActivity 的四个页签），如"我的"页打开它那样。 */
public class FragTransTest extends FundsAppTest {

	/** As FragMy opens it: the balance shown there and the tab. */
	private static TransferAccountActivity open(int position) {
		// The deposit tab shows the "300.00" string as given. The tests use position 0 for
		// deposit, 1 for withdrawal and 2 for the charge records.
		Intent i = new Intent().putExtra("balance", "300.00").putExtra("position", position);
		// setup runs create, start and resume, so the views exist on return.
		return Robolectric.buildActivity(TransferAccountActivity.class, i).setup().get();
	}

	private static void pickCard(TransferAccountActivity a, int bankRow, int n, int position) throws Exception {
		// Opens the card popup, waits for the list to hold n cards, then clicks the card at
		// position, passing the same value as its id.
		a.findViewById(bankRow).performClick();
		cardList(R.id.trcash_pop_list, n).performItemClick(null, position, position);
	}

	/** Rows of a records tab, "orderid amount desc" each. */
	private static String rows(TransferAccountActivity a, int listId) {
		PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(listId);
		// A missing view or adapter yields an empty string, so an empty list also matches "".
		ListAdapter ad = lv == null ? null : lv.getRefreshableView().getAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			// Passing a null convertView builds a fresh row for each index.
			View row = ad.getView(i, null, null);
			s.append(text(row, R.id.item_zz_tv_id)).append(' ').append(text(row, R.id.item_zz_tv_cash)).append(' ')
					.append(text(row, R.id.item_zz_tv_isau)).append('\n');
		}
		return s.toString();
	}

	private static void assertRows(String expected, TransferAccountActivity a, int listId) throws Exception {
		// The list fills asynchronously, so the text is polled until it matches.
		waitFor(() -> rows(a, listId).equals(expected));
		assertEquals(expected, rows(a, listId));
	}

	/** The seeded charges CZ{from} down to CZ{to}, as the records list shows them. */
	private static String charges(int from, int to) {
		StringBuilder s = new StringBuilder();
		// Counts down, so newest first. charges(12, 3) gives ten lines from "CZ12 120.00 已支付" to
		// "CZ3 30.00 已支付", since the amount i*10 prints as i followed by "0.00".
		for (int i = from; i >= to; i--)
			s.append("CZ" + i + " " + i + "0.00 已支付\n");
		return s.toString();
	}

	private static void pull(TransferAccountActivity a, int listId, boolean down) throws Exception {
		((PullToRefreshListView) a.findViewById(listId)).pull(down);
		// Running the main looper 500 ms ahead lets the refresh or load-more callbacks queued by
		// the pull finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static String get(String url) throws Exception {
		// try-with-resources closes the stream, and the whole body is decoded as UTF-8.
		try (InputStream in = new URL(RequestAPI.hostUrl(url)).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void depositOpensThePaymentPageAndStaysUnpaidUntilPaid() throws Exception {
		// Balance starts at 0, which stays so while the charge is unpaid.
		loggedIn(0);
		card("6222021234567890", "工商银行");
		TransferAccountActivity a = open(0);
		assertEquals("300.00", text(a, R.id.trans_in_yue));
		pickCard(a, R.id.trans_in_bank, 1, 0);
		// The label is the bank name plus the card's last four digits.
		assertEquals("工商银行(7890)", text(a, R.id.trans_in_bankname));
		a.findViewById(R.id.trans_img).performClick(); // the amount wheel
		View wheel = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) wheel.findViewById(R.id.mypop)).setCurrentItem(1);
		wheel.findViewById(R.id.fragtrin_pop_tv_ok).performClick();
		assertEquals("100", text(a, R.id.trans_in_money));
		Thread.sleep(1000);
		a.findViewById(R.id.trans_in_btn).performClick();
		// The order request answers asynchronously. peekNextStartedActivity leaves the intent
		// queued, so next still returns it.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent page = next(a);
		assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith("https://")); // it carries the session token
		BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class, page).setup().get();
		// The web view's last URL is fetched directly to read the page text it would show.
		String loaded = shadowOf((WebView) web.findViewById(R.id.baseweb_webview)).getLastLoadedUrl();
		assertTrue(get(loaded).contains("状态：未支付")); // the page the web view shows, from the stand-in
		a.findViewById(R.id.trans_search).performClick();
		// This deposit's order is the only record, so it sits at index 0.
		String orderid = user.funds.records.get(0).orderid;
		assertRows(orderid + " 100.00 未支付\n", a, R.id.search_lv);
		assertEquals(0, user.balance, 0);
		assertTrue(FundsApi.markPaid(api, orderid)); // the billing service reports the payment
		// After the payment is marked, a refresh shows the order as paid and the balance rises
		// from 0 to 100.
		pull(a, R.id.search_lv, true);
		assertRows(orderid + " 100.00 已支付\n", a, R.id.search_lv);
		assertEquals(100, user.balance, 0);
	}

	@Test
	public void withdrawalTakesTheBalanceAndShowsInItsRecords() throws Exception {
		loggedIn(300);
		card("6222021234567890", "工商银行");
		TransferAccountActivity a = open(1);
		pickCard(a, R.id.trans_out_bank, 1, 0);
		type(a, R.id.trans_out_money, "200");
		// 300 less 200 leaves 100. A second 200 request then fails with the insufficient-balance
		// toast and the balance stays 100.
		assertEquals("提现申请成功，200.00元将转入工商银行(7890)", tapForToast(a, R.id.trans_out_btn));
		assertEquals(100, user.balance, 0);
		assertEquals("可用余额不足", tapForToast(a, R.id.trans_out_btn));
		// The withdrawal records tab lists this order with its success status.
		a.findViewById(R.id.trans_search_tx).performClick();
		assertRows(user.funds.records.get(0).orderid + " 200.00 提现成功\n", a, R.id.searchtx_lv);
	}

	@Test
	public void thePickerAddsACardThatTheWithdrawalUsesAndDeletesOne() throws Exception {
		loggedIn(300);
		card("6222021234567890", "工商银行");
		// No balance extra here. The controller is kept so the activity can be paused while the
		// add-card screen is in front and resumed after it finishes.
		ActivityController<TransferAccountActivity> c = screen(TransferAccountActivity.class, new Intent().putExtra("position", 1));
		TransferAccountActivity a = c.get();
		a.findViewById(R.id.trans_out_bank).performClick();
		cardList(R.id.trcash_pop_list, 1);
		dialog().findViewById(R.id.trcash_pop_ll).performClick(); // 添加银行卡
		Intent addCard = next(a);
		assertEquals("1", addCard.getStringExtra("id")); // the withdrawal's slot
		NewIdCardActivity add = screen(NewIdCardActivity.class, addCard).get();
		c.pause();
		type(add, R.id.newid_name, "张三");
		add.findViewById(R.id.new_rl1).performClick();
		View banks = shadowOf(add.getApplication()).getLatestPopupWindow().getContentView();
		((GridView) banks.findViewById(R.id.choicebankname_grid)).performItemClick(null, 8, 8);
		type(add, R.id.newid_idcard, "6225880112345678");
		add.findViewById(R.id.newid_btns).performClick();
		waitFor(add::isFinishing);
		c.resume();
		// After resuming, the new card is preselected, shown as its bank plus last four digits
		// 5678.
		assertEquals("招商银行(5678)", text(a, R.id.trans_out_bankname));
		type(a, R.id.trans_out_money, "100");
		assertEquals("提现申请成功，100.00元将转入招商银行(5678)", tapForToast(a, R.id.trans_out_btn));
		a.findViewById(R.id.trans_out_bank).performClick();
		ListView lv = cardList(R.id.trcash_pop_list, 2);
		View row = lv.getAdapter().getView(0, null, lv);
		// The long press reveals the delete control on row 0, the original card. After deletion
		// one card remains, the new one.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
		row.findViewById(R.id.item_trcash_sc).performClick(); // 删除
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("招商银行", user.funds.cards.get(0).bank);
	}

	@Test
	public void amountsAndCardsAreCheckedBeforeSending() throws Exception {
		loggedIn(300);
		card("6222021234567890", "工商银行");
		TransferAccountActivity a = open(0);
		// Checks run in order: card first, then amount present, then the ten-yuan minimum. For
		// deposit, both "9" and "." fail the minimum.
		assertEquals("请选择银行卡", tapForToast(a, R.id.trans_in_btn));
		pickCard(a, R.id.trans_in_bank, 1, 0);
		assertEquals("请填写转入金额", tapForToast(a, R.id.trans_in_btn));
		type(a, R.id.trans_in_money, "9");
		assertEquals("充值金额最低为十元", tapForToast(a, R.id.trans_in_btn));
		type(a, R.id.trans_in_money, ".");
		assertEquals("充值金额最低为十元", tapForToast(a, R.id.trans_in_btn));
		a.findViewById(R.id.trans_out).performClick();
		// Switching to the withdrawal tab posts work to the main looper, so it is drained before
		// that tab's button is pressed.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择银行卡", tapForToast(a, R.id.trans_out_btn));
		pickCard(a, R.id.trans_out_bank, 1, 0);
		assertEquals("请写出转出金额", tapForToast(a, R.id.trans_out_btn));
		type(a, R.id.trans_out_money, "9.99");
		assertEquals("提现金额最低为十元", tapForToast(a, R.id.trans_out_btn));
		type(a, R.id.trans_out_money, ".");
		// For withdrawal, "." is refused as a missing amount, unlike on the deposit tab. No
		// attempt touches the 300 balance.
		assertEquals("请写出转出金额", tapForToast(a, R.id.trans_out_btn));
		assertEquals(300, user.balance, 0);
	}

	@Test
	public void recordsComeTenAPageAndTheSearchTakesTheChosenDates() throws Exception {
		loggedIn(0);
		String bindid = card("6222021234567890", "工商银行").bindid;
		// Twelve paid charges, CZ1 to CZ12, of 10 to 120.
		for (int i = 1; i <= 12; i++)
			user.funds.records.add(new FundsApi.Record("1", "CZ" + i, bindid, "工商银行(7890)", i * 10, "已支付"));
		TransferAccountActivity a = open(2);
		// The first page holds the ten newest records. Load-more appends CZ2 and CZ1, and a
		// refresh returns to the first page.
		assertRows(charges(12, 3), a, R.id.search_lv);
		pull(a, R.id.search_lv, false);
		assertRows(charges(12, 1), a, R.id.search_lv);
		pull(a, R.id.search_lv, true);
		assertRows(charges(12, 3), a, R.id.search_lv);
		// the search starts again at page 0 with the dates picked on the wheels: last year has none
		for (int label : new int[] { R.id.search_date_tv_end, R.id.search_date_tv_start }) {
			// Each date label is set through its own clickable. The end date is picked before the
			// start date.
			a.findViewById(label == R.id.search_date_tv_end ? R.id.search_date_end : R.id.search_date_start).performClick();
			View pop = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
			((WheelView) pop.findViewById(R.id.fragsearch_wheel1)).setCurrentItem(8);
			pop.findViewById(R.id.fragsearch_pop_tv_ok).performClick();
		}
		assertTrue(text(a, R.id.search_date_tv_start).startsWith(ChoiceTime.year[8])); // the year before ChoiceTime's load
		// A search over a range with no records toasts and empties the list. The combined label
		// then reads start-end.
		assertEquals("暂无充值记录！", tapForToast(a, R.id.search_btn));
		assertRows("", a, R.id.search_lv);
		assertEquals(text(a, R.id.search_date_tv_start) + "-" + text(a, R.id.search_date_tv_end), text(a, R.id.search_date));
	}

	@Test
	public void anEndedSessionIsToldAndForgotten() throws Exception {
		loggedIn(0);
		// The server drops the session before the records tab loads, so its first request is
		// refused with the login-expired toast. Tapping the deposit tab afterwards ends with the
		// token cleared.
		api.state.endSession(session);
		TransferAccountActivity a = open(2);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.trans_in).performClick();
		waitFor(() -> PreferenceHelper.getToken(a).isEmpty());
		assertEquals("", PreferenceHelper.getToken(a));
	}
}
