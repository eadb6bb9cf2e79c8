package com.belririx.app.ui.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;

import com.obtevel.app.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WXEntryActivityTest extends AppTest {

	@Test
	public void callbackScreenIsDeclaredAndStarts() throws Exception {
		RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
				new ComponentName(RuntimeEnvironment.getApplication(), WXEntryActivity.class), 0);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
	}
}
