/*
 * Static helpers for an Android app. Most methods are get/save pairs around SharedPreferences:
 * each pair names one preferences file and one key, and the getter falls back to a fixed default.
 * The rest are standalone tools: screen size, Wi-Fi MAC address, an MD5 hex digest and a character
 * XOR, full-width to half-width conversion, px-to-sp text sizing, a 24-hour gap check between two
 * timestamps, and two-decimal formatting. A shared static list of activities lets `exitClient`
 * finish every registered activity, or `closeSingleActivity` finish those of one class.
 */
package com.obtevel.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

/**
 * 全局保存信息到xml的工具类
 *
 */
public class PreferenceHelper {

	/**
	 * Reads the default display's metrics and returns them as {widthPixels, heightPixels}, so
	 * index 0 is the width and index 1 is the height.
	 */
	public static int[] getScreeWH(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		return new int[] { outMetrics.widthPixels,
				outMetrics.heightPixels };
	}


    /**
     * 保存时间戳
     */
    public static void setHour(Context context, long time) {
        // Each saver opens its own named file, and mode 0 is the same value as
        // Context.MODE_PRIVATE. `commit()` writes synchronously, so a getter called right
        // afterwards sees the new value.
        SharedPreferences sp = context.getSharedPreferences("OneHour", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("hour", time);
        editor.commit();
    }

    /**
     * 获取时间戳
     *
     * @return 已保存的时间戳
     */
    public static long getHour(Context mContext) {
        // Returns 0 when `setHour` has never run, so callers must treat 0 as "no timestamp
        // stored".
        long Hour = mContext.getSharedPreferences("OneHour", 0).getLong("hour", 0);
        return Hour;
    }

    /**
     * The value lives in file "IsChecked" under key "ischecked"; `getChecked` returns false until
     * this has been called.
     */
    public static void setChecked(Context context, boolean isChecked) {
        SharedPreferences sp = context.getSharedPreferences("IsChecked", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("ischecked", isChecked);
        editor.commit();
    }

    public static boolean getChecked(Context mContext) {
        boolean ischecked = mContext.getSharedPreferences("IsChecked", 0).getBoolean("ischecked", false);
        return ischecked;
    }

    public static void setItemid(Context context, String itemid) {
        SharedPreferences sp = context.getSharedPreferences("Itemid", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("itemid", itemid);
        editor.commit();
    }

    public static String getItemid(Context mContext) {
        // Returns an empty string, not null, when no item id was ever saved.
        String itemid = mContext.getSharedPreferences("Itemid", 0).getString("itemid", "");
        return itemid;
    }

	public static void saveNickName(Context context, String nickName) {
		SharedPreferences sp = context.getSharedPreferences("NickName", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("nickName", nickName);
		editor.commit();
	}

	public static String getNickName(Context mContext) {
		String name = mContext.getSharedPreferences("NickName", 0).getString(
				"nickName", "");
		return name;
	}

	/**
	 * The image URL shares the "UserInfo" file only with `getUserImg`; the nickname is kept
	 * separately in "NickName".
	 */
	public static void saveUserImg(Context mContext, String imgUrl) {
		SharedPreferences sharePreference = mContext.getSharedPreferences(
				"UserInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreference.edit();
		editor.putString("imgUrl", imgUrl);
		editor.commit();
	}

	public static String getUserImg(Context mContext) {
		String imgUrl = mContext.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE).getString("imgUrl", "");
		return imgUrl;
	}
	
	public static String getLogintype(Context mContext) {
		String logintype = mContext.getSharedPreferences("LoginType",
				Context.MODE_PRIVATE).getString("logintype", "");
		return logintype;
	}
	/**
	 * The login type uses its own "LoginType" file; `getLogintype` returns "" until this has been
	 * called.
	 */
	public static void SavaLogintype(Context mContext,String logintype){
		SharedPreferences sharePreference = mContext.getSharedPreferences(
				"LoginType", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreference.edit();
		editor.putString("logintype", logintype);
		editor.commit();
	}
	
	/**
	 * The secret is stored as given, with no encoding, in file "Appsecret" under key "appsecret".
	 */
	public static void SavaAppsecret(Context mContext,String appsecret){
		SharedPreferences sharePreference = mContext.getSharedPreferences(
				"Appsecret", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreference.edit();
		editor.putString("appsecret", appsecret);
		editor.commit();
	}
	
	public static String GetAppsecret(Context mContext) {
		String appsecret = mContext.getSharedPreferences("Appsecret",
				Context.MODE_PRIVATE).getString("appsecret", "");
		return appsecret;
	}
	
	//loginuid
	public static String getUid(Context mContext) {
		// Reads key "loginuid" from file "Loginuid", which only `SavaUid` writes here. This is a
		// different file from the "userId" key read by `getUserId`.
		String logintype = mContext.getSharedPreferences("Loginuid",
				Context.MODE_PRIVATE).getString("loginuid", "");
		return logintype;
	}
	public static void SavaUid(Context mContext,String  uid){
		SharedPreferences sharePreference = mContext.getSharedPreferences(
				"Loginuid", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreference.edit();
		editor.putString("loginuid", uid);
		editor.commit();
	}
	
	/**
	 * The token goes into the "User" file, which `getUserId` also reads from, under key "userId".
	 */
	public static void saveToken(Context context, String token) {
		SharedPreferences sp = context.getSharedPreferences("User", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("token", token);
		editor.commit();
	}

	public static String getToken(Context context) {
		String token = context.getSharedPreferences("User", 0).getString(
				"token", "");
		return token;
	}
	
/**
* @category 保存cookie
*/	
	public static void saveCookieP(Context context, String cookie) {
		SharedPreferences sp = context.getSharedPreferences("Cookie", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("cookie", cookie);
		editor.commit();
	}
	
/**
* @category 获取cookie
*/	
	public static String getCookieP(Context context) {
		String cookie = context.getSharedPreferences("Cookie", 0).getString(
				"cookie", "");
		return cookie;
	}

	/**
	 * Reads "userId" from the "User" file that `saveToken` writes to; no method here stores that
	 * key, so the result depends on other writers.
	 */
	public static String getUserId(Context context) {
		String userId = context.getSharedPreferences("User", 0).getString(
				"userId", "");
		return userId;
	}

	/**
	 * 获取Mac地址
	 */
	public static String getLocalMacAddress(Context context) {
		// Returns whatever the system WifiInfo reports for the current connection's MAC address.
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
	
	/**
	 * Passes the input through only when its length is 6 to 16. Otherwise it returns the same
	 * invalid-password message as for an empty string. For example, "abc" gives the message and
	 * "abcdef" is returned as is. A null input throws NullPointerException at `str.length()`.
	 */
	public static String setPassword(String str) {
		if ("".equals(str)) {
			return "密码不合法";
		} else if (str.length() > 5 && str.length() < 17) {
			return str;
		}
		return "密码不合法";
	}
	/**
	 * Shows `name` as the message of a two-button alert; both buttons only cancel the dialog.
	 * `phone_num` is not read.
	 */
	public static void setDialog(Context c,String name,String phone_num){
		AlertDialog logoutalert = new AlertDialog.Builder(c).setTitle("温馨提示")
				.setMessage(name).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();

					}

				}).setNeutralButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create();
		// The window attributes are changed after `create()` but before `show()`, so the dialog
		// appears at 60% opacity.
		Window w = logoutalert.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.alpha = 0.6f;
        w.setAttributes(lp);
	    logoutalert.show();
	}
    /**
     * Reads the phone number that `saveUserName` stores in the "Mobile" file.
     */
    public static String getUserName(Context context){
        String username=context.getSharedPreferences("Mobile", 0).getString("phone","") ;
        return username;
    }
    public static String getUserPassword(Context context){
        String userpassword=context.getSharedPreferences("Mobile", 0).getString("password","") ;
        return userpassword;
    }

	/**
	 * Despite the name, this only reads: it returns key "model" from file "model", or "" when
	 * absent.
	 */
	public static String SavaModel(Context context) {
		String model = context.getSharedPreferences("model", 0).getString(
				"model", "");
		return model;
	}

	// 用户名保存
	public static void saveUserName(Context context, String userName,
			String userPass) {
			// Only the phone/user name is stored; the "password" key is removed in the same
			// commit, so `getUserPassword` returns "" afterwards and `userPass` is not written.
			SharedPreferences p = context.getSharedPreferences("Mobile",0);
			SharedPreferences.Editor editor2 = p.edit();
			editor2.putString("phone", userName);
			editor2.remove("password");
			editor2.commit();
	}
	// MD5摘要，每个字符只取低8位
	public static String MD5(String str) {
		// MD5 is a standard JCA algorithm; if it is ever unavailable, the exception is rethrown
		// unchecked rather than returning a partial result.
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			Logger.getLogger("context", e.getMessage());
			throw new RuntimeException(e);
		}
		char[] charArray = str.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		// The `(byte)` cast keeps only the low 8 bits of each UTF-16 char. ASCII input hashes like
		// its bytes, but two chars that differ only above bit 7 give the same digest.
		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking with 0xff turns the signed byte into 0–255, and the zero pad keeps two hex
			// digits per byte. For example, byte -1 becomes "ff" and byte 10 becomes "0a", so the
			// result is always 32 characters.
			int val = md5Bytes[i] & 0xff;
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	// 每个字符与 'l' (0x6c) 异或
	public static String encryptmd5(String str) {
		char[] chars = str.toCharArray();

		// Each char is XORed with 0x6c, so 'a' (0x61) becomes 0x0d. Applying the method again
		// restores the original, because XOR with the same key undoes itself.
		for (int i = 0; i < chars.length; ++i)
			chars[i] = ((char) (chars[i] ^ 'l'));
		String secret = new String(chars);
		return secret;
	}

	/**
	 * @Title: getButton
	 * @Description: 改变按钮字体大小
	 */
	public static void getButton(Context context, Button button, int px) {
		// `setTextSize(float)` takes sp, so the pixel size from the design is converted first with
		// `px2sp`.
		button.setTextSize(px2sp(context, px));// 注意字体的标注大小
	}

	/**
	 * Divides by the font scale factor and adds 0.5 before truncating. For example, 30 px at
	 * scaledDensity 3.0 gives 10.5, truncated to 10; 32 px gives 11.17, truncated to 11.
	 */
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
	/**
	 * Shared, unsynchronized registry of open activities. Entries are added and removed by
	 * callers, and `exitClient` and `closeSingleActivity` iterate over it.
	 */
	public static final List<Activity> activityList1 = new ArrayList<Activity>();

	/**
	 * Finishes every non-null registered activity, asks the system to kill this package's
	 * background processes, then ends the VM. Nothing after `System.exit(0)` runs.
	 */
	public static void exitClient(Context ctx) {
		Log.d("sdfas", "----- exitClient -----");
		// Activities stay in the list after `finish()`, so the list still holds them when the
		// process exits.
		for (int i = 0; i < activityList1.size(); i++) {
			if (activityList1.get(i) != null) {
				activityList1.get(i).finish();
			}
		}

		ActivityManager activityMgr = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityMgr.killBackgroundProcesses(ctx.getPackageName());

		System.exit(0);
	}
	/**
	 * 全角转半角的method
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic (full-width) space U+3000; it becomes an ASCII space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Full-width forms 65281–65374 map to ASCII 33–126 by subtracting 65248. For example,
			// full-width 'Ａ' (65313) becomes 'A' (65). All other chars are left unchanged.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * @Title: FenGeString
	 * @Description: 按长度在字符间插入空格，长度不在2到8之间时返回null
	 */
	public static String FenGeString(String string) {
		// Lengths 2–5 get a single space between every character, so "abc" becomes "a b c".
		// Lengths 6–8 are rebuilt without spaces and so equal the input. Any other length,
		// including 0, 1 and 9 or more, returns null.
		String liFenFG = null;
		if (string.length() == 2) {
			String str1 = string.substring(0, 1);
			String str2 = string.substring(1, 2);
			liFenFG = str1 + " " + str2;

		} else if (string.length() == 3) {
			String str1 = string.substring(0, 1);
			String str2 = string.substring(1, 2);
			String str3 = string.substring(2, 3);
			liFenFG = str1 + " " + str2 + " " + str3;
		} else if (string.length() == 4) {
			String str1 = string.substring(0, 1);
			String str2 = string.substring(1, 2);
			String str3 = string.substring(2, 3);
			String str4 = string.substring(3, 4);
			liFenFG = str1 + " " + str2 + " " + str3 + " " + str4;
		} else if (string.length() == 5) {
			String str1 = string.substring(0, 1);
			String str2 = string.substring(1, 2);
			String str3 = string.substring(2, 3);
			String str4 = string.substring(3, 4);
			String str5 = string.substring(4, 5);
			liFenFG = str1 + " " + str2 + " " + str3 + " " + str4 + " "
					+ str5;
		} else if (string.length() == 6) {
			// Unlike the shorter cases, no spaces are inserted from length 6 upward.
			String str1 = string.substring(0, 1);
			String str2 = string.substring(1, 2);
			String str3 = string.substring(2, 3);
			String str4 = string.substring(3, 4);
			String str5 = string.substring(4, 5);
			String str6 = string.substring(5, 6);
			liFenFG = str1 + str2 + str3 + str4 + str5 + str6;
		} else if (string.length() == 7) {
			String str1 = string.substring(0, 1);
			String str2 = string.substring(1, 2);
			String str3 = string.substring(2, 3);
			String str4 = string.substring(3, 4);
			String str5 = string.substring(4, 5);
			String str6 = string.substring(5, 6);
			String str7 = string.substring(6, 7);
			liFenFG = str1 + str2 + str3 + str4 + str5 + str6 + str7;
		} else if (string.length() == 8) {
			String str1 = string.substring(0, 1);
			String str2 = string.substring(1, 2);
			String str3 = string.substring(2, 3);
			String str4 = string.substring(3, 4);
			String str5 = string.substring(4, 5);
			String str6 = string.substring(5, 6);
			String str7 = string.substring(6, 7);
			String str8 = string.substring(7, 8);
			liFenFG = str1 + str2 + str3 + str4 + str5 + str6 + str7 + str8;
		}
		return liFenFG;
	}

	/**
	 * @Title: setLayoutProGressBar
	 * @Description: (进度条，2秒后关闭)
	 */
	public static void setLayoutProGressBar(Context context, String title,
			String message) {
		// Shows an indeterminate, non-cancelable progress dialog, then a background thread
		// dismisses it after 2 seconds whatever the caller is doing.
		final ProgressDialog mProgressDialog = ProgressDialog.show(context,
				title, message, true, false);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If the sleep is interrupted, the dialog is not dismissed and the exception
					// is rethrown on the worker thread.
					Thread.sleep(2000);
					mProgressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					Logger.getLogger("context", e.getMessage());
					throw new RuntimeException(e);
				}
			}
		});
		t.start();
	}
	
	/**
	 * 计算时间差
	 * 
	 * @param date1 开始时间
	 * @param date2 结束时间
	 * @return false超过一天
	 * @throws Exception
	 */
	public static boolean jisuan(String date1, String date2) throws Exception {
		// Both strings must match "yyyy-M-d HH:mm:ss"; otherwise `parse` throws ParseException,
		// which is passed on to the caller.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
		Date start = sdf.parse(date1);
		Date end = sdf.parse(date2);

		long cha = end.getTime() - start.getTime();
		// Milliseconds are converted to fractional hours: a 25-hour gap gives 25.0 and returns
		// false, while exactly 24.0 returns true.
		double result = cha * 1.0 / (1000 * 60 * 60);
		// A negative gap, where the end is before the start, is also ≤ 24 and returns true.
		if (result <= 24) {
			return true;
		} else {
			return false;
		}

	}
	
	/**
	 * Parses the string as a double and formats it with two decimals and at least one integer
	 * digit. For example, "5" becomes "5.00", "0.5" becomes "0.50" and "3.14159" becomes "3.14".
	 * Non-numeric input throws NumberFormatException.
	 */
	public static String setInt(String me){
		Double tmp = Double.parseDouble(me);  
		DecimalFormat df = new DecimalFormat("#0.00");  
		String label = df.format(tmp).toString();
		return label;
	}
	/**
	 * Matches the exact runtime class with `==`, so subclasses of `_class` are not finished; the
	 * finished entries stay in the list.
	 */
	public static void closeSingleActivity(Class _class) {

		for (Activity active : activityList1) {
			if (active != null && active.getClass() == _class) {
				active.finish();
			}
		}
	}
	
//	BANKIN
	public static void saveBankInfoin(Context mContext, String bankName, String bankcard) {
		// The card value is stored under key "bindId". The same two keys are used in the separate
		// "BANKOUT" file, so incoming and outgoing bank data do not overwrite each other.
		SharedPreferences sharePreference = mContext.getSharedPreferences(
				"BANKIN", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreference.edit();
		editor.putString("bankName", bankName);
		editor.putString("bindId", bankcard);
		editor.commit();
	}
	public static String getBankinforinname(Context mContext) {
		String bankcard4 = mContext.getSharedPreferences("BANKIN",
				Context.MODE_PRIVATE).getString("bankName", "");
		return bankcard4;
	}
	public static String getBankinforinbindid(Context mContext) {
		String bankcard4 = mContext.getSharedPreferences("BANKIN",
				Context.MODE_PRIVATE).getString("bindId", "");
		return bankcard4;
	}

//	BANKOUT
	public static void saveBankInfoout(Context mContext, String bankName, String bankcard) {
		// Mirror of `saveBankInfoin`, writing to file "BANKOUT" instead of "BANKIN".
		SharedPreferences sharePreference = mContext.getSharedPreferences(
				"BANKOUT", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreference.edit();
		editor.putString("bankName", bankName);
		editor.putString("bindId", bankcard);
		editor.commit();
	}
	public static String getBankinforoutname(Context mContext) {
		String bankcard4 = mContext.getSharedPreferences("BANKOUT",
				Context.MODE_PRIVATE).getString("bankName", "");
		return bankcard4;
	}
	public static String getBankinforoutbindid(Context mContext) {
		String bankcard4 = mContext.getSharedPreferences("BANKOUT",
				Context.MODE_PRIVATE).getString("bindId", "");
		return bankcard4;
	}

//	BANK
	public static String getBandName(Context mContext) {
		// Reads file "BANK", which is distinct from both "BANKIN" and "BANKOUT"; values saved by
		// the two savers above are not seen here.
		String name = mContext.getSharedPreferences("BANK", 0).getString(
				"bankName", "");
		return name;
	}

	public static String getBindId(Context mContext) {
		String id = mContext.getSharedPreferences("BANK", 0).getString(
				"bindId", "");
		return id;
	}

	/**
	 * "StringFirst" is used both as the file name and as the key; `GetFirst` returns "" until this
	 * has been called.
	 */
	public static void SavaFirst(Context mContext, String strfirst){
		SharedPreferences sharePreference = mContext.getSharedPreferences(
				"StringFirst", 0);
		SharedPreferences.Editor editor = sharePreference.edit();
		editor.putString("StringFirst", strfirst);
		editor.commit();
	}
	
	public static String GetFirst(Context mContext){
		String strfirst = mContext.getSharedPreferences("StringFirst",
				 0).getString("StringFirst", "");
		return strfirst;
	}
	
	/**
	 * Separate from "StringFirst": this flag has its own "FirstOpen" file and key and is read back
	 * by `FirstOpen`.
	 */
	public static void SavaFirstOpen(Context mContext, String strfirst){
		SharedPreferences sharePreference = mContext.getSharedPreferences(
				"FirstOpen", 0);
		SharedPreferences.Editor editor = sharePreference.edit();
		editor.putString("FirstOpen", strfirst);
		editor.commit();
	}
	
	public static String FirstOpen(Context mContext){
		String strfirst = mContext.getSharedPreferences("FirstOpen",
				 0).getString("FirstOpen", "");
		return strfirst;
	}

	//linetime
	public static void Savalinetime(Context mContext, String strtime){
		// The time is stored as a caller-formatted string with no parsing; `getlinetime` returns
		// it unchanged or "".
		SharedPreferences sharePreference = mContext.getSharedPreferences(
				"LineTime", 0);
		SharedPreferences.Editor editor = sharePreference.edit();
		editor.putString("linetime", strtime);
		editor.commit();
	}
	
	
	public static String getlinetime(Context mContext){
		String strfirst = mContext.getSharedPreferences("LineTime",
				 0).getString("linetime", "");
		return strfirst;
	}
	
	//klinetime
	public static void SavaKline(Context mContext, String strtime){
		// Same pattern as the line time, but in file "KLineTime" under key "klinetime".
		SharedPreferences sharePreference = mContext.getSharedPreferences(
				"KLineTime", 0);
		SharedPreferences.Editor editor = sharePreference.edit();
		editor.putString("klinetime", strtime);
		editor.commit();
	}
	
	public static String GetKline(Context mContext){
		String strfirst = mContext.getSharedPreferences("KLineTime",
				 0).getString("klinetime", "");
		return strfirst;
	}

	/**
	 * 保存是否第一次登录
	 */
    public static void setFirstLogin(Context context, boolean isfirst) {
        SharedPreferences sp = context.getSharedPreferences("IsFirst", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isfirst", isfirst);
        editor.commit();
    }


    /**
     * 获取是否第一次登录，默认true
     */
    public static boolean getFirstLogin(Context context) {
        // Defaults to true, so a fresh install counts as a first login until
        // `setFirstLogin(false)` is stored.
        boolean token = context.getSharedPreferences("IsFirst", 0).getBoolean(
                "isfirst", true);
        return token;
    }
	/**
	 * 保存是否显示消息提示
	 */
	public static void setNotice(Context context, boolean isFirst) {
		// The "NOTICE" file holds four independent booleans: "isshow", "isshowdeal", "isshowgg"
		// and "isshowsys". Each getter defaults to false.
		SharedPreferences sp = context.getSharedPreferences("NOTICE", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isshow", isFirst);
		editor.commit();
	}

	public static boolean getNotice(Context context) {
		boolean token = context.getSharedPreferences("NOTICE", 0).getBoolean(
				"isshow", false);
		return token;
	}

	public static void setNoticeDeal(Context context, boolean isFirst) {
		SharedPreferences sp = context.getSharedPreferences("NOTICE", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isshowdeal", isFirst);
		editor.commit();
	}

	public static boolean getNoticeDeal(Context context) {
		boolean token = context.getSharedPreferences("NOTICE", 0).getBoolean(
				"isshowdeal", false);
		return token;
	}

	public static void setNoticeGg(Context context, boolean isFirst) {
		SharedPreferences sp = context.getSharedPreferences("NOTICE", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isshowgg", isFirst);
		editor.commit();
	}

	public static boolean getNoticeGg(Context context) {
		boolean token = context.getSharedPreferences("NOTICE", 0).getBoolean(
				"isshowgg", false);
		return token;
	}

	public static void setNoticeSys(Context context, boolean isFirst) {
		SharedPreferences sp = context.getSharedPreferences("NOTICE", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isshowsys", isFirst);
		editor.commit();
	}

	public static boolean getNoticeSys(Context context) {
		boolean token = context.getSharedPreferences("NOTICE", 0).getBoolean(
				"isshowsys", false);
		return token;
	}
	public static void setKaquan(Context context, boolean isFirst) {
		// "KAQUAN" reuses the key name "isshow", but in its own file, so it never collides with
		// the NOTICE flag.
		SharedPreferences sp = context.getSharedPreferences("KAQUAN", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isshow", isFirst);
		editor.commit();
	}

	public static boolean getKaquan(Context context) {
		boolean token = context.getSharedPreferences("KAQUAN", 0).getBoolean(
				"isshow", false);
		return token;
	}
}
