/*
 * Runs GetSMS.execute against the ApiServer and checks the toast shown for a valid number, an
 * empty number and a stopped server.
 */
package com.obtevel.app.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.obtevel.app.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GetSMSTest extends AppTest {

	/**
	 * A bare Activity is enough for GetSMS to show its toasts. Each test instance builds its own.
	 */
	private final Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void codeIsSentForAGoodNumber() throws Exception {
		new GetSMS(screen, "13800000000").execute();
		assertEquals("验证码已发送，请稍后", awaitToast());
		// The server must also have recorded a code for that number.
		assertNotNull(api.lastSmsCode("13800000000"));
	}

	@Test
	public void refusedNumberShowsTheServersMessage() throws Exception {
		new GetSMS(screen, "").execute();
		assertEquals("手机号码不能为空", awaitToast());
	}

	@Test
	public void serverDownShowsTimeout() throws Exception {
		// Stopping the server makes the request fail to connect, which shows the timeout message.
		api.stop();
		new GetSMS(screen, "13800000000").execute();
		assertEquals("服务器连接超时，请稍后访问", awaitToast());
	}
}
