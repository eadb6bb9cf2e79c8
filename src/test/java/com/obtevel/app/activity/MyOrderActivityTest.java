/*
 * Checks the order-history screen using trades made through the stub backend. Tab "0" queries
 * closed deals over a date range picked on wheel popups, shows their count, hands and total, and a
 * deal row opens the closed-order detail. Tab "1" lists pending plans and revokes one. Orders are
 * placed and closed with FragChiCang_NewTest's buy, call and trader helpers, and the screen's
 * figures are compared with what the same endpoints return.
 */
package com.obtevel.app.activity;

import static com.obtevel.app.frag.FragChiCang_NewTest.buy;
import static com.obtevel.app.frag.FragChiCang_NewTest.call;
import static com.obtevel.app.frag.FragChiCang_NewTest.trader;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.beans.BuyResp;
import com.obtevel.app.beans.DealDetails;
import com.obtevel.app.beans.OrderInfo;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.ui.PingOrderActivity;
import com.obtevel.app.utils.ChoiceTime;
import com.obtevel.app.utils.StringUtils;

import java.time.YearMonth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.api.State;

public class MyOrderActivityTest extends AppTest {

	/**
	 * The id extra picks the tab: "0" for deals and "1" for plans, as the tests below use them.
	 */
	static MyOrderActivity open(String id) {
		return Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("id", id)).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Picks the date in the wheel popup the label opens (the wheels start on the label's date). */
	static void pick(MyOrderActivity a, int row) {
		a.findViewById(row).performClick();
		// Confirms the popup without turning a wheel, so the label should keep its date.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fragsearch_pop_tv_ok).performClick();
	}

	@Test
	public void dealsOfADateRangeWithTotalsOpenTheClosedOrder() throws Exception {
		trader(api);
		// Opens two lots of item 3 upward and closes both, then opens and closes one lot of item 2
		// downward, giving two closed deals and three hands.
		String ag = buy("3", "U", 2);
		assertEquals("0", call(RespMsg.class, "appClient/appSell", "orderid=" + ag + "&sellCount=2").getResultCode());
		assertEquals("0", call(RespMsg.class, "h5/sell", "orderid=" + buy("2", "D", 1)).getResultCode());
		MyOrderActivity a = open("0");
		// the start label is this day a month back, which the wheels lack in January (month 00) and on some last days
		((TextView) a.findViewById(R.id.chengjiao_start)).setText(text(a, R.id.chengjiao_end).substring(0, 8) + "01");
		String start = text(a, R.id.chengjiao_start), end = text(a, R.id.chengjiao_end);
		pick(a, R.id.chengjiao_date_start);
		pick(a, R.id.chengjiao_date_end);
		// Confirming unchanged wheels must leave the start label as it was.
		assertEquals(start, text(a, R.id.chengjiao_start));
		a.findViewById(R.id.chengjiao_btn).performClick();
		ListView lv = (ListView) a.findViewById(R.id.chengjiao_lv);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(start + "-" + end, text(a, R.id.chengjiao_date));
		assertEquals("2", text(a, R.id.chengjiao_num_order));
		// Two deals give two plus one hands.
		assertEquals("3", text(a, R.id.chengjiao_num_hand));
		DealDetails d = call(DealDetails.class, "appClient/orderTxHistoryList",
				"startDate=" + start.replace("/", "") + "&endDate=" + end.replace("/", ""));
		// The total must equal the server's totalAmount for the same range, with the slashes
		// stripped from the yyyy/MM/dd labels.
		assertEquals(StringUtils.todouble(d.getTotalAmount()), text(a, R.id.chengjiao_yk));
		View r = lv.getAdapter().getView(1, null, lv); // newest first
		assertEquals("白银大合约", text(r, R.id.item_order_tv_name));
		assertEquals("2手", text(r, R.id.item_order_tv_countnum));
		r.performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ag, i.getStringExtra("orderId"));
		PingOrderActivity p = Robolectric.buildActivity(PingOrderActivity.class, i).setup().get();
		assertEquals(ag, text(p, R.id.ping_orderid));
		assertEquals("2", text(p, R.id.ping_num));
		assertEquals("手动平仓", text(p, R.id.ping_type));
		// The profit comes from the same deal entry, index 1, as the tapped row.
		assertEquals(d.getList().get(1).getFloatValue() + "", text(p, R.id.ping_yk));
		// the detail request (h5/orderInfo) adds the opening side
		waitFor(() -> !text(p, R.id.ping_jtime).isEmpty());
		OrderInfo o = call(OrderInfo.class, "h5/orderInfo", "orderid=" + ag);
		assertEquals(o.getBuyDate(), text(p, R.id.ping_jtime));
		assertEquals(o.getBuyPrice(), text(p, R.id.ping_jprice));
		assertEquals(o.getAmount(), text(p, R.id.ping_jian_money));
		assertEquals("0.00", text(p, R.id.ping_nightFee));
	}

	@Test
	public void rotatedScreenShowsOneTab() {
		// recreate() rebuilds the activity as a configuration change does; the frame must then
		// still hold a single child.
		MyOrderActivity a = Robolectric.buildActivity(MyOrderActivity.class, new Intent().putExtra("id", "0")).setup().recreate().get();
		ViewGroup frame = (ViewGroup) a.findViewById(R.id.order_frame);
		assertEquals(1, frame.getChildCount());
	}

	@Test
	public void theDayWheelHasTheDaysOfTheLabelsMonth() throws Exception {
		MyOrderActivity a = open("0");
		// the wheels hold the years up to the day ChoiceTime was loaded, maybe before a year's end that the run crossed
		int y = ReflectionHelpers.getStaticField(ChoiceTime.class, "mYear"), month = ReflectionHelpers.getStaticField(ChoiceTime.class, "mmonth");
		// the first day wheel once took its length from the zero-based month: the month before (30 in January)
		int slip = month == 0 ? 30 : YearMonth.of(y, month).lengthOfMonth();
		// The label month is chosen so its length differs from slip: February after a 31-day slip,
		// otherwise January with 31 days. Example: mmonth 3 gives slip 31 (March), so the label is
		// y/02/28 or y/02/29.
		int m = slip == 31 ? 2 : 1, days = YearMonth.of(y, m).lengthOfMonth();
		String label = String.format("%d/%02d/%02d", y, m, days);
		((TextView) a.findViewById(R.id.chengjiao_start)).setText(label);
		pick(a, R.id.chengjiao_date_start);
		// The day wheel must take its length from the label's month, and confirming must keep the
		// last day.
		assertEquals(days, ChoiceTime.day.length);
		assertEquals(label, text(a, R.id.chengjiao_start));
	}

	@Test
	public void plansListAndARevocablePlanIsRevoked() throws Exception {
		State.User u = trader(api);
		// buyType=1 with price=100 places a plan rather than an order, and the stub withholds 10
		// as its margin.
		BuyResp b = call(BuyResp.class, "appClient/appBuy", "itemid=3&count=1&ticket=0&zy=0&zs=0&dir=U&buyType=1&price=100&payType=0&spread=0");
		assertEquals(10, u.withholding, 0.001);
		MyOrderActivity a = open("1");
		ListView lv = (ListView) a.findViewById(R.id.weituo_lv);
		waitFor(() -> lv.getAdapter() != null);
		View r = lv.getAdapter().getView(0, null, lv);
		assertEquals("白银大合约", text(r, R.id.item_wtd_tv_name));
		assertEquals("100", text(r, R.id.item_wtd_tv_wtprice));
		assertEquals("10.00", text(r, R.id.item_wtd_tv_bzj));
		assertEquals("预扣保证金", text(r, R.id.item_wtd_tv_bzj_tv));
		// The status label also acts as the revoke button; its dialog shows the plan's count of 1.
		r.findViewById(R.id.item_wtd_tv_isau).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("1", ((TextView) d.findViewById(R.id.weituo_pop_tv_count)).getText().toString());
		d.findViewById(R.id.weituo_pop_tv_ok).performClick();
		assertEquals("撤单成功", awaitToast());
		assertEquals("已撤销", text(lv.getAdapter().getView(0, null, lv), R.id.item_wtd_tv_isau));
		assertEquals(0, u.withholding, 0.001);
		// Revoking the same plan again through the API now returns result code 1.
		assertEquals("1", call(RespMsg.class, "appClient/revokePlan", "planId=" + b.getPlanid()).getResultCode());
	}
}
