package com.obtevel.app.kline.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.MyKTimeEvent;
import com.obtevel.app.beans.MyLineTimeEvent;
import com.obtevel.app.kline.view.entity.BOLLEntity;
import com.obtevel.app.kline.view.entity.KDJEntity;
import com.obtevel.app.kline.view.entity.KlineEntity;
import com.obtevel.app.kline.view.entity.MACDEntity;
import com.obtevel.app.kline.view.entity.RSIEntity;
import com.obtevel.app.kline.view.entity.TimesEntity;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses TimeChart's DEFAULT_AXIS_TITLE_SIZE, getLatitudeSpacing() and the title and tab switches
 * called in init. Every x position here lies between 4 * DEFAULT_AXIS_TITLE_SIZE and getWidth() -
 * 4 * DEFAULT_AXIS_TITLE_SIZE, which leaves a margin of that width on each side for the price and
 * percentage labels.
 */
public class TimesView extends TimeChart {

	boolean dataReady = true;

	/**
	 * True while a finger is down or moving inside the plot's horizontal span. onTouchEvent sets
	 * it and clears it on up, cancel or outside, and drawDetails draws the crosshair only while it
	 * is true.
	 */
	private boolean showDetails;

	/**
	 * Compared with "Ag" and "CON" in drawTitles and drawBitmap without a null check, so it must
	 * be non-null before the first draw with data. Only the eight-argument setTimesList sets it,
	 * and that is also the only setter that can make the series non-empty from an empty one.
	 */
	private String code;
	/**
	 * Set together with code. Type 1 selects the whole-number marker labels, just as code "Ag"
	 * does. Type 0 with code "CON" is the only other combination that gets markers when |flhigh|
	 * is not larger than |fllow|.
	 */
	private int type;
	/**
	 * Horizontal pixels per slot, recomputed on every draw from the width and countsize. Point i
	 * is drawn at dataSpacing * i + 4 * DEFAULT_AXIS_TITLE_SIZE.
	 */
	private float dataSpacing;

	/**
	 * Last touch x, in view coordinates.
	 */
	private float touchX;

	/**
	 * The series being drawn. It holds the caller's list, or a subList view of it, rather than a
	 * copy. The appends and replacements made by the other setters therefore also change the list
	 * the caller passed in.
	 */
	private List<TimesEntity> mytimesList;
	/**
	 * Y of the plot's bottom edge, set in onDraw. The lowest price is drawn here whenever |flhigh|
	 * is not larger than |fllow|, and the bottom row of labels sits 5 px below it.
	 */
	private float uperBottom;

	/**
	 * Lowest low over the OHLC window chosen in setCurrentData; mMaxPrice holds the matching
	 * highest high.
	 */
	private double mMinPrice;

	/** 当前所有要显示的数据中的最大值 */
	private double mMaxPrice;

	/**
	 * OHLC rows from setOHLCData, cut to countDate entries. It starts as an empty list so the size
	 * check in onDraw works before any OHLC data arrives.
	 */
	private List<KlineEntity> mOHLCData;

	/**
	 * Number of OHLC rows in the window used by setCurrentData. onDraw sets it to the full OHLC
	 * list size, but only once a series is drawn. Before that it is zero, and the window covers
	 * only the row at mDataStartIndext.
	 */
	private int mShowDataNum;

	/**
	 * Reference price as text; it marks the 0.00% row of the scale. Each use parses it with
	 * Float.valueOf, so a non-numeric string throws NumberFormatException. When it is null, the
	 * first entry's price is used instead. drawLines and drawBitmap also use the first price when
	 * the string parses to zero, but drawTitles and drawDetails do not.
	 */
	private String mystrjinkai;

	/** 数据开始显示的位置 */
	public static int mDataStartIndext;

	/**
	 * Price range of the series. The eight-argument setter seeds both from the first entry's
	 * getMin and getMax. The batch and tick setters only widen them with new prices and never
	 * narrow them.
	 */
	double low, high;

	/**
	 * flhigh is high minus the reference price, and fllow is the reference price minus low. Both
	 * are recomputed only when a reference string is present and parses to a non-zero value;
	 * otherwise the previous values stay. Both start at 0, which sends every draw into the
	 * equal-deviation branches until a reference is given.
	 */
	float flhigh, fllow;

	int position = 0;

	/**
	 * The four indicator holders are rebuilt from the trimmed OHLC list in setOHLCData. init
	 * creates each one with a null list, so the fields hold an object before any OHLC data
	 * arrives.
	 */
	BOLLEntity mbollentity;

	MACDEntity mMACDData;

	KDJEntity mKDJData;

	RSIEntity mRSIData;

	/**
	 * Pixels per price unit, recomputed in drawLines and drawBitmap on every draw. It is 5 *
	 * getLatitudeSpacing() divided by twice the larger of |flhigh| and |fllow|, or divided by high
	 * - low when the two are equal. Example: spacing 40, flhigh 2 and fllow 1 give 200 / 4 = 50 px
	 * per unit.
	 */
	float uperRate;

	/**
	 * Index of the last entry whose price equals high, and of the last entry whose price equals
	 * low, found by exact comparison. Each stays 0 when no price matches, for example when high
	 * came from getMax and no price reaches it.
	 */
	int maxposition, minposition;

	/**
	 * Each of the three constructors calls init after the base view is set up, so the same
	 * defaults hold whichever inflation path creates the view.
	 */
	public TimesView(Context context) {
		super(context);
		init();
	}

	public TimesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TimesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	/**
	 * X position of each slot, rebuilt by drawDetails every time it draws the crosshair.
	 */
	Float[] mcandwidth;
	/**
	 * Number of horizontal slots the plot is divided into, set by the eight-argument setter. The
	 * series may hold fewer points, which leaves the right part of the plot empty. The batch
	 * setter keeps appending only while the series is shorter than this.
	 */
	int countsize;

	String strtime1, strtime2;

	/**
	 * Only requests a redraw. postInvalidate may be called from any thread.
	 */
	public void setModel() {
		postInvalidate();
	}

	/**
	 * Hides the base chart's lower tabs and top titles, and resets the series, touch state and
	 * indicator holders. Each constructor calls it.
	 */
	private void init() {
		super.setShowLowerChartTabs(false);
		super.setShowTopTitles(false);
		mytimesList = null;
		uperRate = 0;
		showDetails = false;
		touchX = 0;
		mOHLCData = new ArrayList<KlineEntity>();
		mMACDData = new MACDEntity(null);
		mKDJData = new KDJEntity(null);
		mRSIData = new RSIEntity(null);
		mbollentity = new BOLLEntity(null);
	}

	/**
	 * Draws nothing beyond the base chart until a non-empty series exists. The slot width and
	 * bottom edge are computed first because drawLines, drawTitles, drawBitmap and drawDetails all
	 * read them. drawDetails runs last, so the crosshair is painted over the line and the labels.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mytimesList != null && mytimesList.size() > 0) {
			// Plot width is the view width minus a margin of 4 * DEFAULT_AXIS_TITLE_SIZE on each
			// side, split into countsize slots. Example: width 1080, title size 30 and 210 slots
			// give 840 / 210 = 4 px per slot.
			dataSpacing = ((getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE - 4 * DEFAULT_AXIS_TITLE_SIZE) * 10 / 10)
					/ countsize;
			// Bottom of the plot: the view height minus two title sizes for the time row and half
			// a latitude spacing.
			uperBottom = getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing() / 2;
			drawLines(canvas);
			drawTitles(canvas);
			drawDetails(canvas);
			// Keeps the OHLC window as large as the whole OHLC list for the next setCurrentData
			// call.
			if (mOHLCData != null && mOHLCData.size() > 0) {
				mShowDataNum = mOHLCData.size();// 当前要绘制的个数
			}
		}
	}

	/**
	 * Draws the crosshair for the touched slot. A vertical line runs through the slot's x from
	 * half a latitude spacing down to the plot bottom, and a horizontal line at that slot's price
	 * crosses the full plot width. Any touch inside a slot selects that slot's point, which is
	 * drawn at the slot's left edge.
	 */
	private void drawDetails(Canvas canvas) {
		if (showDetails) {
			if (mytimesList != null && mytimesList.size() > 0) {
				// One x per series entry. The array is rebuilt on every crosshair draw, so it
				// always matches the current series length.
				mcandwidth = new Float[mytimesList.size()];
			} else {
				mcandwidth = new Float[10];
			}
			Paint paint = new Paint();
			// The line colour follows the saved display mode: one colour resource when the mode
			// reads "night", another otherwise.
			if (PreferenceHelper.SavaModel(getContext()).equals("night")) {
				paint.setColor(getResources().getColor(R.color.blackae));
			} else {
				paint.setColor(getResources().getColor(R.color.blck45));
			}

			paint.setStrokeWidth(2);
			// Slot width, computed the same way as dataSpacing in onDraw.
			float aa = (getWidth() - 8 * DEFAULT_AXIS_TITLE_SIZE) / countsize;

			for (int i = 0; i < mytimesList.size(); i++) {
				mcandwidth[i] = i * aa + 4 * DEFAULT_AXIS_TITLE_SIZE;
			}

			// Index of the touched slot. Example: slot width 4 and margin 120 turn a touch at x
			// 161 into (161 - 120) / 4 = 10.25, truncated to 10. An index at or beyond the series
			// length matches no entry in the loop below, so touching the empty right part of the
			// plot draws no crosshair.
			int ccc = (int) ((touchX - 4 * DEFAULT_AXIS_TITLE_SIZE) / aa);
			float Rate;
			// Same scale as uperRate in drawLines, tested in the opposite order. This local value
			// is used only in the fllow-dominant and equal branches below; the flhigh branch reads
			// the uperRate field that drawLines and drawBitmap set earlier in this draw.
			if (Math.abs(fllow) > Math.abs(flhigh)) {
				Rate = 5 * getLatitudeSpacing() / (2 * Math.abs(fllow));
			} else if (Math.abs(fllow) < Math.abs(flhigh)) {
				Rate = 5 * getLatitudeSpacing() / (2 * Math.abs(flhigh));
			} else {
				Rate = (float) (5 * getLatitudeSpacing() / (high - low));
			}
			Log.e("TAG-----", "----" + Rate);
			// This reference does not replace a zero string with the first price, unlike
			// drawLines.
			Float strjinkai;
			if (mystrjinkai != null) {
				strjinkai = Float.valueOf(mystrjinkai);
			} else {
				strjinkai = mytimesList.get(0).getPrice();
			}
			// The loop only finds the entry whose index equals the touched slot; at most one entry
			// matches, so at most one crosshair is drawn.
			for (int i = 0; i < mytimesList.size(); i++) {
				if (ccc == i) {
					// Vertical part: from the top of the plot down to uperBottom at the touched
					// point's x.
					canvas.drawLine(mcandwidth[i],
							getLatitudeSpacing() / 2,
							mcandwidth[i],
							getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE
									- getLatitudeSpacing() / 2, paint);
					// Each horizontal-line formula matches the drawLines branch chosen by the same
					// deviation test, so the line meets the price curve at the touched point.
					// Top-anchored: half a spacing plus the distance below the top price, scaled
					// by uperRate.
					if (Math.abs(flhigh) > Math.abs(fllow)) {
						canvas.drawLine(
								4 * DEFAULT_AXIS_TITLE_SIZE,
								getLatitudeSpacing()
										+ (strjinkai + flhigh-mytimesList.get(i).getPrice())
										* uperRate - getLatitudeSpacing() / 2,
								getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
								getLatitudeSpacing()
										+ (strjinkai + flhigh
												- mytimesList.get(i).getPrice())
										* uperRate - getLatitudeSpacing() / 2,
								paint);
					} else if (Math.abs(flhigh) < Math.abs(fllow)) {
						// Bottom-anchored: strjinkai - fllow is low when fllow came from this
						// reference, so the y rises above uperBottom in proportion to how far the
						// price is above low.
						canvas.drawLine(
								4 * DEFAULT_AXIS_TITLE_SIZE,
								uperBottom
										+ (strjinkai - fllow - mytimesList
												.get(i).getPrice()) * Rate,
								getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
								uperBottom
										+ (strjinkai - fllow - mytimesList
												.get(i).getPrice()) * Rate,
								paint);
					} else {
						// Equal deviations: the price is measured up from low, using the scale in
						// which high - low fills five latitude spacings.
						canvas.drawLine(
								4 * DEFAULT_AXIS_TITLE_SIZE,
								(float) (uperBottom - (mytimesList.get(i).getPrice() - low) * Rate),
								getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
								(float) (uperBottom - (mytimesList.get(i).getPrice() - low) * Rate),
								paint);
					}
				}
			}
		}

	}

	/**
	 * Draws five evenly spaced label rows, then the first and last times below the plot, and
	 * finally the high and low markers through drawBitmap. Prices end at the plot's left edge and
	 * percentages start at its right edge. The rows run from getLatitudeSpacing() / 2 + 5 at the
	 * top to uperBottom + 5 at the bottom, with the three inner rows at quarter steps of the
	 * height between them.
	 */
	private void drawTitles(Canvas canvas) {
		Paint paint = new Paint();
		Paint paint1 = new Paint();
		Paint paint2 = new Paint();
		Paint paint3 = new Paint();

		paint3.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
		paint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);

		// Left alignment makes each percentage start at the plot's right edge. With right
		// alignment below, each price ends at x = 4 * DEFAULT_AXIS_TITLE_SIZE, the plot's left
		// edge.
		paint3.setTextAlign(Paint.Align.LEFT);
		paint.setTextAlign(Paint.Align.RIGHT);
		// paint1 keeps the default left alignment for the first time label; paint2 is centred for
		// the last time label.
		paint1.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
		paint1.setColor(getResources().getColor(R.color.black59));
		paint2.setColor(getResources().getColor(R.color.black59));
		paint2.setTextAlign(Paint.Align.CENTER);
		paint2.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
		// This reference skips the zero check made in drawLines and drawBitmap; only a null string
		// falls back to the first price.
		Float strjinkai;
		if (mystrjinkai != null) {
			strjinkai = Float.valueOf(mystrjinkai);
		} else {
			strjinkai = mytimesList.get(0).getPrice();
		}
		// Both sides of this test draw the same rows with the same colours, so code and type do
		// not change the label layout. Inside each side, the half-width of the scale is flhigh,
		// fllow, or half of high - low, depending on which deviation is larger.
		if (code.equals("Ag") || type == 1) {
			// Labels are symmetric around the reference. From bottom to top the prices are ref -
			// flhigh, ref - flhigh / 2, ref, ref + flhigh / 2 and ref + flhigh, and the right
			// column shows each offset as a percentage of ref. Example: ref 100 and flhigh 2 give
			// prices 98, 99, 100, 101, 102 and percentages -2, -1, 0, 1, 2. The top label equals
			// high, which is where drawLines puts the highest point.
			if (Math.abs(flhigh) > Math.abs(fllow)) {
				paint.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()
						- flhigh), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE + 5
								- getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(StringUtils.todouble(strjinkai
						.floatValue() - flhigh / 2),
						4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 3 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.black59));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()),
						4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 2 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()
						+ flhigh / 2), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 1 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()
						+ flhigh), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing() + 5 - getLatitudeSpacing() / 2,
						paint);
				paint3.setColor(getResources().getColor(R.color.green59));
				// (ref - flhigh - ref) / ref * 100 reduces to -flhigh / ref * 100, the bottom
				// row's change from the reference.
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue() - flhigh - strjinkai.floatValue())
										/ strjinkai.floatValue()
										* 100)
								+ "%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE + 5
								- getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue()
								- flhigh/2 - strjinkai.floatValue())
								/ strjinkai.floatValue()
								* 100)
								+ "%",
						getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 3 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.black59));
				canvas.drawText("0.00%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 2 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue() + flhigh/2 - strjinkai.floatValue())
								/ strjinkai.floatValue()
								* 100)
								+ "%",
						getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 1 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue() + flhigh - strjinkai
								.floatValue())
								/ strjinkai.floatValue()
								* 100)
								+ "%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing() + 5 - getLatitudeSpacing() / 2, paint3);

			} else if (Math.abs(flhigh) < Math.abs(fllow)) {
				// Same layout with fllow as the half-width. Here the bottom label ref - fllow
				// equals low, which drawLines puts on the plot's bottom edge.
				paint.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()
						- fllow), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE + 5
								- getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(StringUtils.todouble(strjinkai
						.floatValue() - fllow / 2),
						4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 3 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.black59));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()),
						4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 2 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()
						+ fllow / 2), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 1 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()
						+ fllow), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing() + 5 - getLatitudeSpacing() / 2,
						paint);
				paint3.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue() - fllow - strjinkai.floatValue())
								/ strjinkai.floatValue()
								* 100)
								+ "%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE + 5
								- getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue()
								- fllow/2 - strjinkai.floatValue())
								/ strjinkai.floatValue()
								* 100)
								+ "%",
						getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 3 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.black59));
				canvas.drawText("0.00%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 2 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue() + fllow/2 - strjinkai.floatValue())
								/ strjinkai.floatValue()
								* 100)
								+ "%",
						getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 1 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.redf4));
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue() + fllow - strjinkai
								.floatValue())
								/ strjinkai.floatValue()
								* 100)
								+ "%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing() + 5 - getLatitudeSpacing() / 2, paint3);
			} else {
				// When the deviations are equal, which includes both still being 0, the labels
				// centre on the midpoint of low and high instead of the reference. Bottom shows
				// low, top shows high, and the percentages are measured from the midpoint.
				// Example: low 98 and high 102 give midpoint 100 and rows 98, 99, 100, 101, 102.
				float hslow = (float) ((high + low) / 2);
				paint.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(StringUtils.todouble(hslow
						- (hslow - low)), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE + 5
								- getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(StringUtils.todouble(hslow
						- (hslow - low) / 2), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 3 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.black59));
				canvas.drawText(StringUtils.todouble(hslow), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 2 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(StringUtils.todouble(hslow + (high - hslow)
						/ 2), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 1 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(StringUtils.todouble(hslow + (high - hslow)),
						4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing() + 5 - getLatitudeSpacing() / 2, paint);
				paint3.setColor(getResources().getColor(R.color.green59));
				// Math.abs leaves a positive price unchanged, so each percentage is (row price -
				// midpoint) / midpoint * 100; the bottom row with low 98 and midpoint 100 shows
				// -2.
				canvas.drawText(
						StringUtils.todouble((Math.abs(hslow - (hslow - low))
								- hslow)
								/ hslow * 100)
								+ "%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE + 5
								- getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(
						StringUtils.todouble((Math.abs(hslow
								- (hslow - low) / 2)
								- hslow)
								/ hslow * 100)
								+ "%",
						getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 3 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.black59));
				canvas.drawText("0.00%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 2 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(
						StringUtils.todouble((Math.abs(hslow + (high - hslow)
								/ 2)
								- hslow)
								/ hslow * 100)
								+ "%",
						getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 1 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(
						StringUtils.todouble((Math.abs(hslow + (high - hslow))
								- hslow)
								/ hslow * 100)
								+ "%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing() + 5 - getLatitudeSpacing() / 2, paint3);
			}

		} else {
			// Same layout as the branch above, reached for every code other than "Ag" when type is
			// not 1.
			if (Math.abs(flhigh) > Math.abs(fllow)) {
				paint.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()
						- flhigh), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE + 5
								- getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(StringUtils.todouble(strjinkai
						.floatValue() - flhigh / 2),
						4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 3 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.black59));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()),
						4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 2 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()
						+ flhigh / 2), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 1 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()
						+ flhigh), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing() + 5 - getLatitudeSpacing() / 2,
						paint);
				paint3.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue() - flhigh - strjinkai.floatValue())
										/ strjinkai.floatValue()
										* 100)
								+ "%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE + 5
								- getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue()
								- flhigh/2 - strjinkai.floatValue())
								/ strjinkai.floatValue()
								* 100)
								+ "%",
						getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 3 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.black59));
				canvas.drawText("0.00%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 2 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue() + flhigh/2 - strjinkai.floatValue())
								/ strjinkai.floatValue()
								* 100)
								+ "%",
						getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 1 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue() + flhigh - strjinkai
								.floatValue())
								/ strjinkai.floatValue()
								* 100)
								+ "%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing() + 5 - getLatitudeSpacing() / 2, paint3);

			} else if (Math.abs(flhigh) < Math.abs(fllow)) {
				paint.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()
						- fllow), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE + 5
								- getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(StringUtils.todouble(strjinkai
						.floatValue() - fllow / 2),
						4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 3 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.black59));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()),
						4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 2 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()
						+ fllow / 2), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 1 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(StringUtils.todouble(strjinkai.floatValue()
						+ fllow), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing() + 5 - getLatitudeSpacing() / 2,
						paint);
				paint3.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue() - fllow - strjinkai.floatValue())
								/ strjinkai.floatValue()
								* 100)
								+ "%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE + 5
								- getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue()
								- fllow/2 - strjinkai.floatValue())
								/ strjinkai.floatValue()
								* 100)
								+ "%",
						getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 3 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.black59));
				canvas.drawText("0.00%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 2 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue() + fllow/2 - strjinkai.floatValue())
								/ strjinkai.floatValue()
								* 100)
								+ "%",
						getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 1 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.redf4));
				canvas.drawText(
						StringUtils.todouble((strjinkai.floatValue() + fllow - strjinkai
								.floatValue())
								/ strjinkai.floatValue()
								* 100)
								+ "%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing() + 5 - getLatitudeSpacing() / 2, paint3);
			} else {
				float hslow = (float) ((high + low) / 2);
				paint.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(StringUtils.todouble(hslow
						- (hslow - low)), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE + 5
								- getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(StringUtils.todouble(hslow
						- (hslow - low) / 2), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 3 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.black59));
				canvas.drawText(StringUtils.todouble(hslow), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 2 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(StringUtils.todouble(hslow + (high - hslow)
						/ 2), 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 1 + 5 - getLatitudeSpacing() / 2, paint);
				paint.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(StringUtils.todouble(hslow + (high - hslow)),
						4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing() + 5 - getLatitudeSpacing() / 2, paint);
				paint3.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(
						StringUtils.todouble((Math.abs(hslow - (hslow - low))
								- hslow)
								/ hslow * 100)
								+ "%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE + 5
								- getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.green59));
				canvas.drawText(
						StringUtils.todouble((Math.abs(hslow
								- (hslow - low) / 2)
								- hslow)
								/ hslow * 100)
								+ "%",
						getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 3 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.black59));
				canvas.drawText("0.00%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 2 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(
						StringUtils.todouble((Math.abs(hslow + (high - hslow)
								/ 2)
								- hslow)
								/ hslow * 100)
								+ "%",
						getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing()
								+ (getHeight() - 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing())
								/ 4 * 1 + 5 - getLatitudeSpacing() / 2, paint3);
				paint3.setColor(getResources().getColor(R.color.redfd));
				canvas.drawText(
						StringUtils.todouble((Math.abs(hslow + (high - hslow))
								- hslow)
								/ hslow * 100)
								+ "%", getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE,
						getLatitudeSpacing() + 5 - getLatitudeSpacing() / 2, paint3);
			}

		}

		// The last time is centred one slot to the right of the last point, at dataSpacing * size
		// plus the margin. Both time labels sit half a title size below getHeight() -
		// getLatitudeSpacing() / 2.
		canvas.drawText(mytimesList.get(mytimesList.size() - 1).getTime(),
				(float) (dataSpacing * (mytimesList.size()) + 4
						* DEFAULT_AXIS_TITLE_SIZE), getHeight()
						- getLatitudeSpacing() / 2 + DEFAULT_AXIS_TITLE_SIZE
						/ 2, paint2);
		// The first time starts at 2 * DEFAULT_AXIS_TITLE_SIZE, halfway into the left margin, so
		// it begins left of the first point.
		canvas.drawText(mytimesList.get(0).getTime(), 2 * DEFAULT_AXIS_TITLE_SIZE,
				(float) (getHeight() - getLatitudeSpacing() / 2
						+ DEFAULT_AXIS_TITLE_SIZE / 2), paint1);

		// Markers are drawn after the labels, so they appear on top of them.
		drawBitmap(canvas);
	}

	/**
	 * Draws the price line segment by segment and a filled shape under it. The Path starts at the
	 * plot's bottom-left corner, follows every point, and then drops to the bottom edge under the
	 * last point. Filling it closes the shape back to the start, which shades the area between the
	 * curve and the bottom edge.
	 */
	private void drawLines(Canvas canvas) {

		float startX = 0, startY = 0;
		Paint paintwhite = new Paint();
		Paint paintyinying = new Paint();
		paintwhite.setColor(getResources().getColor(R.color.blue74));
		paintwhite.setStrokeWidth(1);
		paintyinying.setColor(getResources().getColor(R.color.blue8b));// 更改阴影颜色-（看盘指定颜色）
		paintyinying.setStyle(Paint.Style.FILL);

		Path path = new Path();
		path.moveTo(4 * DEFAULT_AXIS_TITLE_SIZE, (float) (getHeight() - 2
				* DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing() / 2));
		// Scale choice: the larger deviation maps to 2.5 latitude spacings, so a band of twice
		// that width around the reference fills five spacings. With equal deviations, high - low
		// fills the five spacings instead.
		if (Math.abs(flhigh) > Math.abs(fllow)) {
			uperRate = (float) (5 * getLatitudeSpacing() / (2 * Math.abs(flhigh)));
		} else if (Math.abs(flhigh) < Math.abs(fllow)) {
			uperRate = (float) (5 * getLatitudeSpacing() / (2 * Math.abs(fllow)));
		} else {
			uperRate = (float) (5 * getLatitudeSpacing() / (high - low));
		}

		Float strjinkai;
		// A reference string that parses to zero is treated like a missing one, and the first
		// price is used.
		if (mystrjinkai != null && Float.valueOf(mystrjinkai) != 0) {
			strjinkai = Float.valueOf(mystrjinkai);
		} else {
			strjinkai = mytimesList.get(0).getPrice();
		}
		// Top-anchored case. When flhigh was computed from this same reference, strjinkai + flhigh
		// is high, so y = spacing / 2 + (high - price) * uperRate. Example: spacing 40, high 102
		// and uperRate 50 put price 102 at y 20 and price 100 at y 120.
		if (Math.abs(flhigh) > Math.abs(fllow)) {
			Log.e("TAG---HIGH", "higt--------------");
			for (int i = 0; i < mytimesList.size(); i++) {
				TimesEntity data = mytimesList.get(i);
				float yuanmm = 0;
				yuanmm = getLatitudeSpacing() + (strjinkai + flhigh - data.getPrice())
						* uperRate - getLatitudeSpacing() / 2;
				paintwhite.setAntiAlias(true);// 画笔抗锯齿
				path.lineTo((dataSpacing * i) + 4 * DEFAULT_AXIS_TITLE_SIZE,
						(float) yuanmm);
				// The first point only starts the chain; each later point draws a segment from the
				// previous one.
				if (i != 0) {
					canvas.drawLine(startX, startY, (dataSpacing * i) + 4
							* DEFAULT_AXIS_TITLE_SIZE, (float) yuanmm,
							paintwhite);
				}

				startX = dataSpacing * i + 4 * DEFAULT_AXIS_TITLE_SIZE;
				startY = (float) yuanmm;
			}
			// Brings the shape down to the bottom edge under the last point, so the fill covers
			// only the span that has data.
			path.lineTo(dataSpacing * (mytimesList.size() - 1)
					+ 4 * DEFAULT_AXIS_TITLE_SIZE, (float) (getHeight()
					- 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing() / 2));
			canvas.drawPath(path, paintyinying);// 阴影

		} else if (Math.abs(flhigh) < Math.abs(fllow)) {
			// Bottom-anchored case. strjinkai - fllow is low, so y = uperBottom - (price - low) *
			// uperRate, which puts low on the bottom edge. This reduces to the same formula as the
			// equal branch below.
			for (int i = 0; i < mytimesList.size(); i++) {
				TimesEntity data = mytimesList.get(i);
				float yuanmm = 0;
				yuanmm = (float) (uperBottom + (strjinkai
						- fllow - data.getPrice()) * uperRate);
				paintwhite.setAntiAlias(true);// 画笔抗锯齿
				path.lineTo((dataSpacing * i) + 4 * DEFAULT_AXIS_TITLE_SIZE,
						(float) yuanmm);
				if (i != 0) {
					canvas.drawLine(startX, startY, (dataSpacing * i) + 4
							* DEFAULT_AXIS_TITLE_SIZE, (float) yuanmm,
							paintwhite);
				}

				startX = dataSpacing * i + 4 * DEFAULT_AXIS_TITLE_SIZE;
				startY = (float) yuanmm;
			}
			path.lineTo(dataSpacing * (mytimesList.size() - 1)
					+ 4 * DEFAULT_AXIS_TITLE_SIZE, (float) (getHeight()
					- 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing() / 2));
			canvas.drawPath(path, paintyinying);// 阴影

		} else {
			// Equal deviations: low sits on the bottom edge and the high - low range spans five
			// latitude spacings.
			for (int i = 0; i < mytimesList.size(); i++) {
				TimesEntity data = mytimesList.get(i);
				float yuanmm = 0;
				yuanmm = (float) (uperBottom - (data
						.getPrice() - low)
						* uperRate);
				paintwhite.setAntiAlias(true);// 画笔抗锯齿
				path.lineTo((dataSpacing * i) + 4 * DEFAULT_AXIS_TITLE_SIZE,
						(float) yuanmm);
				if (i != 0) {
					canvas.drawLine(startX, startY, (dataSpacing * i) + 4
							* DEFAULT_AXIS_TITLE_SIZE, (float) yuanmm,
							paintwhite);
				}

				startX = dataSpacing * i + 4 * DEFAULT_AXIS_TITLE_SIZE;
				startY = (float) yuanmm;
			}
			path.lineTo(dataSpacing * (mytimesList.size() - 1)
					+ 4 * DEFAULT_AXIS_TITLE_SIZE, (float) (getHeight()
					- 2 * DEFAULT_AXIS_TITLE_SIZE - getLatitudeSpacing()/ 2));
			canvas.drawPath(path, paintyinying);// 阴影

		}

	}

	/**
	 * Tracks the touch x for the crosshair. Down and move events inside the plot's horizontal span
	 * show it and redraw; up, cancel and outside hide it. The method returns true for every move,
	 * up and cancel and for a down outside the plot, which keeps the rest of the gesture coming to
	 * this view, so dragging into the plot still shows the crosshair.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 1 显示选中的列
		// 1.1 求选中位置
		// 1.2 利用invalidate()重绘刷新
		// 1.3 突出显示被选中部分
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// getX is in view coordinates, so the hit index lines up with the plot wherever the
			// view sits on screen.
			touchX = event.getX();
			// Both bounds are strict, so a touch exactly on a plot edge neither shows the
			// crosshair nor redraws.
			if (touchX < getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE
					&& touchX > 4 * DEFAULT_AXIS_TITLE_SIZE) {
				if (touchX < 2 || touchX > getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE)
					return false;
				showDetails = true;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// touchX is stored before the bounds test, but only a move inside the plot sets the
			// flag and requests a redraw.
			touchX = event.getX();
			if (touchX < getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE
					&& touchX > 4 * DEFAULT_AXIS_TITLE_SIZE) {
				showDetails = true;
				invalidate();
			}
			break;
		// Lifting the finger, or the gesture being cancelled or going outside, removes the
		// crosshair on the next draw.
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			showDetails = false;
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * Replaces the series and its settings. A null or empty list leaves everything untouched,
	 * including the old series. countsize1st becomes the slot count and also caps how many entries
	 * are kept. If it is 0, the old series is dropped, nothing is adopted and onDraw draws no
	 * data. The method calls invalidate, so it must run on the UI thread.
	 */
	public void setTimesList(List<TimesEntity> mytime1s, float timebarpriceyuan,
			boolean upordown, boolean notiygone, int countsize1st,
			String strjinkai, String code, int type) {
		if (mytimesList != null) {
			Log.e("TAG---mytimesList",
					new StringBuilder(String.valueOf(mytimesList.size()))
							.append("---").toString());
		}
		// A non-empty list is adopted, a list longer than countsize1st cut to its first
		// countsize1st entries. The previous series is cleared first.
		if (mytime1s != null && mytime1s.size() > 0) {
			mytimesList = null;
			// subList returns a view of the caller's list, so later appends through mytimesList
			// also insert into the list the caller passed in.
			if (mytime1s.size() > countsize1st) {
				mytime1s = mytime1s.subList(0, countsize1st);
			}
			if (mytime1s.size() > 0) {
				dataReady = true;
				countsize = countsize1st;
				// The range starts from the first entry's own min and max, not from a scan of the
				// prices.
				low = mytime1s.get(0).getMin();
				high = mytime1s.get(0).getMax();
				mytimesList = mytime1s;
				mystrjinkai = strjinkai;
				this.code = code;
				this.type = type;
				int i = 0;
				maxposition = 0;
				minposition = 0;
				// Exact float comparison. A later matching index overwrites an earlier one, so the
				// last occurrence of the high and of the low is marked.
				for (i = 0; i < mytimesList.size(); i++) {
					if (mytimesList.get(i).getPrice() == high) {
						maxposition = i;
					}
					if (mytimesList.get(i).getPrice() == low) {
						minposition = i;
					}
				}
				// Without a usable reference string, fllow and flhigh keep their previous values,
				// and the drawing code falls back to the first price as reference.
				if (mystrjinkai != null
						&& Float.valueOf(mystrjinkai) != 0) {
					fllow = (float) (Float.valueOf(mystrjinkai) - low);
					flhigh = (float) (high - Float.valueOf(mystrjinkai));
				}
				invalidate();
			}
		}
	}

	/**
	 * Appends a batch to a series that is still shorter than countsize. A batch of fewer than two
	 * entries, or a series that is empty or already full, is ignored. The current last entry is
	 * removed first, and the whole batch is appended after it. Nothing trims the result, so it can
	 * grow past countsize.
	 */
	public void setTimesList(List<TimesEntity> all) {
		Log.e("TAG------MYTIES", new StringBuilder(String.valueOf(all.size()))
				.append("---").append(all).toString());
		if (mytimesList != null && mytimesList.size() > 0
				&& mytimesList.size() < countsize) {
			Log.e("TAG------33333333333333", new StringBuilder(
					String.valueOf(all.size())).append("---").append(all)
					.toString());
			if (all != null && all.size() > 1) {
				Log.e("TAG------22222222222222222", new StringBuilder(
						String.valueOf(all.size())).append("---").append(all)
						.toString());
				// Example: current [a, b, c] and batch [c2, d] become [a, b, c2, d].
				mytimesList.remove(mytimesList.size() - 1);
				for (int i = 0; i < all.size(); i++) {
					mytimesList.add(all.get(i));
				}
				dataReady = true;
				maxposition = 0;
				minposition = 0;
				// Widens low and high with the batch's prices only. fllow and flhigh are not
				// recomputed here.
				for (int i = 0; i < all.size(); i++) {
					low = low < all.get(i).getPrice() ? low
							: all.get(i).getPrice();
					high = high > all.get(i).getPrice() ? high
							: all.get(i).getPrice();
				}
				for (int i = 0; i < mytimesList.size(); i++) {
					if (mytimesList.get(i).getPrice() == high) {
						maxposition = i;
					}
					if (mytimesList.get(i).getPrice() == low) {
						minposition = i;
					}
				}
				// Subscribers on the default EventBus receive the same list object this view draws
				// from, not a copy.
				EventBus.getDefault().post(new MyLineTimeEvent(mytimesList));
				// Index size() - 2 is in range because at least two entries were just appended
				// after one was removed.
				Log.e("TAG------LISTTIME", new StringBuilder(String.valueOf(mytimesList.size())).append("------").append(mytimesList.get(mytimesList.size()-2).getTime()).toString());
				invalidate();
			}
		}
	}

	/**
	 * Applies a live price by replacing the last entry. It acts only for a positive price and a
	 * non-empty series of fewer than 1350 entries; otherwise the call does nothing. The new entry
	 * takes the first entry's max and min and the old last entry's time, so the series length and
	 * its last time stay the same. The method calls invalidate, so it must run on the UI thread.
	 */
	public void setTimesList(String endtimestr, float timebarpriceyuan,
			boolean upordown, boolean notiygone, String strjinkai, int mypositon) {
		if (timebarpriceyuan > 0 && mytimesList != null
				&& mytimesList.size() > 0
				&& mytimesList.size() < 1350) {
			TimesEntity ll = new TimesEntity(timebarpriceyuan, mytimesList.get(0).getMax(), mytimesList.get(0).getMin(), mytimesList.get(mytimesList.size() - 1).getTime(),timebarpriceyuan);
			// Adding and then removing at size - 2 swaps out the old last entry: [a, b, c] becomes
			// [a, b, c, d] and then [a, b, d].
			mytimesList.add(ll);
			mytimesList.remove(mytimesList.size() - 2);

			// Ticks only widen the range; a price already within low and high leaves both
			// unchanged.
			low = low < timebarpriceyuan ? low : timebarpriceyuan;
			high = high > timebarpriceyuan ? high : timebarpriceyuan;
			mystrjinkai = strjinkai;
			if (mystrjinkai != null
					&& Float.valueOf(mystrjinkai) != 0) {
				fllow = (float) (Float.valueOf(mystrjinkai) - low);
				flhigh = (float) (high - Float.valueOf(mystrjinkai));
			}

			int i = 0;
			maxposition = 0;
			minposition = 0;
			// Positions are rescanned over the whole series, because the replaced entry may have
			// been the old high or low.
			for (i = 0; i < mytimesList.size(); i++) {
				if (mytimesList.get(i).getPrice() == high) {
					maxposition = i;
				}
				if (mytimesList.get(i).getPrice() == low) {
					minposition = i;
				}
			}

			Log.e("TAG---fllow--flhigh", "---" + fllow + "---" + flhigh);
			invalidate();
			Log.e("TAG---TIME",
					new StringBuilder(String.valueOf(endtimestr))
							.append("---")
							.append(mytimesList.get(
									mytimesList.size() - 1)
									.getTime()).toString());

			// The last entry still carries the previous time. A non-empty endtimestr that differs
			// from it means the tick's time has moved past the last slot's time, so an event
			// carrying mypositon is posted for subscribers.
			if (!StringUtils.isEmptyOrNull(endtimestr)
					&& !endtimestr.equals(mytimesList.get(mytimesList.size() - 1).getTime())) {
				EventBus.getDefault().post(new MyKTimeEvent("timelinetype", mypositon));
			}
			return;
		}
	}

	/**
	 * Keeps the first countDate rows as a subList view and rebuilds the four indicator entities
	 * from them. It then recomputes the window and schedules a redraw. countDate is parsed with
	 * Integer.valueOf, so it must be numeric and no larger than the list size, or subList throws.
	 */
	public void setOHLCData(List<KlineEntity> ohlcData, String countDate) {
		if (ohlcData != null && ohlcData.size() > 0) {
			if (ohlcData.size() > 0) {
				mOHLCData = ohlcData.subList(0, Integer.valueOf(countDate));

				mMACDData = new MACDEntity(mOHLCData);
				mKDJData = new KDJEntity(mOHLCData);
				mRSIData = new RSIEntity(mOHLCData);
				mbollentity = new BOLLEntity(mOHLCData);
			}
			setCurrentData();
			postInvalidate();
		}
	}

	/**
	 * Clamps the window to the OHLC list and finds the lowest low and highest high in it. The
	 * window starts at mDataStartIndext and holds mShowDataNum rows; if it runs past the end, the
	 * start is pulled back. Example: 50 rows, mShowDataNum 60 and start 5 give a count of 50, then
	 * 50 + 5 > 50 moves the start to 0, and rows 0 to 49 are scanned. mDataStartIndext is static,
	 * so every TimesView shares the same start index.
	 */
	private void setCurrentData() {
		if (mShowDataNum > mOHLCData.size()) {
			mShowDataNum = mOHLCData.size();// 当前要绘制的个数
		}
		if (mShowDataNum > mOHLCData.size()) {
			mDataStartIndext = 0;
		} else if (mShowDataNum + mDataStartIndext > mOHLCData.size()) {
			mDataStartIndext = mOHLCData.size() - mShowDataNum;
		}
		mMinPrice = mOHLCData.get(mDataStartIndext).getLow();
		mMaxPrice = mOHLCData.get(mDataStartIndext).getHigh();

		KlineEntity ohlc;
		// The scan starts one row after the start, because that row already seeded the min and
		// max. Both conditions keep the scan inside the list and inside the window.
		for (int i = mDataStartIndext + 1; i < mOHLCData.size()
				&& i < mShowDataNum + mDataStartIndext; i++) {
			ohlc = mOHLCData.get(i);
			mMinPrice = mMinPrice < ohlc.getLow() ? mMinPrice : ohlc.getLow();
			mMaxPrice = mMaxPrice > ohlc.getHigh() ? mMaxPrice : ohlc.getHigh();
		}
	}

	String zhibiaotitle;

	/**
	 * Stores the title and schedules a redraw; postInvalidate lets this be called from any thread.
	 */
	public void setTitle(String newtitle) {
		zhibiaotitle = newtitle;
		postInvalidate();
	}

	/**
	 * Decodes a bitmap from the stream and closes the stream.
	 */
	private Bitmap decodeAndClose(InputStream is) {
		// The finally block closes the stream whether decoding succeeds or throws. A failed close
		// is only logged, so it never replaces the decode result or the exception.
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e("TAG----BITMAP", "close failed");
			}
		}
	}

	/**
	 * Places the high and low marker bitmaps with their price text. It recomputes uperRate and the
	 * reference the same way drawLines does. Each marker's y uses the formula of the matching line
	 * branch: top-anchored when |flhigh| > |fllow|, bottom-anchored otherwise. A bitmap that would
	 * cross the plot's right edge is drawn flush against that edge instead of at its point's x.
	 */
	private void drawBitmap(Canvas canvas) {

		if (Math.abs(flhigh) > Math.abs(fllow)) {
			uperRate = (float) (5 * getLatitudeSpacing() / (2 * Math.abs(flhigh)));
		} else if (Math.abs(flhigh) < Math.abs(fllow)) {
			uperRate = (float) (5 * getLatitudeSpacing() / (2 * Math.abs(fllow)));
		} else {
			uperRate = (float) (5 * getLatitudeSpacing() / (high - low));
		}
		Float strjinkai;
		if (mystrjinkai != null && Float.valueOf(mystrjinkai) != 0) {
			strjinkai = Float.valueOf(mystrjinkai);
		} else {
			strjinkai = mytimesList.get(0).getPrice();
		}
		if (Math.abs(flhigh) > Math.abs(fllow)) {
			// For "Ag" the marker y is the line's own y. For type 1 with another code, y is 1.5
			// latitude spacings lower, and the bitmap is drawn 1.5 spacings higher to make up for
			// it.
			if (type == 1 || code.equals("Ag")) {
				Log.e("TAG----TYPE", "-----AAAAAAAAAAAAAAA");
				if (maxposition >= 0) {
					float yuan = 0;
					if (code.equals("Ag")) {
						yuan = getLatitudeSpacing()
								+ (strjinkai + flhigh - mytimesList.get(
										maxposition).getPrice())
								* uperRate - getLatitudeSpacing() / 2;
					} else {
						yuan = getLatitudeSpacing()
								+ (strjinkai + flhigh - mytimesList.get(
										maxposition).getPrice())
								* uperRate + getLatitudeSpacing();
					}
					// The bitmap is decoded from the raw resource on every draw, and
					// decodeAndClose closes the stream each time.
					InputStream is = getResources().openRawResource(
							R.drawable.timeview_img_high);
					Bitmap mBitmap = decodeAndClose(is);
					// Right-edge test: point x plus bitmap width reaching the plot's right edge.
					// Example: width 1080, margin 120 and a 60 px bitmap send any point at x 900
					// or more to x 1080 - 120 - 60 = 900.
					if ((dataSpacing * maxposition) + 4
							* DEFAULT_AXIS_TITLE_SIZE + mBitmap.getWidth() >= (getWidth() - 4
							* DEFAULT_AXIS_TITLE_SIZE)) {
						Paint paint = new Paint();
						if (code.equals("Ag")) {
							canvas.drawBitmap(
									mBitmap,
									getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE
											- mBitmap.getWidth(),
									yuan + DEFAULT_AXIS_TITLE_SIZE / 6, paint);
						} else {
							canvas.drawBitmap(
									mBitmap,
									getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE
											- mBitmap.getWidth(), -getLatitudeSpacing()*3/2
											+ yuan + DEFAULT_AXIS_TITLE_SIZE
											/ 6, paint);
						}
						Paint paint1 = new Paint();
						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));
						if (code.equals("Ag")) {
							// A price of 1000 or more has more digits, so its text starts closer
							// to the bitmap's left side, 0.5 title sizes instead of 0.8.
							if (mytimesList.get(maxposition).getPrice() >= 1000) {
								// (int) truncates the high, so 101.7 is shown as 101.
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (high)))
												.toString(),
										(getWidth() - 3.5f
												* DEFAULT_AXIS_TITLE_SIZE)
												- mBitmap.getWidth() + 0.5f
												* DEFAULT_AXIS_TITLE_SIZE,
										yuan + DEFAULT_AXIS_TITLE_SIZE
												+ DEFAULT_AXIS_TITLE_SIZE / 6
												- getLatitudeSpacing()*3/2, paint1);
							} else {
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (high)))
												.toString(),
										(getWidth() - 3.5f
												* DEFAULT_AXIS_TITLE_SIZE)
												- mBitmap.getWidth()
												+ 0.8f
												* DEFAULT_AXIS_TITLE_SIZE,
										yuan + DEFAULT_AXIS_TITLE_SIZE
												+ DEFAULT_AXIS_TITLE_SIZE / 6
												- getLatitudeSpacing()*3/2, paint1);
							}
						} else {
							if (mytimesList.get(maxposition).getPrice() >= 1000) {
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (high)))
												.toString(),
										(getWidth() - 3.5f
												* DEFAULT_AXIS_TITLE_SIZE)
												- mBitmap.getWidth() + 0.5f
												* DEFAULT_AXIS_TITLE_SIZE,
										yuan
												+ DEFAULT_AXIS_TITLE_SIZE
												+ DEFAULT_AXIS_TITLE_SIZE / 6
												- getLatitudeSpacing()*3/2, paint1);
							} else {
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (high)))
												.toString(),
										(getWidth() - 3.5f
												* DEFAULT_AXIS_TITLE_SIZE)
												- mBitmap.getWidth()
												+ 0.8f
												* DEFAULT_AXIS_TITLE_SIZE,
										yuan
												+ DEFAULT_AXIS_TITLE_SIZE
												+ DEFAULT_AXIS_TITLE_SIZE / 6
												- getLatitudeSpacing()*3/2, paint1);
							}
						}
					} else {
						Paint paint = new Paint();
						if (code.equals("Ag")) {
							canvas.drawBitmap(mBitmap, (dataSpacing * maxposition
									+ 4 * DEFAULT_AXIS_TITLE_SIZE), yuan
									+ DEFAULT_AXIS_TITLE_SIZE / 6, paint);
						} else {
							canvas.drawBitmap(mBitmap, (dataSpacing * maxposition
									+ 4 * DEFAULT_AXIS_TITLE_SIZE),
									-getLatitudeSpacing()*3/2
											+ yuan + DEFAULT_AXIS_TITLE_SIZE / 6,
									paint);
						}
						Paint paint1 = new Paint();
						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));
						if (code.equals("Ag")) {
							if (mytimesList.get(maxposition).getPrice() >= 1000) {
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (high)))
												.toString(),
										((dataSpacing * maxposition + 4.5f
												* DEFAULT_AXIS_TITLE_SIZE) + 0.5f
												* DEFAULT_AXIS_TITLE_SIZE),
										yuan + DEFAULT_AXIS_TITLE_SIZE
												+ DEFAULT_AXIS_TITLE_SIZE / 6, paint1);
							} else {
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (high)))
												.toString(),
										((dataSpacing * maxposition + 4.5f
												* DEFAULT_AXIS_TITLE_SIZE)
												+ DEFAULT_AXIS_TITLE_SIZE * 1 - DEFAULT_AXIS_TITLE_SIZE / 4),
										yuan + DEFAULT_AXIS_TITLE_SIZE
												+ DEFAULT_AXIS_TITLE_SIZE / 6, paint1);
							}
						} else {
							if (mytimesList.get(maxposition).getPrice() >= 1000) {
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (high)))
												.toString(),
										((dataSpacing * maxposition + 4.5f
												* DEFAULT_AXIS_TITLE_SIZE) + 0.5f
												* DEFAULT_AXIS_TITLE_SIZE),
										yuan
												+ DEFAULT_AXIS_TITLE_SIZE
												+ DEFAULT_AXIS_TITLE_SIZE / 6
												- getLatitudeSpacing()*3/2, paint1);
							} else {
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (high)))
												.toString(),
										((dataSpacing * maxposition + 4.5f
												* DEFAULT_AXIS_TITLE_SIZE)
												+ DEFAULT_AXIS_TITLE_SIZE * 1 - DEFAULT_AXIS_TITLE_SIZE / 4),
										yuan
												+ DEFAULT_AXIS_TITLE_SIZE
												+ DEFAULT_AXIS_TITLE_SIZE / 6
												- getLatitudeSpacing()*3/2, paint1);
							}
						}
					}
				}

				// The low marker uses the same top-anchored y formula with the low entry's price.
				// Its bitmap is drawn above that y: 2 title sizes at the right edge, 1.5
				// elsewhere, with the same 1.5-spacing shift as the high marker when the code is
				// not "Ag".
				if (minposition >= 0) {

					float yuan = 0;
					if (code.equals("Ag")) {
						yuan = getLatitudeSpacing()
								+ (strjinkai + flhigh - mytimesList.get(
										minposition).getPrice())
								* uperRate - getLatitudeSpacing() / 2;
					} else {
						yuan = getLatitudeSpacing()
								+ (strjinkai + flhigh - mytimesList.get(
										minposition).getPrice())
								* uperRate + getLatitudeSpacing();
					}
					Paint paint1 = new Paint();
					paint1.setColor(getResources().getColor(R.color.green63));

					InputStream is = getResources().openRawResource(
							R.drawable.timeview_img_low);
					// Same edge test as the high marker, applied to the low entry's x.
					Bitmap mBitmap = decodeAndClose(is);
					if ((dataSpacing * minposition) + 4 * DEFAULT_AXIS_TITLE_SIZE
							+ mBitmap.getWidth() >= (getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE)) {
						Paint paint = new Paint();
						if (code.equals("Ag")) {
							canvas.drawBitmap(
									mBitmap,
									getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE
											- mBitmap.getWidth(), yuan - 2
											* DEFAULT_AXIS_TITLE_SIZE, paint);
						} else {
							canvas.drawBitmap(mBitmap, getWidth() - 4
									* DEFAULT_AXIS_TITLE_SIZE
									- mBitmap.getWidth(), yuan - 2
									* DEFAULT_AXIS_TITLE_SIZE- getLatitudeSpacing()*3/2, paint);
						}
						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));

						if (code.equals("Ag")) {
							if (mytimesList.get(minposition).getPrice() >= 1000) {
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (low)))
												.toString(),
										(getWidth() - 3.5f
												* DEFAULT_AXIS_TITLE_SIZE)
												- mBitmap.getWidth() + 0.5f
												* DEFAULT_AXIS_TITLE_SIZE
												- DEFAULT_AXIS_TITLE_SIZE / 8,
										yuan - DEFAULT_AXIS_TITLE_SIZE
												+ DEFAULT_AXIS_TITLE_SIZE / 6
												- DEFAULT_AXIS_TITLE_SIZE / 8, paint1);
							} else {
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (low)))
												.toString(),
										(getWidth() - 3.5f
												* DEFAULT_AXIS_TITLE_SIZE)
												- mBitmap.getWidth()
												+ 0.8f
												* DEFAULT_AXIS_TITLE_SIZE,
										yuan - DEFAULT_AXIS_TITLE_SIZE
												+ DEFAULT_AXIS_TITLE_SIZE / 6
												- DEFAULT_AXIS_TITLE_SIZE / 8, paint1);
							}
						} else {
							if (mytimesList.get(minposition).getPrice() >= 1000) {
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (low)))
												.toString(),
										(getWidth() - 3.5f
												* DEFAULT_AXIS_TITLE_SIZE)
												- mBitmap.getWidth() + 0.5f
												* DEFAULT_AXIS_TITLE_SIZE
												- DEFAULT_AXIS_TITLE_SIZE / 8,
										yuan - DEFAULT_AXIS_TITLE_SIZE
												+ DEFAULT_AXIS_TITLE_SIZE / 6
												- DEFAULT_AXIS_TITLE_SIZE / 8
												- getLatitudeSpacing()*3/2, paint1);
							} else {
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (low)))
												.toString(),
										(getWidth() - 3.5f
												* DEFAULT_AXIS_TITLE_SIZE)
												- mBitmap.getWidth()
												+ 0.8f
												* DEFAULT_AXIS_TITLE_SIZE,
										yuan - DEFAULT_AXIS_TITLE_SIZE
												+ DEFAULT_AXIS_TITLE_SIZE / 6
												- DEFAULT_AXIS_TITLE_SIZE / 8
												- getLatitudeSpacing()*3/2, paint1);
							}
						}
					} else {
						Paint paint = new Paint();
						if (code.equals("Ag")) {
							canvas.drawBitmap(mBitmap, (dataSpacing * minposition + 4 * 
									DEFAULT_AXIS_TITLE_SIZE),yuan - DEFAULT_AXIS_TITLE_SIZE
									* 3 / 2, paint);
						} else {
							canvas.drawBitmap(mBitmap, (dataSpacing * minposition + 4
									* DEFAULT_AXIS_TITLE_SIZE), yuan - DEFAULT_AXIS_TITLE_SIZE
									* 3 / 2 - getLatitudeSpacing()*3/2, paint);
						}

						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));
						if (code.equals("Ag")) {
							if (mytimesList.get(minposition).getPrice() >= 1000) {
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (low)))
												.toString(),
										(dataSpacing * minposition + 4.5f
												* DEFAULT_AXIS_TITLE_SIZE)
												+ DEFAULT_AXIS_TITLE_SIZE / 2,
										yuan - DEFAULT_AXIS_TITLE_SIZE * (0.5f),
										paint1);
							} else {
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (low)))
												.toString(), (dataSpacing
												* minposition + 5 * DEFAULT_AXIS_TITLE_SIZE)
												+ DEFAULT_AXIS_TITLE_SIZE / 4,
										yuan - DEFAULT_AXIS_TITLE_SIZE
												* (0.5f), paint1);
							}
						} else {
							if (mytimesList.get(minposition).getPrice() >= 1000) {
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (low)))
												.toString(),
										(dataSpacing * minposition + 4.5f
												* DEFAULT_AXIS_TITLE_SIZE)
												+ DEFAULT_AXIS_TITLE_SIZE / 2,
										yuan
												- DEFAULT_AXIS_TITLE_SIZE
												* (0.5f)
												- getLatitudeSpacing() * 3 / 2,
										paint1);
							} else {
								canvas.drawText(
										new StringBuilder(String.valueOf((int) (low)))
												.toString(), (dataSpacing
												* minposition + 5 * DEFAULT_AXIS_TITLE_SIZE)
												+ DEFAULT_AXIS_TITLE_SIZE / 4,
										yuan - DEFAULT_AXIS_TITLE_SIZE
												* (0.5f) - getLatitudeSpacing()
												* 3 / 2, paint1);
							}
						}
					}
				}
			} else {
				Log.e("TAG----TYPE", "-----BBBBBBBBBBBBBBBBBBB");
				if (maxposition >= 0) {
					float yuan = 0;
					yuan = getLatitudeSpacing()
							+ (strjinkai + flhigh - mytimesList.get(
									maxposition).getPrice())
							* uperRate - getLatitudeSpacing() / 2;
					InputStream is = getResources().openRawResource(
							R.drawable.timeview_img_high);
					Bitmap mBitmap = decodeAndClose(is);
					if ((dataSpacing * maxposition) + 4
							* DEFAULT_AXIS_TITLE_SIZE + mBitmap.getWidth() >= (getWidth() - 4
							* DEFAULT_AXIS_TITLE_SIZE)) {
						Paint paint = new Paint();
						canvas.drawBitmap(
								mBitmap,
								getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE
										- mBitmap.getWidth(),
								yuan + DEFAULT_AXIS_TITLE_SIZE / 6, paint);

						Paint paint1 = new Paint();
						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));

						if (mytimesList.get(maxposition).getPrice() >= 1000) {
							canvas.drawText(
									StringUtils.todouble(high),
									(getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE)
											- mBitmap.getWidth() + 0.5f
											* DEFAULT_AXIS_TITLE_SIZE,
									yuan + DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6,
									paint1);
						} else {
							canvas.drawText(
									StringUtils.todouble(high),
									(getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE)
											- mBitmap.getWidth() + 0.8f
											* DEFAULT_AXIS_TITLE_SIZE,
									yuan + DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6,
									paint1);
						}
					} else {
						Paint paint = new Paint();
						canvas.drawBitmap(mBitmap, (dataSpacing * maxposition + 4 * 
									DEFAULT_AXIS_TITLE_SIZE),yuan + 
									DEFAULT_AXIS_TITLE_SIZE / 6, paint);
						Paint paint1 = new Paint();
						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));

						if (mytimesList.get(maxposition).getPrice() >= 1000) {
							canvas.drawText(
									StringUtils.todouble(high),
									(dataSpacing * maxposition + 4 * DEFAULT_AXIS_TITLE_SIZE)
											+ DEFAULT_AXIS_TITLE_SIZE * 0.5f,
									yuan + DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6,
									paint1);
						} else {
							canvas.drawText(
									StringUtils.todouble(high),
									(dataSpacing * maxposition + 4 * DEFAULT_AXIS_TITLE_SIZE)
											+ DEFAULT_AXIS_TITLE_SIZE * 1
											- DEFAULT_AXIS_TITLE_SIZE / 4,
									yuan + DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6,
									paint1);
						}
					}
				}

				// The low marker's y here is 2 latitude spacings below the line's y. The bitmap
				// and text offsets below subtract most of that again: 1.5 spacings at the right
				// edge and 2 elsewhere.
				if (minposition >= 0) {
					float yuan = 0;
					yuan = getLatitudeSpacing()
							+ (strjinkai + flhigh - mytimesList.get(
									minposition).getPrice())
							* uperRate + getLatitudeSpacing() * 3 / 2;
					Paint paint1 = new Paint();
					paint1.setColor(getResources().getColor(R.color.green63));

					InputStream is = getResources().openRawResource(
							R.drawable.timeview_img_low);
					Bitmap mBitmap = decodeAndClose(is);
					if ((dataSpacing * minposition) + 4 * DEFAULT_AXIS_TITLE_SIZE
							+ mBitmap.getWidth() >= (getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE)) {
						Paint paint = new Paint();
						canvas.drawBitmap(mBitmap, getWidth() - 4
								* DEFAULT_AXIS_TITLE_SIZE - mBitmap.getWidth(),
								yuan - DEFAULT_AXIS_TITLE_SIZE * 3 / 2
										- getLatitudeSpacing() * 3 / 2, paint);
						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));

						if (mytimesList.get(minposition).getPrice() >= 1000) {
							canvas.drawText(
									StringUtils.todouble(low),
									(getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE)
											- mBitmap.getWidth() + 0.5f
											* DEFAULT_AXIS_TITLE_SIZE
											- DEFAULT_AXIS_TITLE_SIZE / 8, yuan
											- DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6
											- DEFAULT_AXIS_TITLE_SIZE / 8
											- getLatitudeSpacing() * 3 / 2,
									paint1);
						} else {
							canvas.drawText(
									StringUtils.todouble(low),
									(getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE)
											- mBitmap.getWidth() + 0.8f
											* DEFAULT_AXIS_TITLE_SIZE, yuan
											- DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6
											- DEFAULT_AXIS_TITLE_SIZE / 8
											- getLatitudeSpacing() * 3 / 2,
									paint1);
						}
					} else {
						Paint paint = new Paint();
						canvas.drawBitmap(mBitmap, dataSpacing * minposition + 4
								* DEFAULT_AXIS_TITLE_SIZE, yuan - DEFAULT_AXIS_TITLE_SIZE
								* 3 / 2 - getLatitudeSpacing() * 2, paint);

						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));
						
						if (mytimesList.get(minposition).getPrice() >= 1000) {
							canvas.drawText(
									StringUtils.todouble(low),
									(dataSpacing * minposition + 4 * DEFAULT_AXIS_TITLE_SIZE)
											+ DEFAULT_AXIS_TITLE_SIZE / 2, yuan
											- DEFAULT_AXIS_TITLE_SIZE * (0.5f)
											- getLatitudeSpacing() * 2,
									paint1);
						} else {
							canvas.drawText(
									StringUtils.todouble(low),
									(dataSpacing * minposition + 4.5f
											* DEFAULT_AXIS_TITLE_SIZE)
											+ DEFAULT_AXIS_TITLE_SIZE / 4, yuan
											- DEFAULT_AXIS_TITLE_SIZE * (0.5f)
											- getLatitudeSpacing() * 2,
									paint1);
						}
					}
				}
			}

		} else {
			// Bottom-anchored and equal cases both place markers with uperBottom - (price - low) *
			// uperRate. This matches both drawLines branches, since strjinkai - fllow equals low.
			// "Ag" or type 1 gets whole-number labels here.
			if (code.equals("Ag") || type == 1) {
				Log.e("TAG----TYPE", "-----CCCCCCCCCCCCCCC");
				if (maxposition >= 0) {
					float yuan = 0;
					yuan = (float) (uperBottom - (mytimesList.get(maxposition)
							.getPrice() - low)
							* uperRate);
					InputStream is = getResources().openRawResource(
							R.drawable.timeview_img_high);
					Bitmap mBitmap = decodeAndClose(is);
					if ((dataSpacing * maxposition) + 4
							* DEFAULT_AXIS_TITLE_SIZE + mBitmap.getWidth() >= (getWidth() - 4
							* DEFAULT_AXIS_TITLE_SIZE)) {
						Paint paint = new Paint();
						canvas.drawBitmap(
								mBitmap,
								getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE
										- mBitmap.getWidth(),
								yuan + DEFAULT_AXIS_TITLE_SIZE / 6, paint);
						Paint paint1 = new Paint();
						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));
						if (mytimesList.get(maxposition).getPrice() >= 1000) {
							canvas.drawText(
									new StringBuilder(String.valueOf((int) (high)))
											.toString(),
									(getWidth() - 3.5f
											* DEFAULT_AXIS_TITLE_SIZE)
											- mBitmap.getWidth() + 0.5f
											* DEFAULT_AXIS_TITLE_SIZE,
									yuan + DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6,paint1);
						} else {
							canvas.drawText(
									new StringBuilder(String.valueOf((int) (high)))
											.toString(),
									(getWidth() - 3.5f
											* DEFAULT_AXIS_TITLE_SIZE)
											- mBitmap.getWidth()
											+ 0.8f
											* DEFAULT_AXIS_TITLE_SIZE,
									yuan + DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6,paint1);
						}
					} else {
						Paint paint = new Paint();
						canvas.drawBitmap(mBitmap,
								dataSpacing * maxposition + 4 * DEFAULT_AXIS_TITLE_SIZE,
								yuan + DEFAULT_AXIS_TITLE_SIZE / 6, paint);

						Paint paint1 = new Paint();
						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));
						if (mytimesList.get(maxposition).getPrice() >= 1000) {
							canvas.drawText(
									new StringBuilder(String.valueOf((int) (high)))
											.toString(),
									(dataSpacing * maxposition + (4 + 0.5f) 
											* DEFAULT_AXIS_TITLE_SIZE) 
											+ (0.5f * DEFAULT_AXIS_TITLE_SIZE),
											yuan + DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6,paint1);
						} else {
							canvas.drawText(
									new StringBuilder(String.valueOf((int) (high)))
											.toString(),
									(dataSpacing * maxposition + (4 + 0.5f) 
											* DEFAULT_AXIS_TITLE_SIZE) 
											+ (DEFAULT_AXIS_TITLE_SIZE * 1 - DEFAULT_AXIS_TITLE_SIZE / 4),
											yuan + DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6,paint1);
						}
					}
				}

				// The low bitmap sits 2 title sizes above the point at the right edge and 1.5
				// title sizes above it elsewhere, with the text half a title size above the point.
				if (minposition >= 0) {
					float yuan = 0;
					yuan = (float) (uperBottom - (mytimesList.get(minposition)
							.getPrice() - low)
							* uperRate);
					Paint paint1 = new Paint();
					paint1.setColor(getResources().getColor(R.color.green63));
					InputStream is = getResources().openRawResource(
							R.drawable.timeview_img_low);
					Bitmap mBitmap = decodeAndClose(is);
					if ((dataSpacing * minposition) + 4 * DEFAULT_AXIS_TITLE_SIZE
							+ mBitmap.getWidth() >= (getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE)) {
						Paint paint = new Paint();
						canvas.drawBitmap(mBitmap, getWidth() - 4
								* DEFAULT_AXIS_TITLE_SIZE - mBitmap.getWidth(),
								yuan - 2 * DEFAULT_AXIS_TITLE_SIZE, paint);
						
						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));
						if (mytimesList.get(minposition).getPrice() >= 1000) {
							canvas.drawText(
									new StringBuilder(String.valueOf((int) (low)))
											.toString(),
									(getWidth() - 3.5f
											* DEFAULT_AXIS_TITLE_SIZE)
											- mBitmap.getWidth() + 0.5f
											* DEFAULT_AXIS_TITLE_SIZE
											- DEFAULT_AXIS_TITLE_SIZE / 8,
									yuan - DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6
											- DEFAULT_AXIS_TITLE_SIZE / 8,
									paint1);
						} else {
							canvas.drawText(
									new StringBuilder(String.valueOf((int) (low)))
											.toString(),
									(getWidth() - 3.5f
											* DEFAULT_AXIS_TITLE_SIZE)
											- mBitmap.getWidth()
											+ 0.8f
											* DEFAULT_AXIS_TITLE_SIZE, yuan
											- DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6
											- DEFAULT_AXIS_TITLE_SIZE / 8,
									paint1);
						}
					} else {
						Paint paint = new Paint();
						canvas.drawBitmap(mBitmap, dataSpacing * minposition + 4 * 
								DEFAULT_AXIS_TITLE_SIZE, yuan - DEFAULT_AXIS_TITLE_SIZE 
								* (1.5f), paint);
						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));
						
						if (mytimesList.get(minposition).getPrice() >= 1000) {
							canvas.drawText(
									new StringBuilder(String.valueOf((int) (low)))
											.toString(),
									(dataSpacing * minposition + (4 + 0.5f) 
											* DEFAULT_AXIS_TITLE_SIZE) 
											+ DEFAULT_AXIS_TITLE_SIZE/2, yuan
											- DEFAULT_AXIS_TITLE_SIZE * (0.5f),
									paint1);
						} else {
							canvas.drawText(
									new StringBuilder(String.valueOf((int) (low)))
											.toString(),
											(dataSpacing * minposition + 5 
													* DEFAULT_AXIS_TITLE_SIZE) 
													+ DEFAULT_AXIS_TITLE_SIZE/4
													, yuan
											- DEFAULT_AXIS_TITLE_SIZE * (0.5f),
									paint1);
						}
					}
				}
			} else if (code.equals("CON") && type == 0) {

				Log.e("TAG----TYPE", "-----DDDDDDDDDDDDDDDD");
				if (maxposition >= 0) {
					float yuan = 0;
					yuan = (float) (uperBottom - (mytimesList.get(maxposition)
							.getPrice() - low)
							* uperRate);
					InputStream is = getResources().openRawResource(
							R.drawable.timeview_img_high);
					Bitmap mBitmap = decodeAndClose(is);
					if ((dataSpacing * maxposition) + 4
							* DEFAULT_AXIS_TITLE_SIZE + mBitmap.getWidth() >= (getWidth() - 4
							* DEFAULT_AXIS_TITLE_SIZE)) {
						Paint paint = new Paint();
						canvas.drawBitmap(
								mBitmap,
								getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE
										- mBitmap.getWidth(),
								yuan + DEFAULT_AXIS_TITLE_SIZE / 6, paint);
						Paint paint1 = new Paint();
						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));

						if (mytimesList.get(maxposition).getPrice() >= 1000) {
							canvas.drawText(
									StringUtils.todouble(high),
									(getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE)
											- mBitmap.getWidth() + 0.5f
											* DEFAULT_AXIS_TITLE_SIZE,
									yuan + DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6,
									paint1);
						} else {
							canvas.drawText(
									StringUtils.todouble(high),
									(getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE)
											- mBitmap.getWidth() + 0.8f
											* DEFAULT_AXIS_TITLE_SIZE,
									yuan + DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6,
									paint1);
						}
					} else {
						Paint paint = new Paint();
						canvas.drawBitmap(mBitmap, (dataSpacing * maxposition + 4 *
								DEFAULT_AXIS_TITLE_SIZE), yuan + DEFAULT_AXIS_TITLE_SIZE / 6,
								paint);
						Paint paint1 = new Paint();
						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));

						if (mytimesList.get(maxposition).getPrice() >= 1000) {
							canvas.drawText(
									StringUtils.todouble(high),
									(dataSpacing * maxposition + 4 * DEFAULT_AXIS_TITLE_SIZE)
											+ DEFAULT_AXIS_TITLE_SIZE * 0.5f,
									yuan + DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6,
									paint1);
						} else {
							canvas.drawText(
									StringUtils.todouble(high),
									(dataSpacing * maxposition + 4 * DEFAULT_AXIS_TITLE_SIZE)
											+ DEFAULT_AXIS_TITLE_SIZE * 1
											- DEFAULT_AXIS_TITLE_SIZE / 4,
									yuan + DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6,
									paint1);
						}
					}
				}

				if (minposition >= 0) {
					float yuan = 0;
					// Same low-based formula as the branch above, so the low marker lands on the
					// plot's bottom edge.
					yuan = (float) (uperBottom - (mytimesList.get(minposition)
							.getPrice() - low)
							* uperRate);
					Paint paint1 = new Paint();
					paint1.setColor(getResources().getColor(R.color.green63));
					InputStream is = getResources().openRawResource(
							R.drawable.timeview_img_low);
					Bitmap mBitmap = decodeAndClose(is);
					if ((dataSpacing * minposition) + 4 * DEFAULT_AXIS_TITLE_SIZE
							+ mBitmap.getWidth() >= (getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE)) {
						Paint paint = new Paint();
						canvas.drawBitmap(mBitmap, getWidth() - 4
								* DEFAULT_AXIS_TITLE_SIZE - mBitmap.getWidth(),
								yuan - 2 * DEFAULT_AXIS_TITLE_SIZE, paint);
						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));

						if (mytimesList.get(minposition).getPrice() >= 1000) {
							canvas.drawText(
									StringUtils.todouble(low),
									(getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE)
											- mBitmap.getWidth() + 0.5f
											* DEFAULT_AXIS_TITLE_SIZE
											- DEFAULT_AXIS_TITLE_SIZE / 8, yuan
											- DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6
											- DEFAULT_AXIS_TITLE_SIZE / 8,
									paint1);
						} else {
							canvas.drawText(
									StringUtils.todouble(low),
									(getWidth() - 4 * DEFAULT_AXIS_TITLE_SIZE)
											- mBitmap.getWidth() + 0.8f
											* DEFAULT_AXIS_TITLE_SIZE, yuan
											- DEFAULT_AXIS_TITLE_SIZE
											+ DEFAULT_AXIS_TITLE_SIZE / 6
											- DEFAULT_AXIS_TITLE_SIZE / 8,
									paint1);
						}
					} else {
						Paint paint = new Paint();
						canvas.drawBitmap(
								mBitmap,
								dataSpacing * minposition + 4 * DEFAULT_AXIS_TITLE_SIZE,
								yuan - DEFAULT_AXIS_TITLE_SIZE * (1.5f), paint);

						paint1.setColor(getResources().getColor(R.color.white));
						paint1.setTextSize(StringUtils.getRawSize(getContext(),
								2, 10));
						if (mytimesList.get(minposition).getPrice() >= 1000) {
							canvas.drawText(
									StringUtils.todouble(low),
									(dataSpacing * minposition + 4 * DEFAULT_AXIS_TITLE_SIZE)
											+ DEFAULT_AXIS_TITLE_SIZE / 2, yuan
											- DEFAULT_AXIS_TITLE_SIZE * (0.5f),
									paint1);
						} else {
							canvas.drawText(
									StringUtils.todouble(low),
									(dataSpacing * minposition + 4.5f
											* DEFAULT_AXIS_TITLE_SIZE)
											+ DEFAULT_AXIS_TITLE_SIZE / 4, yuan
											- DEFAULT_AXIS_TITLE_SIZE * (0.5f),
									paint1);
						}
					}
				}
			}
		}
	}
}
