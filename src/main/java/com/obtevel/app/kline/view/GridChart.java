/*
 * A View that draws a K-line chart's frame. On each draw it sets the background, derives the row
 * height from the view height and the axis title size, then draws a bordered upper price box, a
 * bordered lower indicator box and dashed rows inside the upper box. The title size is a static
 * field that every instance's setup writes, so all readers share one value. Both spacings are
 * recomputed in onDraw and read back through the getters.
 */
package com.obtevel.app.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.belririx.app.ui.R;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

/**
 * K线图的底图：背景色和网格。上区域（价格）从1倍到6倍纬线间隔，下区域（指标）是最下面的两格，
 * 纬线间隔 = (高度 - 2倍标题字号) / 9，与KChartsView的坐标一致。
 */
public class GridChart extends View {

	/**
	 * Static and rewritten by each instance's init, so the most recently created instance sets it
	 * for every reader.
	 */
	public static float DEFAULT_AXIS_TITLE_SIZE;
	public static final int DEFAULT_LATITUDE_NUM = 9; // 纬线间隔数
	public static final int DEFAULT_LOGITUDE_NUM = 3; // 经线数量

	private float latitudeSpacing; // 纬线的间隔
	private float longitudeSpacing; // 经线的间隔
	private int mBackGround; // 背景色id

	public GridChart(Context context) {
		super(context);
		init();
	}

	public GridChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GridChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 与TimeChart同一字号，分时图的触摸计算用的是这里的值
		DEFAULT_AXIS_TITLE_SIZE = StringUtils.getRawSize(getContext(),
				TypedValue.COMPLEX_UNIT_SP, Float.valueOf(getResources()
						.getString(R.string.ksp12)));
		// Night mode picks a dark color; otherwise the default shared with TimeChart.
		if (PreferenceHelper.SavaModel(getContext()).equals("night"))// 夜间
			mBackGround = R.color.black24;
		else
			mBackGround = TimeChart.DEFAULT_BACKGROUD;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		setBackgroundResource(mBackGround);
		float T = DEFAULT_AXIS_TITLE_SIZE;
		// Example: height 920 and title size 10 give (920 - 20) / 9 = 100 per row, so the upper
		// box spans 100 to 600, the lower box 700 to 900, and the dashes fall at 200, 300, 400 and
		// 500.
		latitudeSpacing = (getHeight() - 2 * T) / DEFAULT_LATITUDE_NUM;
		longitudeSpacing = (getWidth() - 4 * T - 10) / DEFAULT_LOGITUDE_NUM;

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1f);
		paint.setColor(getResources().getColor(R.color.black59));
		// Both boxes are inset by four title sizes from each side.
		float left = 4 * T;
		float right = getWidth() - 4 * T;
		// 上区域边框
		canvas.drawRect(left, latitudeSpacing, right, latitudeSpacing * 6, paint);
		// 下区域边框
		canvas.drawRect(left, getHeight() - 2 * T - 2 * latitudeSpacing, right, getHeight() - 2 * T, paint);
		// 上区域虚线
		paint.setPathEffect(new DashPathEffect(new float[] { 1, 8, 1, 8 }, .5f));
		for (int i = 2; i < 6; i++) {
			canvas.drawLine(left, latitudeSpacing * i, right, latitudeSpacing * i, paint);
		}
	}

	public void setBackGround(int BackGround) {
		this.mBackGround = BackGround;
		postInvalidate();
	}

	/**
	 * Zero until the first onDraw has run.
	 */
	public float getLatitudeSpacing() {
		return latitudeSpacing;
	}

	public float getLongitudeSpacing() {
		return longitudeSpacing;
	}

}
