/*
 * Drives MainActivity's "my" tab under Robolectric against the ApiServer state. The login helper
 * adds a user to that state, logs in through BaseService so the network layer holds the session,
 * and stores the uid and user name. Tests then change fields of the returned State.User and open,
 * pause or resume the screen so the tab shows the new values. The next helper reads which activity
 * a click started, and tap gets past the click guard. Other tests cover the logged-out tab, a
 * session the server rejects, and the night-mode box posting a MyEvent on EventBus.
 */
package com.obtevel.app.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.activity.BindCardActivity;
import com.obtevel.app.activity.DealManagerActivity;
import com.obtevel.app.activity.HelpGuideActivity;
import com.obtevel.app.activity.LoginNewActivity;
import com.obtevel.app.activity.MyCashActivity;
import com.obtevel.app.activity.MyKaquanActivity;
import com.obtevel.app.activity.MyMessageActivity;
import com.obtevel.app.activity.RegisteNewInputActivity;
import com.obtevel.app.activity.SysSeetingActivity;
import com.obtevel.app.activity.TransferAccountActivity;
import com.obtevel.app.beans.MyEvent;
import com.obtevel.app.beans.RespMsg;
import com.obtevel.app.riceball.BaseService;
import com.obtevel.app.riceball.RequestEntity;
import com.obtevel.app.ui.MainActivity;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.api.ApiServer;
import stubs.api.State;

public class FragMyTest extends AppTest {

	/** Logs in through the app's network layer (it keeps the session) and saves what the login screen saves. */
	public static State.User login(ApiServer api, String mobile) {
		// The user must exist in the server state before the request goes out. The returned
		// State.User is the same object the tests later change to alter what the server reports.
		State.User u = api.state.addUser(mobile, "MTIzNDU2");
		Context c = RuntimeEnvironment.getApplication();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("mobile", mobile));
		list.add(new BasicNameValuePair("dealPwd", "MTIzNDU2"));
		RequestEntity entity = new RequestEntity();
		entity.setContext(c);
		entity.setList(list);
		entity.setEntity(RespMsg.class);
		entity.setType(2);
		entity.setUrl("http://api.example/app/h5/login");
		// Any result code other than "0" fails the test here, before either preference is written.
		assertEquals("0", ((RespMsg) BaseService.getData(entity)).getResultCode());
		PreferenceHelper.SavaUid(c, u.uid);
		PreferenceHelper.saveUserName(c, mobile, "123456");
		return u;
	}

	/** Opens MainActivity on its "my" tab. */
	public static MainActivity myTab() {
		return myTabController().get();
	}

	static ActivityController<MainActivity> myTabController() {
		// Position 4 in the extra selects the "my" tab. The controller is returned so tests can
		// pause and resume the activity to make it load again.
		return screen(MainActivity.class, new Intent().putExtra("position", 4));
	}

	/** Taps a row guarded by StringUtils.isFastClick (one tap a second). */
	public static void tap(View v) throws Exception {
		// The field is static, so setLong gets a null target. Resetting it to 0 makes every tap
		// count as the first in a second, so two guarded taps in one test are not dropped.
		java.lang.reflect.Field last = StringUtils.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		v.performClick();
	}

	static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each call sees the next start.
		// If nothing was started it returns null, and the comparison then fails instead of
		// throwing.
		return i == null ? null : i.getComponent().getClassName();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedInShowsFundsAndRoutesRows() throws Exception {
		State.User u = login(api, "13800000001");
		u.balance = 1000;
		u.withholding = 50;
		u.position = 200;
		MainActivity main = myTab();
		// The balance keeps the "-- --" placeholder until the account request has answered.
		waitFor(() -> !text(main, R.id.my_balance).equals("-- --"));
		// 1250.00 is balance 1000 + withholding 50 + position 200. The locked figure shows the
		// withholding of 50, and the gift figure shows the balance of 1000.
		assertEquals("1250.00", text(main, R.id.my_balance));
		assertEquals("50.00", text(main, R.id.my_lockBalance));
		assertEquals("1000.00", text(main, R.id.my_giftBalance));
		// Mobile 13800000001 keeps its first three and last four digits, with the middle masked.
		assertEquals("138****0001", text(main, R.id.my_name));
		// Rows and target screens are paired by index. These rows are clicked directly, while the
		// deal row below goes through tap.
		int[] rows = { R.id.my_layout1, R.id.my_layout9, R.id.my_layout2, R.id.my_layout6, R.id.my_layout8 };
		Class<?>[] screens = { MyCashActivity.class, MyKaquanActivity.class, MyMessageActivity.class,
				SysSeetingActivity.class, HelpGuideActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), next(main));
		}
		tap(main.findViewById(R.id.my_layout3));
		Intent deal = shadowOf(main).getNextStartedActivity();
		assertEquals(DealManagerActivity.class.getName(), deal.getComponent().getClassName());
		// The deal screen gets realName "0" for this user, whose realName is never set, unlike in
		// the deposit/withdraw test.
		assertEquals("0", deal.getStringExtra("realName"));
	}

	@Test
	public void depositAndWithdrawFollowTheAccountState() throws Exception {
		State.User u = login(api, "13800000001");
		// With needBindMobile at "1", the deposit button sends the user to the registration input
		// screen.
		u.needBindMobile = "1";
		ActivityController<MainActivity> c = myTabController();
		MainActivity main = c.get();
		waitFor(() -> !text(main, R.id.my_balance).equals("-- --"));
		tap(main.findViewById(R.id.my_chongzhi));
		assertEquals(RegisteNewInputActivity.class.getName(), next(main));
		// the start's account requests share one field: let them land before the account changes
		waitFor(AppTest::settled);
		// The account is changed on the server and the activity is paused and resumed, so the tab
		// asks again. Waiting for 88.00 proves the fresh answer arrived before the next tap.
		u.needBindMobile = "0";
		u.balance = 88;
		c.pause().resume();
		waitFor(() -> text(main, R.id.my_giftBalance).equals("88.00"));
		// With the mobile bound but realName unset, the withdraw button opens BindCardActivity
		// with type "0".
		tap(main.findViewById(R.id.my_tixian));
		Intent bind = shadowOf(main).getNextStartedActivity();
		assertEquals(BindCardActivity.class.getName(), bind.getComponent().getClassName());
		assertEquals("0", bind.getStringExtra("type"));
		waitFor(AppTest::settled);
		// Once realName is "1", the withdraw button opens the transfer screen. It passes the
		// balance as shown, "99.00", and position 1.
		u.realName = "1";
		u.balance = 99;
		c.pause().resume();
		waitFor(() -> text(main, R.id.my_giftBalance).equals("99.00"));
		tap(main.findViewById(R.id.my_tixian));
		Intent out = shadowOf(main).getNextStartedActivity();
		assertEquals(TransferAccountActivity.class.getName(), out.getComponent().getClassName());
		assertEquals("99.00", out.getStringExtra("balance"));
		assertEquals(1, out.getIntExtra("position", -1));
	}

	@Test
	public void loggedOutShowsLoginAndSendsRowsToLogin() throws Exception {
		// Without login there is no uid or session, so the placeholder stays and the login entry
		// is visible.
		MainActivity main = myTab();
		assertEquals("-- --", text(main, R.id.my_balance));
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_login).getVisibility());
		// The same row that opens MyCashActivity when logged in leads to the login screen here.
		main.findViewById(R.id.my_layout1).performClick();
		assertEquals(LoginNewActivity.class.getName(), next(main));
	}

	@Test
	public void rowsWorkAfterLoggingInFromThisTab() throws Exception {
		ActivityController<MainActivity> c = myTabController();
		MainActivity main = c.get();
		login(api, "13800000001");
		// Opening the tab first and logging in afterwards means the tab only learns of the user on
		// resume.
		c.pause().resume(); // back from the login screen
		waitFor(() -> !text(main, R.id.my_balance).equals("-- --"));
		main.findViewById(R.id.my_layout1).performClick();
		assertEquals(MyCashActivity.class.getName(), next(main));
		assertEquals(View.GONE, main.findViewById(R.id.my_login).getVisibility());
		assertEquals("138****0001", text(main, R.id.my_name));
	}

	@Test
	public void invalidSessionClearsTheToken() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// Token and cookie both carry a session value the server does not recognise. Opening the
		// tab must clear the token and show the login-expired toast.
		PreferenceHelper.saveToken(c, "SESSION=gone");
		PreferenceHelper.saveCookieP(c, "SESSION=gone");
		myTab();
		waitFor(() -> PreferenceHelper.getToken(c).isEmpty());
		assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Collects the text of each MyEvent delivered. greenrobot EventBus finds the handler by its
	 * onEventMainThread name, so renaming it stops delivery.
	 */
	public static class Modes {
		final List<String> events = new ArrayList<String>();

		public void onEventMainThread(MyEvent e) {
			events.add(e.getNone());
		}
	}

	@Test
	public void nightModeBoxRecoloursAndTellsTheApp() throws Exception {
		Modes listener = new Modes();
		// The listener is registered before the tab opens so no event is missed. It is
		// unregistered before the assertions so the shared default bus holds no listener into
		// later tests.
		EventBus.getDefault().register(listener);
		MainActivity main = myTab();
		main.findViewById(R.id.fragmy_cb_mode).performClick();
		waitFor(() -> !listener.events.isEmpty());
		EventBus.getDefault().unregister(listener);
		assertEquals(Arrays.asList("night"), listener.events);
		// Called with the activity only, SavaModel returns the stored mode, which must now be
		// "night".
		assertEquals("night", PreferenceHelper.SavaModel(main));
		// The scroll view's background becomes the black2323 colour, and the rows get a background
		// drawable.
		assertEquals(main.getResources().getColor(R.color.black2323),
				((ColorDrawable) main.findViewById(R.id.fragmy_scr).getBackground()).getColor());
		assertTrue(main.findViewById(R.id.my_layout1).getBackground() != null);
	}
}
