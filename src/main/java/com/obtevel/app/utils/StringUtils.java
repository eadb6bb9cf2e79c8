/*
 * Static helpers for empty checks, current-time strings, number formatting and parsing, screen
 * metrics, a red text span, click debouncing, and validation of phone numbers, passwords, codes
 * and 18-digit ID numbers. Most methods are pure functions of their arguments and the clock.
 * isFastClick keeps one timestamp shared by all callers.
 */
package com.obtevel.app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belririx.app.ui.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串、时间、校验等工具
 */
public class StringUtils {

	private static long lastClickTime;

	public static boolean isEmptyOrNull(String str) {
		// Whitespace-only text and the exact text "null" count as empty; " null " is not caught by
		// the last test, although it only differs in spaces.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/** 请求时间戳 ts，按文本排序即按时间排序 */
	public static String setDateTime() {
		// A new formatter is made on each call, because SimpleDateFormat instances are not
		// thread-safe.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/** 当前日期时间，如 2016-05-01 12:00:00 */
	public static String getcurtime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static String getCurTimes() {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	public static String getClocktime() {
		return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 服务器时间（毫秒数或日期文本）转成 yyyy-MM-dd HH:mm */
	public static String getDate(String date) {
		if (isEmptyOrNull(date)) {
			return "";
		}
		try {
			// Text that parses as a long is treated as epoch milliseconds and shown in the default
			// time zone; any other text is returned unchanged.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(date)));
		} catch (NumberFormatException e) {
			return date;
		}
	}

	/** 保留两位小数 */
	public static String todouble(double d) {
		return new DecimalFormat("0.00").format(d);
	}

	public static String toFloats(float f) {
		return new DecimalFormat("0.00").format(f);
	}

	/** 数字文本四舍五入取整 */
	public static int getInt(String str) {
		// Rounds half up, so "2.5" gives 3 and "-2.5" gives -2; non-numeric text or null throws
		// instead of returning a default.
		return (int) Math.round(Double.parseDouble(str));
	}

	public static int toIntt(String str, int defValue) {
		try {
			// Any failure, including null or decimal text such as "3.5", yields defValue.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static float getRawSize(Context context, int unit, float size) {
		// Converts a size in the given unit, such as dp or sp, to pixels for this device.
		return TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static void setImgBackground(Context context, ImageView img, int res) {
		img.setBackgroundResource(res);
	}

	public static void setButtonBackground(Context context, Button btn, int res) {
		btn.setBackgroundResource(res);
	}

	/** 把 [start,end) 的文字标红 */
	public static void setTextCol(Context context, String text, int start, int end, TextView tv) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.redtextcolor)),
				start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(span);
	}

	/** 两次点击间隔小于1秒为快速点击 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		// A rejected click does not move lastClickTime, so the one-second window counts from the
		// last accepted click.
		if (time - lastClickTime < 1000) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/** 距上次验证交易密码是否还在一小时内 */
	public static boolean isHour(long nowTs, long savedTs) {
		long passed = nowTs - savedTs;
		// A saved time in the future gives a negative difference and counts as expired; the window
		// is [0, 3600000) ms.
		return passed >= 0 && passed < 60 * 60 * 1000L;
	}

	public static boolean isPhone(String phone) {
		// Exactly 11 digits, the first of them 1.
		return phone != null && phone.matches("1\\d{10}");
	}

	/** 密码不是6位时返回 true */
	public static boolean isLength(String pwd) {
		return pwd == null || pwd.length() != 6;
	}

	public static boolean isEquals(String a, String b) {
		// A null first argument is always unequal, even to null.
		return a != null && a.equals(b);
	}

	/** 机构代码或邀请码：可不填，填写时为字母或数字 */
	public static boolean isCode(String code) {
		// After trimming, 1 to 16 ASCII letters or digits; empty or "null" passes because the
		// field is optional.
		return isEmptyOrNull(code) || code.trim().matches("[0-9A-Za-z]{1,16}");
	}

	/** 18位身份证号（末位可为X）校验 */
	public static boolean IsIdCard(String id) {
		if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * w[i];
		}
		// The weighted sum mod 11 indexes the check string, so a remainder of 2 requires a final
		// 'X'; a lowercase x is accepted through toUpperCase.
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	public static void showDialog(Context context, String message) {
		// A null listener makes the button simply dismiss the dialog.
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}
}
