package com.obtevel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obtevel.app.riceball.net.HandlerHelp;
import com.obtevel.app.riceball.net.RequestAPI;
import com.obtevel.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.api.ApiServer;

/** Runs each test against a fresh API stand-in that the api.host setting points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected ApiServer api;

	@Before
	public void startApi() throws Exception {
		api = ApiServer.start(0);
		System.setProperty(RequestAPI.HOST_SETTING, api.url());
		ReflectionHelpers.setStaticField(StringUtils.class, "lastClickTime", 0L); // as a fresh start: no tap just before
	}

	private static final List<ActivityController<?>> screens = new ArrayList<>();

	/** Builds and starts a screen; the test's end destroys it, so it cannot act in a later test. */
	protected static <T extends Activity> ActivityController<T> screen(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		screens.add(c);
		return c;
	}

	@After
	public void stopApi() {
		for (ActivityController<?> c : screens) {
			if (!c.get().isDestroyed()) {
				try {
					c.pause().stop().destroy();
				} catch (RuntimeException alreadyStopped) {
					c.destroy();
				}
			}
		}
		screens.clear();
		api.stop();
		System.clearProperty(RequestAPI.HOST_SETTING);
	}

	/** Runs the main looper until the condition holds (requests finish on worker threads). */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** No request under way and nothing due on the main thread. */
	protected static boolean settled() {
		ThreadPoolExecutor workers = ReflectionHelpers.getStaticField(HandlerHelp.class, "WORKERS");
		return workers.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** Waits for the next toast and returns its text. */
	protected static String awaitToast() throws InterruptedException {
		ShadowToast.reset();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
