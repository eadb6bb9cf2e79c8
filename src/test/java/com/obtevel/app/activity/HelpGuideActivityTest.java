/*
 * Opens each of the help screen's three rows in turn and checks the web screen's title, the URL it
 * loads from the stub server, and that the served page carries the same title. It then checks that
 * the phone row starts a dial intent with the hotline number.
 */
package com.obtevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.ui.BaseWebActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelpGuideActivityTest extends AppTest {

	@Test
	public void helpPagesComeFromTheServerAndThePhoneRowDials() throws Exception {
		HelpGuideActivity h = Robolectric.buildActivity(HelpGuideActivity.class).setup().get();
		int[] rows = { R.id.helpguide_rl_layout1, R.id.helpguide_rl_layout2, R.id.helpguide_rl_layout3 };
		String[] titles = { "交易规则", "新手指引", "验证支付问题" };
		for (int i = 0; i < rows.length; i++) {
			h.findViewById(rows[i]).performClick();
			BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class, shadowOf(h).getNextStartedActivity())
					.setup().get();
			assertEquals(titles[i], ((TextView) web.findViewById(R.id.baseweb_title)).getText().toString());
			String url = shadowOf((WebView) web.findViewById(R.id.baseweb_webview)).getLastLoadedUrl();
			// Row i loads help page i + 1, so row 0 maps to /help/1.html.
			assertEquals(api.url() + "/help/" + (i + 1) + ".html", url);
			// Fetches the page separately, because the shadow WebView only records the URL it was
			// asked to load.
			try (InputStream in = new URL(url).openStream()) {
				assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + titles[i]));
			}
		}
		h.findViewById(R.id.help_tel_btn).performClick();
		Intent dial = shadowOf(h).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
	}
}
