package com.obtevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtevel.app.utils.PreferenceHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.api.FundsApi;
import stubs.api.State;

/** Funds screens: a user logged in on the stand-in (the session the app keeps after login), with money and cards. */
public abstract class FundsAppTest extends AppTest {

	protected final Context ctx = RuntimeEnvironment.getApplication();
	protected State.User user;
	protected String session;

	protected void loggedIn(double balance) {
		user = api.state.addUser("13800000001", "MTIzNDU2");
		user.credit(balance);
		PreferenceHelper.SavaUid(ctx, user.uid);
		session = api.state.newSession(user);
		PreferenceHelper.saveCookieP(ctx, "SESSION=" + session);
		PreferenceHelper.saveToken(ctx, "SESSION=" + session);
	}

	protected FundsApi.Card card(String number, String bank) {
		return user.funds.addCard(user.uid, number, bank, "", "广东省", "广州市", "张三");
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Taps past StringUtils.isFastClick (taps under 1 s apart are dropped) and returns the toast that follows. */
	protected static String tapForToast(Activity a, int id) throws InterruptedException {
		Thread.sleep(1000);
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The card list of the dialog just opened, once it holds n cards. */
	protected static ListView cardList(int listId, int n) throws InterruptedException {
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(listId);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
		return lv;
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
