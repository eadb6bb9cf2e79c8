/*
 * Drives the real-name and card-binding flows end to end against the stubbed funds backend. A
 * BindCardActivity or BindCardOpenAccount screen is started, and the intent it launches is fed
 * into a fresh BindCardShimActivity. That form is then filled and submitted through clicks, popups
 * and activity results. Each test logs a user in first, then checks the toasts, whether the screen
 * finishes and the user record the backend ends up with.
 */
package com.obtevel.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belririx.app.ui.R;
import com.obtevel.app.FundsAppTest;
import com.obtevel.app.widget.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 实名认证和绑卡：BindCardActivity / BindCardOpenAccount -> BindCardShimActivity。 */
public class BindCardShimActivityTest extends FundsAppTest {

	/**
	 * Runs the activity through Robolectric's setup lifecycle, so its views exist and take clicks
	 * before the test touches them.
	 */
	private static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/**
	 * Reads the application's latest popup window, so it must be called after the click that opens
	 * the popup. Once another popup opens, it returns the newer one.
	 */
	private static View popup(Activity a) {
		return shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void realNameWithTheBankSmsCode() throws Exception {
		loggedIn(0);
		// Type "0" is the real-name path; its bind button must finish the screen and launch the
		// intent the next line builds the shim screen from.
		BindCardActivity b = start(BindCardActivity.class, new Intent().putExtra("type", "0"));
		b.findViewById(R.id.bind_btn).performClick();
		assertTrue(b.isFinishing());
		BindCardShimActivity a = start(BindCardShimActivity.class, next(b));
		assertEquals(View.GONE, a.findViewById(R.id.shiming_img_ll).getVisibility());
		type(a, R.id.shiming_name, "张三");
		type(a, R.id.shiming_id_card, "11010519491231002X");
		a.findViewById(R.id.shiming_bank).performClick();
		((GridView) popup(a).findViewById(R.id.choicebankname_grid)).performItemClick(null, 8, 8);
		a.findViewById(R.id.shiming_loc).performClick();
		((WheelView) popup(a).findViewById(R.id.choicebank_pop1)).setCurrentItem(2);
		popup(a).findViewById(R.id.choicebank_pop_tv_ok).performClick();
		assertEquals("招商银行 广东省\t珠海市", text(a, R.id.shiming_bank) + " " + text(a, R.id.shiming_loc));
		type(a, R.id.shiming_bank_idcard, "622588011234567");
		// Fifteen digits is one short of the accepted 16 to 19, so submitting is refused with the
		// length message.
		assertEquals("请输入16-19位银行卡号", tapForToast(a, R.id.shiming_btn_finish));
		type(a, R.id.shiming_bank_idcard, "6225880112345678");
		type(a, R.id.shiming_tel, "139");
		// A three-digit phone number makes the code request fail with the parameter-check message.
		assertEquals("参数必要性校验失败!", tapForToast(a, R.id.shiming_btn_yzm));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the code button's countdown
		type(a, R.id.shiming_tel, "13900000009");
		assertEquals("短信发送成功", tapForToast(a, R.id.shiming_btn_yzm));
		// Picks whichever of the two codes differs from the one the backend issued, so the
		// wrong-code toast is certain.
		type(a, R.id.shiming_yzm, user.funds.smsCode.equals("111111") ? "222222" : "111111");
		assertEquals("短信验证码错误", tapForToast(a, R.id.shiming_btn_finish));
		type(a, R.id.shiming_yzm, user.funds.smsCode);
		assertEquals("认证成功", tapForToast(a, R.id.shiming_btn_finish));
		assertTrue(a.isFinishing());
		// Checks the flag, name and bank code stored on the user, plus the bound card's bank and
		// last digits: substring(12) of the sixteen-digit 6225880112345678 leaves 5678.
		assertEquals("1 张三 308 招商银行 5678", user.realName + " " + user.name + " " + user.bankcode + " "
				+ user.funds.cards.get(0).bank + " " + user.funds.cards.get(0).card.substring(12));
	}

	/** A photo the user picks from the album for one side of the ID card, as the cropper hands it back. */
	private static void photo(BindCardShimActivity a, int img) throws Exception {
		a.findViewById(img).performClick();
		popup(a).findViewById(R.id.item_details_2).performClick();
		ShadowActivity s = shadowOf(a);
		// Answers the picker that the album choice started with a content URI; the crop request
		// that follows is read on the next line.
		s.receiveResult(s.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		Intent crop = s.getNextStartedActivity();
		// The JPEG is written at the crop's EXTRA_OUTPUT path before the crop result is delivered,
		// so the file exists when that result is handled.
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		out.getParentFile().mkdirs();
		try (FileOutputStream f = new FileOutputStream(out)) {
			Bitmap.createBitmap(45, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		s.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", 1));
	}

	@Test
	public void accountOpeningWithIdPhotosKeepsOrChangesTheCard() throws Exception {
		loggedIn(0);
		// These are the extras for type "1" with a card already on file. Each button press below
		// gets a freshly built screen from the same extras.
		Intent fromManager = new Intent().putExtra("type", "1").putExtra("name", "张三").putExtra("idcard", "11010519491231002X")
				.putExtra("bankCard", "6225880112345678").putExtra("bankName", "招商银行").putExtra("bankMobile", "13900000009")
				.putExtra("bankProvince", "广东省").putExtra("bankCity", "广州市").putExtra("bankCode", "308");
		BindCardOpenAccount o = start(BindCardOpenAccount.class, fromManager);
		o.findViewById(R.id.bind_change_btn).performClick();
		Intent change = next(o);
		// Changing the card hands on type 1, state 0 and the existing card number.
		assertEquals("1 0 6225880112345678", change.getStringExtra("type") + " " + change.getStringExtra("state") + " " + change.getStringExtra("bankCard"));
		o = start(BindCardOpenAccount.class, fromManager);
		o.findViewById(R.id.bind_use_btn).performClick();
		BindCardShimActivity a = start(BindCardShimActivity.class, next(o));
		// Only the first four and last four card digits are shown, and the phone row is hidden on
		// this path.
		assertEquals("6225********5678", text(a, R.id.shiming_bank_idcard));
		assertEquals(View.GONE, a.findViewById(R.id.ll_shiming_tel).getVisibility());
		assertEquals("身份证正面不能为空！", tapForToast(a, R.id.shiming_btn_finish));
		photo(a, R.id.shiming_img_1);
		assertEquals("身份证反面不能为空！", tapForToast(a, R.id.shiming_btn_finish));
		photo(a, R.id.shiming_img_2);
		// Clears earlier toasts so a stale one cannot satisfy the wait below; the account-opening
		// reply arrives later.
		ShadowToast.reset();
		a.findViewById(R.id.shiming_btn_finish).performClick();
		waitFor(() -> "开户成功".equals(ShadowToast.getTextOfLatestToast()));
		// Account type and real-name flag both become 1, and both ID photos reached the backend.
		assertEquals("1 1 2", user.accountType + " " + user.realName + " " + user.funds.photos.size());
		assertEquals("开户成功", ((TextView) dialog().findViewById(R.id.dialog_pwd_text)).getText().toString());
		dialog().findViewById(R.id.dialog_pwd_ok).performClick();
		Intent pwd = next(a);
		assertEquals(UpdateDealPwdActivity.class.getName(), pwd.getComponent().getClassName());
		assertEquals("VISIBLE", pwd.getStringExtra("isShow"));
	}
}
