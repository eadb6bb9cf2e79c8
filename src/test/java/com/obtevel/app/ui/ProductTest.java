package com.obtevel.app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.beans.GridViewBean;
import com.obtevel.app.db.DataHelper;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.api.State;

/** The product screen as the home tab's watch list opens it, for a user the stand-in knows. */
abstract class ProductTest extends AppTest {

	final Context ctx = RuntimeEnvironment.getApplication();
	ActivityController<MainActivity> main;
	ActivityController<BuyGoodsDealActivity> product;

	@After
	public void close() {
		if (product != null)
			product.pause().stop().destroy();
		if (main != null)
			main.pause().stop().destroy();
	}

	/** A user with a session, held by the app as after a login (trade password: the login one, 123456). */
	State.User login(String accountType, String realName, double balance) {
		State.User u = api.state.addUser("13800000001", "MTIzNDU2");
		u.accountType = accountType;
		u.realName = realName;
		u.credit(balance);
		String cookie = "SESSION=" + api.state.newSession(u);
		PreferenceHelper.saveCookieP(ctx, cookie);
		PreferenceHelper.saveToken(ctx, cookie);
		return u;
	}

	/** Opens the home tab, taps the watch-list tile of the item and returns the intent that tap starts. */
	Intent tile(String itemId) throws Exception {
		PreferenceHelper.SavaFirst(ctx, "00");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		ViewGroup grid = main.get().findViewById(R.id.frag_dt_gds);
		TextView quote = main.get().findViewById(R.id.frag_dt_curp);
		waitFor(() -> grid.getChildCount() == 4 && grid.getWidth() > 0 && !quote.getText().toString().equals("--"));
		List<GridViewBean> saved = DataHelper.getDataHelper().query();
		int i = 0;
		while (!saved.get(i).getItemId().equals(itemId))
			i++;
		float x = (i % 2 + 0.5f) * grid.getWidth() / 2, y = (i / 2 + 0.5f) * grid.getHeight() / 2;
		ReflectionHelpers.setStaticField(StringUtils.class, "lastClickTime", 0L); // see tap
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		return shadowOf(main.get()).getNextStartedActivity();
	}

	/** The product screen of that tile, once its first quote (and, logged in, the account) has come. */
	BuyGoodsDealActivity open(String itemId) throws Exception {
		product = Robolectric.buildActivity(BuyGoodsDealActivity.class, tile(itemId)).setup();
		BuyGoodsDealActivity b = product.get();
		waitFor(() -> b.flprice > 0 && (PreferenceHelper.getToken(ctx).isEmpty() || b.balance != null)
				&& ReflectionHelpers.getField(b.my_charts_timeop, "mytimesList") != null);
		return b;
	}

	/** Taps a view; the app drops taps under 1 s apart (StringUtils.isFastClick), as if the user waited. */
	static void tap(View root, int id) {
		ReflectionHelpers.setStaticField(StringUtils.class, "lastClickTime", 0L);
		root.findViewById(id).performClick();
	}

	static void tap(Activity a, int id) {
		tap(a.getWindow().getDecorView(), id);
	}

	static void tap(Dialog d, int id) {
		tap(d.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(Dialog d, int id) {
		return text(d.getWindow().getDecorView(), id);
	}

	static void type(Dialog d, int id, String s) {
		((TextView) d.findViewById(id)).setText(s);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The content of the popup last shown (period, indicator, contract and ticket lists). */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** What the stand-in answers the logged-in app at this route (e.g. its open orders). */
	String ask(String route) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(api.url() + "/app/" + route).openConnection();
			c.setRequestProperty("Cookie", PreferenceHelper.getCookieP(ctx));
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}
}
