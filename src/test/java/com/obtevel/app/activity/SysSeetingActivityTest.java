/*
 * Checks the system settings screen after a login. The screen shows version 1.0, and its row opens
 * VersionActivity. Logout clears the local token, opens the login screen and ends the server
 * session. The session cookie is read before logout so that the server state can be queried for it
 * afterwards.
 */
package com.obtevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.frag.FragMyTest;
import com.obtevel.app.ui.VersionActivity;
import com.obtevel.app.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.api.State;

public class SysSeetingActivityTest extends AppTest {

	@Test
	public void showsTheVersionAndLogsOutOnTheServer() throws Exception {
		FragMyTest.login(api, "13800000001");
		String session = PreferenceHelper.getCookieP(org.robolectric.RuntimeEnvironment.getApplication());
		SysSeetingActivity s = Robolectric.buildActivity(SysSeetingActivity.class).setup().get();
		assertEquals("1.0", ((TextView) s.findViewById(R.id.sys_version)).getText().toString());
		s.findViewById(R.id.sysseeting_rl).performClick();
		assertEquals(VersionActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		s.findViewById(R.id.sys_out).performClick();
		assertEquals("", PreferenceHelper.getToken(s));
		assertEquals(LoginNewActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		// The server-side logout is asynchronous, so the test waits until the saved cookie no
		// longer maps to a user.
		waitFor(() -> api.state.sessionUser(State.sessionId(java.util.Collections.singletonList(session))) == null);
		assertNull(api.state.sessionUser(State.sessionId(java.util.Collections.singletonList(session))));
	}
}
