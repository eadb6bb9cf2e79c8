/*
 * Encodes a string's bytes as a single line of Base64 with no wrapping.
 */
package com.obtevel.app.utils;

import android.util.Base64;

public class ScreenUtils {

	/** 密码发送前做 Base64 编码 */
	public static String encryptBASE64(String str) {
		return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
	}
}
