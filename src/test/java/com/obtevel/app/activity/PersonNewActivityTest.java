/*
 * Exercises the personal-info screen against the test API server after logging in a user. An
 * avatar taken on the camera path ends up both in preferences and on the server user, and an
 * unreachable server gives an upload-failure toast. A nickname edit flows back to the My tab and
 * to the personal screen, and logout clears the token. The static takePhoto helper simulates the
 * camera result instead of starting a real camera.
 */
package com.obtevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.AppTest;
import com.obtevel.app.frag.FragMyTest;
import com.obtevel.app.ui.MainActivity;
import com.obtevel.app.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.api.State;

public class PersonNewActivityTest extends AppTest {

	/** Picks "take a photo" in the avatar menu and hands back a camera shot. */
	static void takePhoto(PersonNewActivity p) {
		// The avatar row must open menuWindow first; item_details_1 is the camera entry, which
		// starts an ACTION_IMAGE_CAPTURE request with code 161.
		p.findViewById(R.id.person_head).performClick();
		assertTrue(p.menuWindow.isShowing());
		p.menuWindow.getContentView().findViewById(R.id.item_details_1).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(161, camera.requestCode);
		// The result carries a 300x200 bitmap under the "data" extra, the key camera intents use
		// for a thumbnail, and feeding it back runs the activity's result handling for request
		// 161.
		shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void avatarFromTheCameraIsUploaded() throws Exception {
		State.User u = FragMyTest.login(api, "13800000001");
		PersonNewActivity p = Robolectric.buildActivity(PersonNewActivity.class).setup().get();
		takePhoto(p);
		// The upload is asynchronous, so the test polls until the preference holds a URL, then
		// checks that it is the one the server stored under its head path.
		waitFor(() -> !PreferenceHelper.getUserImg(p).isEmpty());
		assertEquals(u.headPortraitUrl, PreferenceHelper.getUserImg(p));
		assertTrue(u.headPortraitUrl.startsWith(api.url() + "/head/"));
	}

	@Test
	public void uploadFailureIsShown() throws Exception {
		FragMyTest.login(api, "13800000001");
		PersonNewActivity p = Robolectric.buildActivity(PersonNewActivity.class).setup().get();
		// Stopping the server before the photo makes the upload request fail, which must show as a
		// toast starting with the failure text.
		api.stop();
		takePhoto(p);
		assertTrue(awaitToast().startsWith("上传失败"));
	}

	@Test
	public void newNicknameReachesTheMyTab() throws Exception {
		State.User u = FragMyTest.login(api, "13800000001");
		MainActivity main = FragMyTest.myTab();
		PersonNewActivity p = Robolectric.buildActivity(PersonNewActivity.class).setup().get();
		p.findViewById(R.id.person_nickname).performClick();
		// The nickname row starts the editor for a result, and that same intent builds
		// ModifyNiceNameActivity so its result can later be handed back to p.
		Intent edit = shadowOf(p).getNextStartedActivityForResult().intent;
		ModifyNiceNameActivity m = Robolectric.buildActivity(ModifyNiceNameActivity.class, edit).setup().get();
		EditText et = (EditText) m.findViewById(R.id.modify_et_name);
		// With no nickname set yet, the editor is prefilled with the phone number.
		assertEquals("13800000001", et.getText().toString());
		et.setText("");
		m.findViewById(R.id.modify_save).performClick();
		assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());
		et.setText("小明");
		m.findViewById(R.id.modify_save).performClick();
		// The editor finishes only after the save completes, and by then both the server user and
		// the My tab already show the new name.
		waitFor(m::isFinishing);
		assertEquals("小明", u.nickname);
		assertEquals("小明", ((TextView) main.findViewById(R.id.my_name)).getText().toString());
		// Robolectric does not route the editor's result to p by itself, so it is delivered by
		// hand with the editor's own result code and intent.
		shadowOf(p).receiveResult(edit, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		assertEquals("小明", ((TextView) p.findViewById(R.id.person_nickname)).getText().toString());
	}

	@Test
	public void logoutClearsTheUserAndOpensLogin() throws Exception {
		FragMyTest.login(api, "13800000001");
		PersonNewActivity p = Robolectric.buildActivity(PersonNewActivity.class).setup().get();
		p.findViewById(R.id.person_btn_out).performClick();
		assertEquals("", PreferenceHelper.getToken(p));
		assertEquals(LoginNewActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		assertTrue(p.isFinishing());
	}
}
