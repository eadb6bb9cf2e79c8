/*
 * Feeds push broadcasts to the app's receiver and checks where each notice ends up. Notices show
 * up as the unread badge and dot on the My tab, as per-type unread flags on MyMessageActivity, and
 * in the lists of the deal and system notice screens. An opened notification clears the badge and
 * starts MainActivity in a new task.
 */
package com.obtevel.app.broadcaseReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.activity.MyMessageActivity;
import com.obtevel.app.activity.NoticeDealActivity;
import com.obtevel.app.activity.NoticeSysActivity;
import com.obtevel.app.beans.MyEvent;
import com.obtevel.app.beans.NoticeBean;
import com.obtevel.app.frag.FragMyTest;
import com.obtevel.app.ui.MainActivity;
import com.obtevel.app.utils.PreferenceHelper;

import cn.jpush.android.api.JPushInterface;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MyReceiverTest extends AppTest {

	/**
	 * Builds a JPush intent with the alert text and, when type is not null, a JSON extra of the
	 * form {"type": type}. It then runs the main looper until idle, so the receiver and anything
	 * it posts have run before the caller asserts.
	 */
	static void push(String action, String alert, String type) {
		Intent i = new Intent(action).putExtra(JPushInterface.EXTRA_ALERT, alert);
		if (type != null) {
			i.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\"}");
		}
		RuntimeEnvironment.getApplication().sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void noticeIsStoredFlaggedAndListedByType() throws Exception {
		FragMyTest.login(api, "13800000001");
		MainActivity main = FragMyTest.myTab();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "您的订单已成交", "notice_deal");
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "系统将于今晚维护", "notice_sys");
		// Both notices raise the message badge on the My tab.
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_message_count).getVisibility());
		// Posting updateTicket and tapping my_layout9 clear only the ticket side; wo_dot stays
		// visible because the two notices are still unread.
		EventBus.getDefault().post(new MyEvent("updateTicket"));
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.my_layout9).performClick(); // tickets read, messages still unread
		assertEquals(View.VISIBLE, main.findViewById(R.id.wo_dot).getVisibility());

		MyMessageActivity m = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		// After these two pushes the deal row shows its unread marker, while
		// mymessage_notice_morecount stays hidden.
		assertEquals(View.VISIBLE, m.findViewById(R.id.mymessage_jiaoyi_morecount).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.mymessage_notice_morecount).getVisibility());
		m.findViewById(R.id.rl_layout1).performClick();
		// Tapping the deal row clears its preference flag and starts the deal list screen.
		assertFalse(PreferenceHelper.getNoticeDeal(m));
		Intent deal = shadowOf(m).getNextStartedActivity();
		assertEquals(NoticeDealActivity.class.getName(), deal.getComponent().getClassName());
		ListView lv = (ListView) Robolectric.buildActivity(NoticeDealActivity.class, deal).setup().get()
				.findViewById(R.id.notice_deal_lv);
		// The deal list holds only the notice_deal push, so the two types are stored apart.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("您的订单已成交", ((NoticeBean) lv.getAdapter().getItem(0)).getContent());
		m.findViewById(R.id.rl_layout3).performClick();
		lv = (ListView) Robolectric.buildActivity(NoticeSysActivity.class, shadowOf(m).getNextStartedActivity()).setup()
				.get().findViewById(R.id.notice_sys_lv);
		assertEquals("系统将于今晚维护", ((NoticeBean) lv.getAdapter().getItem(0)).getContent());
	}

	@Test
	public void openingANoticeShowsMainAndClearsTheDot() throws Exception {
		FragMyTest.login(api, "13800000001");
		MainActivity main = FragMyTest.myTab();
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "新公告", "notice_gg");
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_message_count).getVisibility());
		// The opened action for the same notice hides the badge and starts MainActivity from the
		// application context, which requires FLAG_ACTIVITY_NEW_TASK; the other flags are masked
		// off before the comparison.
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, "新公告", "notice_gg");
		assertEquals(View.GONE, main.findViewById(R.id.my_message_count).getVisibility());
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
