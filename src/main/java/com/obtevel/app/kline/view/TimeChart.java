/*
 * Draws a chart frame as a custom View. init picks a background resource from the saved day/night
 * mode and sets the shared axis title size. Each onDraw applies that background, derives line
 * spacings from the current view size, and draws one solid vertical line plus five dashed
 * horizontal lines. The spacings are stored in fields before the helpers run, because drawBorders
 * and drawLatitudes read latitudeSpacing from the field, not from their arguments. The remaining
 * members are plain accessors.
 */
package com.obtevel.app.kline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.belririx.app.ui.R;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

public class TimeChart extends View {

	private float latitudeSpacing; // 纬线的间隔
	private float longitudeSpacing; // 经线的间隔
	/**
	 * Static, so every TimeChart shares it and each instance's init overwrites it; the drawing
	 * uses it as a unit, e.g. lines start 4 title sizes from the left edge.
	 */
	public static float DEFAULT_AXIS_TITLE_SIZE;
	public static final int DEFAULT_UPER_LATITUDE_NUM = 6; // 上区域的纬线数
	public static final int DEFAULT_LOGITUDE_NUM = 3; // 经线数量
	// 背景色id
	public static final int DEFAULT_BACKGROUD = R.color.bg_login;

	public static float LOWER_CHART_TOP;
	/**
	 * A resource id, not a color value: onDraw passes it to setBackgroundResource.
	 */
	private int mBackGround; // 背景色
	private int mAxisColor; // X-Y轴颜色
	private int mLongiLatitudeColor; // 经纬线的颜色
	private int mBorderColor; // 边框颜色
	private boolean showLowerChartTabs;

	private String[] mLowerChartTabTitles; // 底部tab选中的图线名称

	private boolean showTopTitles; // 是否绘制最上面的文字
	private float topTitleHeight; // 最上面文字占的高度

	public int getmBackGround() {
		return mBackGround;
	}

	public void setmBackGround(int mBackGround) {
		this.mBackGround = mBackGround;
	}

	public TimeChart(Context context) {
		super(context);
		init();
	}

	public TimeChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TimeChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Parses the ksp12 string resource with Float.valueOf, which throws on non-numeric text,
		// then converts it with the sp unit via StringUtils.getRawSize.
		DEFAULT_AXIS_TITLE_SIZE = StringUtils.getRawSize(getContext(),
				TypedValue.COMPLEX_UNIT_SP, Float.valueOf(getResources()
						.getString(R.string.ksp12)));

		if (PreferenceHelper.SavaModel(getContext()).equals("night"))// 夜间
			mBackGround = R.color.black24;
		else
			// 默认白天内容背景
			mBackGround = DEFAULT_BACKGROUD;

		showLowerChartTabs = true;
		showTopTitles = true;
		topTitleHeight = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Re-applied on every draw, so a value given to setBackGround or setmBackGround shows at
		// the next draw.
		setBackgroundResource(mBackGround);

		// Despite the names, width here is the view's height less two title sizes, and height is
		// the view's width; the helpers receive them in that order.
		float width = getHeight() - DEFAULT_AXIS_TITLE_SIZE * 2;
		int height = getWidth();

		if (showTopTitles) {
			topTitleHeight = 0;
		} else {
			topTitleHeight = 0;
		}

		// Example: a 648 px tall view with a title size of 24 gives width 600 and latitudeSpacing
		// 100; a 720 px wide view gives longitudeSpacing (720 - 96 - 10) / 3, about 204.7.
		latitudeSpacing = width / DEFAULT_UPER_LATITUDE_NUM;
		longitudeSpacing = (height - DEFAULT_AXIS_TITLE_SIZE * 4 - 10)
				/ DEFAULT_LOGITUDE_NUM;

		drawBorders(canvas, width, height);
		drawLongitudes(canvas, width, longitudeSpacing);
		drawLatitudes(canvas, width, height, latitudeSpacing);
		drawRegions(canvas, width, height - DEFAULT_AXIS_TITLE_SIZE * 4);

	}

	private void drawBorders(Canvas canvas, float height, int width) {
		final int MARGIN = 0; // 外边框的间距
		final float LEFT_X = DEFAULT_AXIS_TITLE_SIZE * 4
				+ MARGIN;
		// Because LEFT_X equals RIGHT_X, this draws one vertical line at x = 4 title sizes,
		// running from latitudeSpacing/2 minus half the 12sp raw size down to 5.5 latitudeSpacing
		// plus that half; e.g. y 38 to 562 for spacing 100 and 24 px.
		final float TOP_Y = latitudeSpacing
				- StringUtils.getRawSize(getContext(),
						TypedValue.COMPLEX_UNIT_SP, 12) / 2f-latitudeSpacing/2f;
		final float RIGHT_X =4* DEFAULT_AXIS_TITLE_SIZE- MARGIN;
		final float BOTTOM_Y = latitudeSpacing
				* 6
				+ StringUtils.getRawSize(getContext(),
						TypedValue.COMPLEX_UNIT_SP, 12) / 2f-latitudeSpacing/2f;
		Paint paint = new Paint();
		paint.setColor(getResources().getColor(R.color.black59));
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(LEFT_X, TOP_Y, RIGHT_X, BOTTOM_Y, paint);
	}

	// 画经线
	private void drawLongitudes(Canvas canvas, float height,
			float eachLatitudeSpacing) {
		Paint paint = new Paint();
		paint.setStrokeWidth(1f);
		paint.setColor(getResources().getColor(R.color.black59));

	}

	// 画纬线
	private void drawLatitudes(Canvas canvas, float height, float width,
			float eachLatitudeSpacing) {
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.black59));
		Path path = new Path();
		paint.setStrokeWidth(1f);// 线粗
		// Dash pattern: 1 px drawn, then 8 px skipped, repeated.
		PathEffect effects = new DashPathEffect(new float[] { 1, 8, 1, 8 }, .5f);// 虚线
		paint.setPathEffect(effects);
		// Rows 1 to 3 sit at latitudeSpacing/2 plus i quarters of (height - latitudeSpacing). Rows
		// 0 and 4 are pushed out by half the 12sp raw size so they meet the border line's ends.
		// With height 600, spacing 100 and 24 px, that gives y 38, 175, 300, 425 and 562, each
		// running from 4 title sizes in to 4 title sizes short of width.
		for (int i = 0; i < 5; i++) {
			if (i == 0) {
				path.moveTo(4*DEFAULT_AXIS_TITLE_SIZE, latitudeSpacing- StringUtils.getRawSize(getContext(),
						TypedValue.COMPLEX_UNIT_SP, 12) / 2f
						+ (height -latitudeSpacing)/ 4f*i-latitudeSpacing/2f);
				path.lineTo(width -4*DEFAULT_AXIS_TITLE_SIZE, latitudeSpacing- StringUtils.getRawSize(getContext(),
						TypedValue.COMPLEX_UNIT_SP, 12) / 2f
						+ (height -latitudeSpacing)/4f*i-latitudeSpacing/2f);
			} else if (i== 4) {
				path.moveTo(4*DEFAULT_AXIS_TITLE_SIZE, StringUtils.getRawSize(getContext(),
						TypedValue.COMPLEX_UNIT_SP, 12) / 2f + latitudeSpacing+ (height -latitudeSpacing)/4f* i-latitudeSpacing/2f);
				path.lineTo(width -4*DEFAULT_AXIS_TITLE_SIZE, StringUtils.getRawSize(getContext(),
						TypedValue.COMPLEX_UNIT_SP, 12) / 2f + latitudeSpacing+ (height -latitudeSpacing)/4f* i-latitudeSpacing/2f);
			} else {
				path.moveTo(4*DEFAULT_AXIS_TITLE_SIZE, (height -latitudeSpacing)/ 4f* i+latitudeSpacing-latitudeSpacing/2f);
				path.lineTo(width -4*DEFAULT_AXIS_TITLE_SIZE, (height -latitudeSpacing)/ 4f* i+latitudeSpacing-latitudeSpacing/2f);
			}
			// The path is not reset between rows, so each call strokes every row added so far.
			canvas.drawPath(path, paint);
		}

	}

	// 画上下区域
	private void drawRegions(Canvas canvas, float height, float width) {
		Paint paint = new Paint();
		// mAxisColor is used directly as a color value, unlike mBackGround.
		paint.setColor(mAxisColor);

	}

	public int getBackGround() {
		return mBackGround;
	}

	public void setBackGround(int BackGround) {
		this.mBackGround = BackGround;
	}

	public int getAxisColor() {
		return mAxisColor;
	}

	public void setAxisColor(int AxisColor) {
		this.mAxisColor = AxisColor;
	}

	public int getLongiLatitudeColor() {
		return mLongiLatitudeColor;
	}

	public void setLongiLatitudeColor(int LongiLatitudeColor) {
		this.mLongiLatitudeColor = LongiLatitudeColor;
	}

	public int getBorderColor() {
		return mBorderColor;
	}

	public void setBorderColor(int BorderColor) {
		this.mBorderColor = BorderColor;
	}

	public boolean isShowLowerChartTabs() {
		return showLowerChartTabs;
	}

	public void setShowLowerChartTabs(boolean showLowerChartTabs) {
		this.showLowerChartTabs = showLowerChartTabs;
	}

	public String[] getLowerChartTabTitles() {
		return mLowerChartTabTitles;
	}

	public void setLowerChartTabTitles(String[] LowerChartTabTitles) {
		this.mLowerChartTabTitles = LowerChartTabTitles;
	}

	public float getLongitudeSpacing() {
		return longitudeSpacing;
	}

	public void setLongitudeSpacing(float longitudeSpacing) {
		this.longitudeSpacing = longitudeSpacing;
	}

	public float getLatitudeSpacing() {
		return latitudeSpacing;
	}

	public void setLatitudeSpacing(float latitudeSpacing) {
		this.latitudeSpacing = latitudeSpacing;
	}

	public void setShowTopTitles(boolean showTopTitles) {
		this.showTopTitles = showTopTitles;
	}

	public float getTopTitleHeight() {
		return topTitleHeight;
	}

}
