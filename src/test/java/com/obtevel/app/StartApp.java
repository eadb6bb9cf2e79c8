package com.obtevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtevel.app.activity.GuideActivity;
import com.obtevel.app.ui.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The app's start (README): the launcher under Robolectric against the API stand-in, following
 * each screen it opens; prints what each screen shows. Run with -Dtest=StartApp.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		System.out.println("API stand-in at " + api.url());
		Intent next = StartTest.launch();
		while (next != null) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			// the home tab's first-run guide animates for ever: its frames run only as the clock moves
			ShadowChoreographer.setPaused(type == MainActivity.class);
			Activity screen = Robolectric.buildActivity(type, next).setup().get();
			// the screen's first replies and its first price poll (after 3 s)
			for (int i = 0; i < 40; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(100);
			}
			System.out.println("Screen reached: " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView(), "  ");
			// a user taps through the guide's pages
			for (int page = 0; screen instanceof GuideActivity && page < 3; page++) {
				System.out.println("  guide page " + (page + 1) + ", tapped");
				screen.getWindow().getDecorView().findViewWithTag(page).performClick();
			}
			next = shadowOf(screen).getNextStartedActivity();
		}
	}

	private static void print(View v, String indent) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
