/*
 * Exercises the notice screen's three pull-to-refresh lists against the stubbed news API. The
 * helpers read a list's row count and a row's title through its adapter. pull fakes a drag gesture
 * on a PullToRefreshListView and then runs the main looper for 600 ms so the reload or next-page
 * request can start. The test seeds one notice, checks paging by ten rows (10, then 20, then back
 * to 10 on reload) and then switches tabs.
 */
package com.obtevel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtevel.app.AppTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.api.NewsApi;

public class NoticeActivityTest extends AppTest {

	NoticeActivity screen;

	ListView list(int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	int rows(int id) {
		// A list whose adapter is not yet set counts as 0 rows.
		return list(id).getAdapter() == null ? 0 : list(id).getAdapter().getCount();
	}

	String title(int id, int row) {
		ListView l = list(id);
		// A fresh row view is built from the adapter, so rows that are not on screen can be read
		// too.
		return ((TextView) l.getAdapter().getView(row, null, l).findViewById(R.id.item_zixun_title)).getText().toString();
	}

	/** Drags the list by dy (down to reload, up for the next page) and lets the request run. */
	void pull(int id, float dy) throws Exception {
		PullToRefreshListView v = screen.findViewById(id);
		if (dy < 0) { // scrolled to the end first
			// Selecting the last row puts the list at its end, where an upward drag asks for the
			// next page.
			list(id).setSelection(rows(id) - 1);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// A downward drag starts near the top and an upward one near the bottom; e.g. dy -300 on a
		// view 800 high runs from 790 to 490.
		float y = dy > 0 ? 10 : v.getHeight() - 10;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50, action == MotionEvent.ACTION_DOWN ? y : y + dy, 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	@Test
	public void threeTabsTenAtATime() throws Exception {
		// The seeded notice is the newest, so it must be row 0 after every reload.
		api.state.notices.add(new NewsApi.Notice("news_important", "央行降息", "利好贵金属", api.market.now()));
		screen = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		waitFor(() -> rows(R.id.frag_msg_lv) == 10);
		assertEquals("央行降息", title(R.id.frag_msg_lv, 0));
		pull(R.id.frag_msg_lv, -300);
		waitFor(() -> rows(R.id.frag_msg_lv) == 20);
		assertEquals(20, rows(R.id.frag_msg_lv));
		pull(R.id.frag_msg_lv, 300);
		waitFor(() -> rows(R.id.frag_msg_lv) == 10);
		assertEquals("央行降息", title(R.id.frag_msg_lv, 0));
		// the other tabs: announcements and daily quotes
		screen.findViewById(R.id.notice_rb2).performClick();
		waitFor(() -> rows(R.id.frag_notice_lv) == 2);
		assertEquals("关于新用户注册送交易券的公告", title(R.id.frag_notice_lv, 0));
		screen.findViewById(R.id.notice_rb3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> rows(R.id.frag_hq_lv) == 10);
		assertEquals(10, rows(R.id.frag_hq_lv));
	}
}
