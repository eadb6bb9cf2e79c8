/*
 * A plain View that paints its background at construction, choosing a night or day color from the
 * saved display mode; every constructor runs the same setup.
 */
package com.obtevel.app.kline.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belririx.app.ui.R;
import com.obtevel.app.utils.PreferenceHelper;

/**
 * 首页分时小图的底板：按日间/夜间颜色铺底色，子类在上面画柱子和均线
 */
public class DongtaiChart extends View {
	/** 坐标文字大小 */
	public static final float DEFAULT_AXIS_TITLE_SIZE = 22;

	public DongtaiChart(Context context) {
		super(context);
		init();
	}

	public DongtaiChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DongtaiChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The mode is read only here, so a later mode switch needs setBackGround called to
		// repaint.
		setBackGround(PreferenceHelper.SavaModel(getContext()).equals("night") ? R.color.black27 : R.color.bg_login);
	}

	/** 底色（颜色资源 id） */
	public void setBackGround(int colorRes) {
		// Takes a color resource id, not a color value.
		setBackgroundColor(getResources().getColor(colorRes));
	}
}
