/*
 * Tests the watch-list editor, which shows the da and wei lists of contracts with add and delete
 * buttons above a draggable grid of the chosen items. open builds the activity and waits for both
 * adapters, with the da list at an expected row count. toggle clicks a row button and idles the
 * main looper so the broadcasts that rebuild the grid are delivered. The checks cover the
 * DataHelper table, the Itemid preferences, the updateFrag broadcast and the grid's child count.
 */
package com.obtevel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.beans.GridViewBean;
import com.obtevel.app.db.DataHelper;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ZiXuanActivityTest extends AppTest {

	ActivityController<ZiXuanActivity> screen;
	/**
	 * Each open looks these up again, so after close and reopen they refer to the new activity's
	 * views.
	 */
	ListView da, wei;
	ViewGroup grid;

	/** Opens the watch-list editor as the home tab does and waits for its lists. */
	ZiXuanActivity open(int daRows) throws Exception {
		screen = Robolectric.buildActivity(ZiXuanActivity.class).setup();
		da = screen.get().findViewById(R.id.zixuan_dapan_lv);
		wei = screen.get().findViewById(R.id.zixuan_weipan_lv);
		grid = screen.get().findViewById(R.id.draggable_grid_view_pager);
		waitFor(() -> wei.getAdapter() != null && da.getAdapter() != null && da.getAdapter().getCount() == daRows);
		return screen.get();
	}

	@After
	public void close() {
		if (screen != null)
			screen.pause().stop().destroy();
	}

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	static String pref(String itemId) {
		// An item never toggled reads as the empty string.
		return ctx().getSharedPreferences("Itemid", 0).getString(itemId, "");
	}

	View row(ListView list, int i) {
		// A fresh row view is built from the adapter; clicks on it act on that adapter position.
		return list.getAdapter().getView(i, null, list);
	}

	/** Taps add/delete on a list row and lets the broadcasts rebuild the grid. */
	void toggle(ListView list, int i, int button) {
		row(list, i).findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void touch(View v, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void listsQuoteAndAddOrRemoveWatchedItems() throws Exception {
		open(2);
		assertEquals(4, wei.getAdapter().getCount());
		waitFor(() -> !((TextView) row(da, 0).findViewById(R.id.item_zixuan_da_tv_price)).getText().equals("-- --"));
		View first = row(da, 0);
		assertEquals("白银大合约", ((TextView) first.findViewById(R.id.item_zixuan_da_tv_name)).getText());
		// The integer price shown must be within 5 of the stub's Ag quote.
		assertEquals(api.market.quote("Ag").price, Integer.parseInt(((TextView) first.findViewById(R.id.item_zixuan_da_tv_price)).getText().toString()), 5);
		assertEquals("添加", ((TextView) first.findViewById(R.id.da_tt)).getText());
		assertEquals("10元/手", ((TextView) row(wei, 0).findViewById(R.id.item_zixuan_wei_tv_price)).getText());
		// add a micro and a bulk item: saved, marked "-", home tab told, grid rebuilt
		toggle(wei, 0, R.id.item_zixuan_wei_img_addimg);
		toggle(da, 1, R.id.item_zixuan_da_img);
		List<GridViewBean> saved = DataHelper.getDataHelper().query();
		// The table starts empty here, so one micro and one bulk addition give exactly 2 rows.
		assertEquals(2, saved.size());
		assertEquals("-", pref("1"));
		assertEquals("-", pref("6"));
		assertEquals(2, grid.getChildCount());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertTrue(sent.stream().anyMatch(i -> "updateFrag".equals(i.getAction())));
		assertEquals("删除", ((TextView) row(wei, 0).findViewById(R.id.ttttt)).getText());
		// and remove one again
		toggle(wei, 0, R.id.item_zixuan_wei_img_addimg);
		assertEquals("+", pref("1"));
		assertEquals(1, DataHelper.getDataHelper().query().size());
		assertEquals(1, grid.getChildCount());
	}

	@Test
	public void gridTilesDeleteAndReorder() throws Exception {
		open(2);
		toggle(wei, 0, R.id.item_zixuan_wei_img_addimg);
		toggle(da, 0, R.id.item_zixuan_da_img);
		toggle(wei, 2, R.id.item_zixuan_wei_img_addimg);
		shadowOf(Looper.getMainLooper()).idle();
		List<GridViewBean> saved = DataHelper.getDataHelper().query();
		assertEquals(3, grid.getChildCount());
		// drag the first tile onto the second
		float w = grid.getWidth() / 2f, h = grid.getHeight() / 2f;
		touch(grid, MotionEvent.ACTION_DOWN, w / 2, h / 2);
		// Holding still for a second between down and move lets a long press start the drag.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(grid, MotionEvent.ACTION_MOVE, w * 1.5f, h / 2);
		touch(grid, MotionEvent.ACTION_UP, w * 1.5f, h / 2);
		List<GridViewBean> moved = DataHelper.getDataHelper().query();
		// The drop swaps the first two rows of the table.
		assertEquals(saved.get(0).getItemId(), moved.get(1).getItemId());
		assertEquals(saved.get(1).getItemId(), moved.get(0).getItemId());
		// back on the screen later, the delete mark of a micro tile removes it from the grid, the table and the prefs
		close();
		open(2);
		int i = 0;
		// The loop finds the first tile with goodstype 0, and its index in the saved order is also
		// its grid position.
		while (moved.get(i).getGoodstype() != 0)
			i++;
		grid.getChildAt(i).findViewById(R.id.item_wei_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("+", pref(moved.get(i).getItemId()));
		// Deleting that tile leaves 2 of the 3 rows.
		assertEquals(2, DataHelper.getDataHelper().query().size());
		assertEquals(2, grid.getChildCount());
	}

	@Test
	public void moreTogglesAndHelp() throws Exception {
		open(2);
		screen.get().findViewById(R.id.zixuan_weipan_more).performClick();
		// The more control switches the wei list between 2 and 4 rows.
		assertEquals(2, wei.getAdapter().getCount());
		screen.get().findViewById(R.id.zixuan_weipan_more).performClick();
		assertEquals(4, wei.getAdapter().getCount());
		screen.get().findViewById(R.id.zixuan_img_helpda).performClick();
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.help_title);
		assertEquals("浮动合约", title.getText());
	}

	@Test
	public void aDeletedBulkTileLeavesTheOtherOnItsOwnPrice() throws Exception {
		open(2);
		toggle(da, 0, R.id.item_zixuan_da_img); // 白银大合约
		toggle(da, 1, R.id.item_zixuan_da_img); // 原油大合约
		// The wait requires both tiles present and the second one already showing a numeric price.
		waitFor(() -> grid.getChildCount() == 2 && ((TextView) grid.getChildAt(1).findViewById(R.id.item_gd_price)).getText().toString().matches("[0-9]+"));
		grid.getChildAt(0).findViewById(R.id.item_gd_delete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, grid.getChildCount());
		TextView price = grid.getChildAt(0).findViewById(R.id.item_gd_price);
		// The tile left over must show the CON quote, not the Ag price of the deleted tile.
		assertEquals(api.market.quote("CON").price, Integer.parseInt(price.getText().toString()), 5);
	}

	@Test
	public void closedMarketStillListsTheItems() throws Exception {
		api.setMarketOpen(false);
		open(2);
		assertEquals(2, da.getAdapter().getCount());
		// With the market closed the rows still appear, but their price stays at "-- --".
		assertEquals("-- --", ((TextView) row(da, 0).findViewById(R.id.item_zixuan_da_tv_price)).getText());
	}
}
