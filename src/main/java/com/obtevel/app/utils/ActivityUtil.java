/*
 * Shows short toasts and converts dp to pixels.
 */
package com.obtevel.app.utils;

import android.content.Context;
import android.widget.Toast;

public class ActivityUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static int dip2px(Context context, float dpValue) {
		// Adds 0.5 before truncating in order to round; e.g. 10 dp at density 1.5 gives 15.5,
		// which truncates to 15.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
