/*
 * Checks the funds screen against a logged-in stub user: the total, available and margin amounts,
 * the colour of a loss, a pie with one slice per amount, and the row that jumps to the positions
 * tab. A second test shows that an expired session clears the saved token.
 */
package com.obtevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.frag.FragMyTest;
import com.obtevel.app.ui.MainActivity;
import com.obtevel.app.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.api.State;

public class MyCashActivityTest extends AppTest {

	static String text(MyCashActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAmountsAndATwoSlicePie() throws Exception {
		State.User u = FragMyTest.login(api, "13800000001");
		// The total 1000.00 is balance 800 plus position 200, and the loss -12.5 is shown to two
		// places.
		u.balance = 800;
		u.position = 200;
		u.totalProfitLoss = -12.5;
		MyCashActivity cash = Robolectric.buildActivity(MyCashActivity.class).setup().get();
		// Waits until the total label holds more than two characters, meaning the reply has been
		// shown.
		waitFor(() -> text(cash, R.id.mycash_tv_cashcount).length() > 2);
		assertEquals("1000.00元", text(cash, R.id.mycash_tv_cashcount));
		assertEquals("800.00", text(cash, R.id.mycash_tv_kyzj));
		assertEquals("200.00", text(cash, R.id.mycash_tv_bzj));
		assertEquals("-12.50元", text(cash, R.id.mycash_tv_count));
		assertEquals(cash.getResources().getColor(R.color.green59),
				((TextView) cash.findViewById(R.id.mycash_tv_count)).getCurrentTextColor());
		View pie = cash.findViewById(R.id.pie_chart);
		// Lays out the pie and draws it into a 400 by 300 bitmap; two arcs mean both amounts got a
		// slice.
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		pie.layout(0, 0, 400, 300);
		pie.draw(canvas);
		assertEquals(2, shadowOf(canvas).getArcPaintHistoryCount());
		cash.findViewById(R.id.mycash_lin_2).performClick();
		Intent positions = shadowOf(cash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), positions.getComponent().getClassName());
		// Index 3 of MainActivity is the positions tab this row jumps to.
		assertEquals(3, positions.getIntExtra("position", 0));
	}

	@Test
	public void invalidSessionClearsTheToken() throws Exception {
		// Saving an unknown session as both cookie and token makes the screen's first request come
		// back as an invalid session.
		PreferenceHelper.saveCookieP(org.robolectric.RuntimeEnvironment.getApplication(), "SESSION=gone");
		PreferenceHelper.saveToken(org.robolectric.RuntimeEnvironment.getApplication(), "SESSION=gone");
		MyCashActivity cash = Robolectric.buildActivity(MyCashActivity.class).setup().get();
		waitFor(() -> PreferenceHelper.getToken(cash).isEmpty());
		assertEquals("登录失效，请重新登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
