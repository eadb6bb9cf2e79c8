package com.obtevel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.activity.GuideActivity;
import com.obtevel.app.activity.WelcomActivity;
import com.obtevel.app.ui.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

public class StartTest extends AppTest {

	/** Starts the launcher and returns the activity it opens after its 1 s pause. */
	static Intent launch() throws InterruptedException {
		Activity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		waitFor(welcome::isFinishing);
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void firstRunShowsGuideThenMain() throws Exception {
		Intent next = launch();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.findViewWithTag(0).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.findViewWithTag(1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pager.computeScroll(); // the frame drawn once the page has slid in
		assertEquals(2, pager.getCurrentItem());
		assertEquals(null, shadowOf(guide).getNextStartedActivity()); // the last page shows until tapped
		pager.findViewWithTag(2).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// the home tab's first-run guide animates for ever: its frames run only as the clock moves
		ShadowChoreographer.setPaused(true);
		screen(MainActivity.class, null);
	}

	@Test
	public void laterRunGoesStraightToMain() throws Exception {
		launch();
		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void positionExtraOpensThatTab() {
		Intent intent = new Intent().putExtra("position", 3);
		MainActivity main = screen(MainActivity.class, intent).get();
		int selected = main.getResources().getColor(R.color.redtextcolor);
		assertEquals(selected, ((TextView) main.findViewById(R.id.chicang_text)).getCurrentTextColor());
		assertTrue(selected != ((TextView) main.findViewById(R.id.zixuan_text)).getCurrentTextColor());
	}
}
