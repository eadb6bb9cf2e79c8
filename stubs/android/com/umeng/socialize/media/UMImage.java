// Stand-in for the Umeng social SDK (not served by Maven Central): called members only.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final int mResId;

	public UMImage(Context context, int resId) {
		mResId = resId;
	}
}
