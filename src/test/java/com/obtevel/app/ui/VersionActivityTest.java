/*
 * Checks the version screen's update flow with the stubbed API. Tapping update either offers a
 * newer version through DownloadManagerDemo, which downloads the file and hands it to the
 * installer, or shows the server's message when the app is already current. The stub's
 * clientVersion and updateType fields choose which path a test takes, and a forced update hides
 * the cancel button.
 */
package com.obtevel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.version.DownloadManagerDemo;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VersionActivityTest extends AppTest {

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		VersionActivity v = Robolectric.buildActivity(VersionActivity.class).setup().get();
		assertEquals("1.0", ((TextView) v.findViewById(R.id.version_code)).getText().toString());
		v.findViewById(R.id.version_update).performClick();
		// The version check answers asynchronously, so the test waits for an activity to be
		// started.
		waitFor(() -> shadowOf(v).peekNextStartedActivity() != null);
		Intent offer = shadowOf(v).getNextStartedActivity();
		assertEquals(DownloadManagerDemo.class.getName(), offer.getComponent().getClassName());
		assertEquals("1.1", offer.getStringExtra("banben"));
		DownloadManagerDemo d = Robolectric.buildActivity(DownloadManagerDemo.class, offer).setup().get();
		assertEquals(View.VISIBLE, d.findViewById(R.id.download_cancel).getVisibility());
		d.findViewById(R.id.download_ok).performClick();
		// The download screen finishes itself after starting the installer intent.
		waitFor(d::isFinishing);
		Intent install = shadowOf(d).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must be the full 200 KiB the stub serves, 204800 bytes.
		assertEquals(200 * 1024, new File(install.getData().getPath()).length());
		// the installer is handed a file:// address: a device refuses it from target SDK 24 on
		assertEquals("file", install.getData().getScheme());
		assertTrue(d.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N);
	}

	@Test
	public void latestVersionShowsTheServersMessage() throws Exception {
		// Making the stub's current version equal the app's 1.0 leads to the server's message
		// instead of an offer.
		api.state.clientVersion = "1.0";
		VersionActivity v = Robolectric.buildActivity(VersionActivity.class).setup().get();
		v.findViewById(R.id.version_update).performClick();
		assertEquals("当前已是最新版本", awaitToast());
	}

	@Test
	public void forcedUpdateCannotBeDeclined() throws Exception {
		api.state.updateType = "1";
		VersionActivity v = Robolectric.buildActivity(VersionActivity.class).setup().get();
		v.findViewById(R.id.version_update).performClick();
		waitFor(() -> shadowOf(v).peekNextStartedActivity() != null);
		DownloadManagerDemo d = Robolectric.buildActivity(DownloadManagerDemo.class, shadowOf(v).getNextStartedActivity())
				.setup().get();
		// With updateType "1" the cancel control is hidden, so the update cannot be declined.
		assertEquals(View.GONE, d.findViewById(R.id.download_cancel).getVisibility());
	}
}
