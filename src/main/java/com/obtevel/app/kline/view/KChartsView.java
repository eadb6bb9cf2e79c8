/*
 * Draws a candlestick chart with three moving-average lines in the upper region and one indicator
 * panel (MACD, KDJ, BOLL, VOL or RSI, chosen by setTitle) in the lower region. While a finger is
 * down it also draws a crosshair and the values for the touched bar. Bars arrive through
 * setOHLCData for the first load and setMyOHLCData for merging newer bars. Both rebuild the
 * indicator entities, recompute the price range in setCurrentData and post a redraw. onDraw then
 * runs drawUpperRegion, drawTitles, drawLowerRegion and drawCandleDetails in that order over
 * shared fields. Index 0 of the bar list is the rightmost, newest bar.
 */
package com.obtevel.app.kline.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.belririx.app.ui.R;
import com.obtevel.app.beans.MyKTimeEvent;
import com.obtevel.app.beans.MyLineKEvent;
import com.obtevel.app.kline.view.entity.BOLLEntity;
import com.obtevel.app.kline.view.entity.KDJEntity;
import com.obtevel.app.kline.view.entity.KlineEntity;
import com.obtevel.app.kline.view.entity.KlineMAEntity;
import com.obtevel.app.kline.view.entity.MACDEntity;
import com.obtevel.app.kline.view.entity.MALineEntity;
import com.obtevel.app.kline.view.entity.RSIEntity;
import com.obtevel.app.kline.view.entity.VolEntity;
import com.obtevel.app.utils.PreferenceHelper;
import com.obtevel.app.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ClickableViewAccessibility" })
public class KChartsView extends GridChart {	
	private static final int NONE = 0;
	private static final int ZOOM = 3;
	private static final int DOWN = 1;
	private static final int MOVE = 2;
	// Static, so one touch state is shared by every instance of this view.
	private static int TOUCH_MODE;
	// Public and static: every constructor resets it through init, and all instances read the same
	// value as the first bar index to draw.
	public static int mDataStartIndext = 0;
	// Recomputed on every drawUpperRegion as the view width over the candle width, then used as
	// the pixel threshold in setTouchMode.
	private int MIN_MOVE_DISTANCE;
	private float mStartX;
	private float mStartY;
	private boolean showDetails = false;
	// Set by setCurrentData to cover every bar's low and high and every MA5/MA10/MA15 value, so
	// both bars and MA lines fit the upper region.
	private double mMaxPrice = 0;
	private double mMinPrice = 0;
	// onDraw overwrites this with the full bar count each frame, so values set by setCurrentData
	// or the zoom methods hold only until the next draw.
	private int mShowDataNum;
	private static final int MIN_CANDLE_NUM = 10;
	private List<KlineEntity> mOHLCData = new ArrayList<KlineEntity>();
	// Written by drawUpperRegion and again inside the BOLL branch of drawLowerRegion; the BOLL
	// band x positions read it before that branch reassigns it.
	private double mCandleWidth;
	private List<MALineEntity> MALineData;
	// Indicator entities start empty and are replaced from the bar list by each setOHLCData or
	// setMyOHLCData call.
	MACDEntity mMACDData = new MACDEntity(null);
	KDJEntity mKDJData = new KDJEntity(null);
	RSIEntity mRSIData = new RSIEntity(null);
	BOLLEntity mbollentity = new BOLLEntity(null);
	VolEntity mvolData = new VolEntity(null,"", 0);
	// Selects the lower panel; drawLowerRegion and drawCandleDetails call equals on it, so
	// setTitle must run before the first draw with data.
	String zhibiaotitle;
	// After the first load this is the same list object as mOHLCData; setMyOHLCData removes and
	// inserts entries in it directly.
	private List<KlineEntity> listline;
	// MA lists that setMyOHLCData merges new values into; replaced by a trimmed copy after each
	// merge.
	private KlineMAEntity firma;
	KlineMAEntity ma;
	// One x position per bar, reallocated in onDraw and filled in drawCandleDetails.
	float[] mcandwidth;
	// Length limit from the first load; setMyOHLCData keeps mysize - 1 bars and MA values.
	private int mysize;
	public void setModel() {
		// Only schedules a redraw. State read during drawing, such as the colour mode checked in
		// drawCandleDetails, takes effect then.
		postInvalidate();
	}

	public KChartsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public KChartsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public KChartsView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Because the field is static, a newly built view also resets the start index seen by any
		// other live instance.
		mDataStartIndext = 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Returns before drawing anything data-based when there are no bars, so the draw methods
		// below can rely on index 0 existing.
		super.onDraw(canvas);
		if (mOHLCData == null
				|| (mOHLCData != null && mOHLCData.size() <= 0))
			return;
		mShowDataNum = mOHLCData.size();
		// Sized to the current bar count each frame so drawCandleDetails can index it with the
		// same bounds as mOHLCData.
		mcandwidth = new float[mOHLCData.size()];
		// drawUpperRegion must run first because it sets mCandleWidth and MIN_MOVE_DISTANCE, which
		// later steps read; drawCandleDetails runs last so the crosshair lies on top.
		drawUpperRegion(canvas);
		drawTitles(canvas);
		drawLowerRegion(canvas);
		drawCandleDetails(canvas);
	}
	
	// 绘制明细界面
	private void drawCandleDetails(Canvas canvas) {
		// y of the bottom edge of the price area: the view height minus three latitude spacings
		// and two axis-title sizes.
		float uperBottom = getHeight() - getLatitudeSpacing() * 3
				- DEFAULT_AXIS_TITLE_SIZE*2;
		if (showDetails) {
			// The crosshair colour depends on the stored display mode; any value other than
			// "night" uses the other colour.
			Paint paint = new Paint();// 画笔
			if(PreferenceHelper.SavaModel(getContext()).equals("night")){
				paint.setColor(getResources().getColor(R.color.blackae));
			}else{
				paint.setColor(getResources().getColor(R.color.blck45));
			}
			paint.setStrokeWidth(2);
			int i;
			// Horizontal spacing per bar across the width minus eight axis-title sizes. Example:
			// width 1000, title size 20 and 84 bars give (1000 - 160) / 84 = 10.
			float aa = (getWidth() - DEFAULT_AXIS_TITLE_SIZE*8) / mOHLCData.size();
			for (i = 0; i < mcandwidth.length; i++) {
				// The offset is parsed from a string resource, so that resource must hold a number
				// or Float.valueOf throws NumberFormatException.
				mcandwidth[i] = i * aa +Float.valueOf(getResources().getString(R.string.kdp13)) + DEFAULT_AXIS_TITLE_SIZE*4;
			}
			// Pixels per price unit over the five latitude spacings of the upper region, the same
			// scale that drawTitles labels.
			double deterata = getLatitudeSpacing() * 5
					/ (mMaxPrice - mMinPrice);
			// deterata代表value的高度
			// 当前选中的蜡烛位置
			int position = (int) ((mStartX-DEFAULT_AXIS_TITLE_SIZE*4) / aa);
			// 画蜡烛明细信息
			for (i = 0; i < mcandwidth.length; i++) {
				// At most one column matches, so a single crosshair is drawn; a position outside
				// the range draws none.
				if (position == i) {
					// 画横竖的明细线
					// 竖线
					canvas.drawLine(mcandwidth[i], getHeight() - getLatitudeSpacing()
							* 3 - DEFAULT_AXIS_TITLE_SIZE*2, mcandwidth[i], getLatitudeSpacing(),
							paint);
					// The vertical line is drawn as two segments, leaving out the band between the
					// upper region and the lower panel where the dates are written.
					canvas.drawLine(mcandwidth[i], getHeight() - getLatitudeSpacing()
							* 2 -DEFAULT_AXIS_TITLE_SIZE*2, mcandwidth[i], getHeight()
							- DEFAULT_AXIS_TITLE_SIZE*2, paint);
					// 横线
					canvas.drawLine(5 + DEFAULT_AXIS_TITLE_SIZE*4,
							(float) (uperBottom
									- ((mOHLCData.get(mOHLCData.size()
											- position - 1).getClose() - mMinPrice) * deterata)),
							(getWidth()  - DEFAULT_AXIS_TITLE_SIZE*4) - 5,
							(float) (uperBottom
									- ((mOHLCData.get(mOHLCData.size()
											- position - 1).getClose() - mMinPrice) * deterata)),
							paint);
				}
			}
			// Stays 0, the newest bar, when the touch column is out of range, so the value texts
			// then show the newest bar.
			int maposition = 0;
			if (position >= 0 && position < mOHLCData.size()) {
				maposition = mOHLCData.size() - position - 1;
			}
			Paint textPaint = new Paint();// 文本的画笔
			Paint macdpaint = new Paint();
			macdpaint.setColor(getResources().getColor(R.color.chengdf));
			textPaint.setTextSize(StringUtils.getRawSize(getContext(), TypedValue.COMPLEX_UNIT_SP, 10)); 
			macdpaint.setTextSize(StringUtils.getRawSize(getContext(), TypedValue.COMPLEX_UNIT_SP, 10)); 
			// The MA header and the three MA values share the top text row; each value is read at
			// maposition in newest-first order.
			canvas.drawText("MA(5,10,15)", 1+DEFAULT_AXIS_TITLE_SIZE*4, 0+DEFAULT_AXIS_TITLE_SIZE*2,
					textPaint);
			textPaint.setColor(getResources().getColor(R.color.ma5));
			canvas.drawText("MA5:"+mytodouble(ma.getMa5().get(maposition)), DEFAULT_AXIS_TITLE_SIZE*5+DEFAULT_AXIS_TITLE_SIZE*4, 0+DEFAULT_AXIS_TITLE_SIZE*2,
					textPaint);
			 Paint ma10paint = new Paint();
			 ma10paint.setColor(getResources().getColor(R.color.ma10));
			 ma10paint.setTextSize(StringUtils.getRawSize(getContext(), TypedValue.COMPLEX_UNIT_SP, 10)); 
			 canvas.drawText("MA10:"+StringUtils.todouble(ma.getMa10().get(maposition)), DEFAULT_AXIS_TITLE_SIZE*12+DEFAULT_AXIS_TITLE_SIZE*4, 0+DEFAULT_AXIS_TITLE_SIZE*2,
					 ma10paint);
			 Paint ma15paint = new Paint();
			 ma15paint.setColor(getResources().getColor(R.color.ma15));
			 ma15paint.setTextSize(StringUtils.getRawSize(getContext(), TypedValue.COMPLEX_UNIT_SP, 10)); 
			 canvas.drawText("MA15:"+StringUtils.todouble(ma.getMa15().get(maposition)), DEFAULT_AXIS_TITLE_SIZE*20+DEFAULT_AXIS_TITLE_SIZE*4, 0+DEFAULT_AXIS_TITLE_SIZE*2,
					 ma15paint);
			// Lower-panel detail text follows the selected indicator; "RSI" has no branch here, so
			// no values are written for it.
			if (zhibiaotitle.equals("MACD")) {
				Paint  redpaint = new Paint();
				redpaint.setColor(Color.TRANSPARENT);
				Paint yepaint = new Paint();
				yepaint.setColor(getResources().getColor(R.color.chengdf));
				yepaint.setTextSize(StringUtils.getRawSize(getContext(), TypedValue.COMPLEX_UNIT_SP, 10)); 
				canvas.drawRect(0, getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2,
						getLongitudeSpacing() * 3,getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2,
						redpaint);
				macdpaint.setColor(getResources().getColor(R.color.black2c));
				canvas.drawText("MACD(26,12,9)", 1+DEFAULT_AXIS_TITLE_SIZE*4, getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2,
						macdpaint);
				textPaint.setColor(getResources().getColor(R.color.chengdf));
				canvas.drawText("DEA:" + mytodouble(mMACDData.getDEA().get(maposition)), DEFAULT_AXIS_TITLE_SIZE*8+DEFAULT_AXIS_TITLE_SIZE*4,
						getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2, textPaint);
				yepaint.setColor(getResources().getColor(R.color.zong2a));
				canvas.drawText("DIF:" + mytodouble(mMACDData.getDIF().get(maposition)), DEFAULT_AXIS_TITLE_SIZE*14+DEFAULT_AXIS_TITLE_SIZE*4,
						getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2, yepaint);
				canvas.drawText("MACD:" + mytodouble(mMACDData.getMACD().get(maposition)), DEFAULT_AXIS_TITLE_SIZE*20+DEFAULT_AXIS_TITLE_SIZE*4,
						getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2, macdpaint);
				List<Double> MACD = mMACDData.getMACD();
				List<Double> DEA = mMACDData.getDEA();
				List<Double> DIF = mMACDData.getDIF();
				// Both bounds start at 0, so the range always includes zero. Example: values
				// between 0.2 and 0.8 give low 0 and high 0.8.
				double low = 0;
				double high = 0;
				for (i = MACD.size() - 1; i >= 0; i--) {
					low = low < MACD.get(i).doubleValue() ? low : MACD.get(i).doubleValue();
					low = low < DEA.get(i).doubleValue() ? low : DEA.get(i).doubleValue();
					low = low < DIF.get(i).doubleValue() ? low : DIF.get(i).doubleValue();
					high = high > MACD.get(i).doubleValue() ? high : MACD.get(i).doubleValue();
					high = high > DEA.get(i).doubleValue() ? high : DEA.get(i).doubleValue();
					high = high > DIF.get(i).doubleValue() ? high : DIF.get(i).doubleValue();
				}
				double rate = getLatitudeSpacing() * 2 / (high - low);
				float f = (float) ((high - MACD.get(maposition)) * rate)
						+ (getHeight() - getLatitudeSpacing() * 2)-DEFAULT_AXIS_TITLE_SIZE*2;
			} else if (zhibiaotitle.equals("KDJ")) {
				Paint marpaint = new Paint();
				marpaint.setColor(getResources().getColor(R.color.black2c));
				marpaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
				// KDJ values are read at maposition, the same newest-first index used for the MA
				// values.
				canvas.drawText("KDJ(9,3,3)", 1+DEFAULT_AXIS_TITLE_SIZE*4, getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2,
						textPaint);
				marpaint.setColor(getResources().getColor(R.color.ma5));
				canvas.drawText("k:" + mytodouble(mKDJData.getK().get(maposition)), DEFAULT_AXIS_TITLE_SIZE*5+DEFAULT_AXIS_TITLE_SIZE*4,
						getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2, textPaint);
				marpaint.setColor(getResources().getColor(R.color.ma10));
				canvas.drawText("d:" + mytodouble(mKDJData.getD().get(maposition)), DEFAULT_AXIS_TITLE_SIZE*12+DEFAULT_AXIS_TITLE_SIZE*4,
						getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2, marpaint);
				marpaint.setColor(getResources().getColor(R.color.ma15));
				canvas.drawText("J:" + mytodouble(mKDJData.getJ().get(maposition)), DEFAULT_AXIS_TITLE_SIZE*20+DEFAULT_AXIS_TITLE_SIZE*4,
						getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2, marpaint);
			} else if (zhibiaotitle.equals("BOLL")) {
					// The BOLL branch computes its own column from the MB list size, as an int.
					// Example: width 1000, title size 20 and 91 MB values give (1000 - 80 - 10) /
					// 91 = 10 pixels per column.
					int boll= (int) ((getWidth()-DEFAULT_AXIS_TITLE_SIZE*4-10)/mbollentity.getMBs().size());
					// The cast applies to the offset before the integer division. Example: mStartX
					// 300 gives (300 - 80) / 10 = 22.
					int macd = (int) (mStartX-DEFAULT_AXIS_TITLE_SIZE*4) / boll;
					int selectIndext = 0;
					// An in-range column selects index macd - 1, counted from the left without the
					// newest-first reversal; column 0 or an out-of-range column falls back to
					// index 0.
					if(macd>0&&macd<mbollentity.getMBs().size()){
						selectIndext = macd-1;
					}
					textPaint.setColor(getResources().getColor(R.color.black2c));
					canvas.drawText("BOLL:", 1+DEFAULT_AXIS_TITLE_SIZE*4, getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2,
							textPaint);
					textPaint.setColor(getResources().getColor(R.color.ma5));
					canvas.drawText("MID:" + mytodouble(mbollentity.getMBs().get(selectIndext)), DEFAULT_AXIS_TITLE_SIZE*4+
							DEFAULT_AXIS_TITLE_SIZE*3, getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2,
							textPaint);
					textPaint.setColor(getResources().getColor(R.color.ma10));
					canvas.drawText("UPPER:" + mytodouble(mbollentity.getUPs().get(selectIndext)), DEFAULT_AXIS_TITLE_SIZE*10+
							DEFAULT_AXIS_TITLE_SIZE*4,getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2, textPaint);
					textPaint.setColor(getResources().getColor(R.color.ma15));
					canvas.drawText("LOWER:" + mytodouble(mbollentity.getDNs().get(selectIndext)), 
							DEFAULT_AXIS_TITLE_SIZE*18+DEFAULT_AXIS_TITLE_SIZE*4,getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2, textPaint);
			} else if (zhibiaotitle.equals("VOL")) {
					textPaint.setColor(getResources().getColor(R.color.black2c));
					canvas.drawText("VOL:", 1+DEFAULT_AXIS_TITLE_SIZE*4, getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2,
							textPaint);
					textPaint.setColor(getResources().getColor(R.color.ma5));
					// Volume is printed as the raw integer with no decimal formatting.
					canvas.drawText(String.valueOf(mvolData.getVOLS().get(maposition)), DEFAULT_AXIS_TITLE_SIZE*4+
							DEFAULT_AXIS_TITLE_SIZE*3, getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2,
							textPaint);
					textPaint.setColor(getResources().getColor(R.color.ma10));
			}
		}
	}
	// 绘制左侧文字和上时间
	private void drawTitles(Canvas canvas) {
		// Writes six price labels down the right-aligned left axis, then the newest date at the
		// right and the oldest shown date at the left.
		Paint textPaint = new Paint();
		textPaint.setColor(getResources().getColor(R.color.gray));
		textPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		Paint xpaint = new Paint();
		xpaint.setColor(Color.BLUE);
		xpaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
		Paint xpaintlast = new Paint();
		xpaintlast.setColor(getResources().getColor(R.color.gray));
		xpaintlast.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
		Paint lastPaint = new Paint();
		lastPaint.setColor(Color.MAGENTA);

		// Labels step evenly from the minimum at six spacings down to the maximum at one. Example:
		// min 10 and max 20 give 10, 12, 14, 16, 18, 20; the +5 lowers each baseline slightly.
		canvas.drawText(mytodouble(mMinPrice), DEFAULT_AXIS_TITLE_SIZE*4,
				getLatitudeSpacing() * 6 + 5, textPaint);
		canvas.drawText(
				mytodouble(mMinPrice + (mMaxPrice - mMinPrice) / 5),
				DEFAULT_AXIS_TITLE_SIZE*4, getLatitudeSpacing() * 5 + 5,
				textPaint);
		canvas.drawText(mytodouble(mMinPrice
				+ (mMaxPrice - mMinPrice) / 5 * 2),
				DEFAULT_AXIS_TITLE_SIZE*4, getLatitudeSpacing() * 4 + 5,
				textPaint);
		canvas.drawText(mytodouble(mMinPrice
				+ (mMaxPrice - mMinPrice) / 5 * 3),
				DEFAULT_AXIS_TITLE_SIZE*4, getLatitudeSpacing() * 3 + 5,
				textPaint);
		canvas.drawText(mytodouble(mMinPrice
				+ (mMaxPrice - mMinPrice) / 5 * 4),
				DEFAULT_AXIS_TITLE_SIZE*4, getLatitudeSpacing() * 2 + 5,
				textPaint);
		canvas.drawText(mytodouble(mMaxPrice), DEFAULT_AXIS_TITLE_SIZE*4,
				getLatitudeSpacing() * 1 + 5, textPaint);

		xpaintlast.setTextAlign(Paint.Align.CENTER);
		// Bar 0 is the newest and is labelled at the right end of the time axis.
		canvas.drawText(mOHLCData.get(0).getDate(), getWidth() - DEFAULT_AXIS_TITLE_SIZE*4,
				getHeight() - getLatitudeSpacing() * 3 + getLatitudeSpacing()
						/ 2-DEFAULT_AXIS_TITLE_SIZE*2, xpaintlast);
		// The left date is the last bar in the shown window; with onDraw's full-count window and a
		// start index of 0, this is the last list element.
		canvas.drawText(
				String.valueOf(mOHLCData.get(
						mDataStartIndext + mShowDataNum - 1)
						.getDate()), DEFAULT_AXIS_TITLE_SIZE*4,
				getHeight() - getLatitudeSpacing() * 3 + getLatitudeSpacing()
						/ 2-DEFAULT_AXIS_TITLE_SIZE*2, xpaintlast);
	}

	// 绘制上部分蜡烛图
	private void drawUpperRegion(Canvas canvas) {
		// Red is used for bars whose close is at or above the open, and green for bars that closed
		// lower; see the y comparison below.
		Paint redPaint = new Paint(); // 红色蜡烛的画笔
		redPaint.setColor(getResources().getColor(R.color.kred));
		Paint greenPaint = new Paint();
		greenPaint.setColor(getResources().getColor(R.color.kgreen));
		float width = getWidth() - DEFAULT_AXIS_TITLE_SIZE*4+10;// 需要绘制的宽度；
		Paint BLUEPaint = new Paint();
		BLUEPaint.setColor(getResources().getColor(R.color.blue44));
		BLUEPaint.setStrokeWidth(1);
		// The MIN_CANDLE_NUM factor cancels, leaving (width - 10 - 4 * title size) / mShowDataNum.
		// Example: view width 1000 and title size 20 give width 930 and (930 - 10 - 80) / 84 = 10
		// pixels per candle.
		mCandleWidth = ((((width-10) - DEFAULT_AXIS_TITLE_SIZE*4) / (double) MIN_CANDLE_NUM)
				* MIN_CANDLE_NUM / mShowDataNum); // mCandleWidth默认蜡烛图的宽度
		// A price p maps to y = (mMaxPrice - p) * rate + one latitude spacing, so the maximum sits
		// on the first grid line and the minimum five spacings below.
		double rate = getLatitudeSpacing() * 5 / (mMaxPrice - mMinPrice);
		int i = 0;
		// Both casts truncate; for example, (1000 - 80) / 10 gives 92.
		MIN_MOVE_DISTANCE =(int) ((int) (getWidth()-DEFAULT_AXIS_TITLE_SIZE*4)/mCandleWidth);
		for (; i < mShowDataNum && mDataStartIndext + i < mOHLCData.size(); i++) {
			// Bar i is placed i candle widths left of the right edge, so index 0 is the rightmost
			// candle.
			KlineEntity data = mOHLCData.get(i);
			float open = (float) ((mMaxPrice - data.getOpen()) * rate)
					+ getLatitudeSpacing() * 1;// 开盘价的y坐标
			float close = (float) ((mMaxPrice - data.getClose()) * rate)
					+ getLatitudeSpacing() * 1;// 当日价格的y坐标
			float high = (float) ((mMaxPrice - data.getHigh()) * rate)
					+ getLatitudeSpacing() * 1;// 最高价格的y坐标
			float low = (float) ((mMaxPrice - data.getLow()) * rate)
					+ getLatitudeSpacing() * 1;// 最低价格的y坐标
			  // These offsets are parsed from string resources on every iteration and must hold
			  // numeric text.
			  Float fll = Float.valueOf(getResources().getString(R.string.kdp2));
			  Float flr = Float.valueOf(getResources().getString(R.string.kdp12));
			  Float flx = Float.valueOf(getResources().getString(R.string.kdp8));
			float left = (float) (width -fll  - mCandleWidth * (i + 1));// 蜡烛图左下角x坐标
			float right = (float) (width - flr - mCandleWidth * i);// 蜡烛图右上角x坐标
			float startX = (float) (width-flx - mCandleWidth * i - (mCandleWidth / 2));// 蜡烛图上下影线x坐标
			// The comparison is on screen y, which grows downward, so open < close here means the
			// open price was higher than the close.
			if (open < close) {
				canvas.drawRect(left, open, right, close, greenPaint);
				canvas.drawLine(startX, high, startX, low, greenPaint);
			} else if (open == close) {
				canvas.drawLine(left, open, right, open, BLUEPaint);
				canvas.drawLine(startX, low, startX, high, BLUEPaint);
			} else {
				canvas.drawRect(left, close, right, open, redPaint);
				canvas.drawLine(startX, high, startX, low, redPaint);
			}
		}
		
		// Each MA series is drawn as segments joining consecutive points from right to left, in
		// the order MA5, MA10, MA15.
		for (int j = 0; j < MALineData.size(); j++) {
			MALineEntity malineData = MALineData.get(j);
			float startX = 0;
			float startY = 0;
			Paint paint = new Paint();// 均线的画笔
			paint.setStrokeWidth(2);
			paint.setColor(malineData.getLineColor());
			paint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
			for (i = 0; i < mShowDataNum
					&& mDataStartIndext + i < malineData.getLineData()
							.size(); i++) {
				// Index 0 only records the first point; segments start from the second point,
				// joining it to the previous one.
				if (i != 0) {
					canvas.drawLine(startX + 5, startY + getLatitudeSpacing() * 1,
							(float) (width - 10 - mCandleWidth * i
									- (mCandleWidth * 0.5) + 5),
							(float) ((mMaxPrice - malineData.getLineData().get(
									mDataStartIndext + i))
									* rate)
									+ getLatitudeSpacing() * 1, paint);
				}
				startX = (float) (width - 10 - mCandleWidth * i - (mCandleWidth * 0.5));
				// startY is stored without the one-spacing offset, which the drawLine call above
				// adds back along with the +5 on x.
				startY = (float) ((mMaxPrice - malineData.getLineData().get(
						mDataStartIndext + i))
						* rate);
			}
		}

	}

	public boolean onTouchEvent(MotionEvent event) {
		// Masking the action lets second-finger events such as ACTION_POINTER_UP reach their own
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			// Only touches between the two axis margins, 4 title sizes in from each side, turn on
			// the detail overlay; x is view-local while y is a raw screen coordinate.
			if( event.getX()<(getWidth()-DEFAULT_AXIS_TITLE_SIZE*4)&&event.getX()>DEFAULT_AXIS_TITLE_SIZE*4){
				TOUCH_MODE = DOWN;
				showDetails = true;
				mStartX = event.getX();
				mStartY = event.getRawY();
				postInvalidate();
			}
			
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the last finger always hides the crosshair.
			showDetails = false;
			postInvalidate();

			break;
		case MotionEvent.ACTION_POINTER_UP:
			// On a second-finger lift from DOWN mode, the parent GridChart handler decides; the
			// details are hidden only when it returns false.
			if (TOUCH_MODE == DOWN) {
				TOUCH_MODE = NONE;
				boolean b = super.onTouchEvent(event);
				if (!b) {
					showDetails = false;
					postInvalidate();
				}
			} else {
				TOUCH_MODE = NONE;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving always re-enters DOWN mode, but the position updates only inside the margins,
			// so dragging out keeps the last column shown.
			TOUCH_MODE = DOWN;
			if( event.getX()<(getWidth()-DEFAULT_AXIS_TITLE_SIZE*4)&&event.getX()>DEFAULT_AXIS_TITLE_SIZE*4){
				mStartX = event.getX();
				mStartY = event.getRawY();
				showDetails = true;
				postInvalidate();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			TOUCH_MODE = NONE;
			showDetails = false;
			postInvalidate();
			break;
		default:
			break;
		}
		// Returning true for every action keeps the rest of the gesture coming to this view.
		return true;
	}

	private void setCurrentData() {
		// Clamps the window to the data. Example: 5 bars make mShowDataNum 10, which exceeds the
		// size, so the start index becomes 0. With 100 bars, 30 shown and a start of 80, the start
		// becomes 70.
		if (mShowDataNum > mOHLCData.size()) {
			mShowDataNum = mOHLCData.size();
		}
		if (MIN_CANDLE_NUM > mOHLCData.size()) {
			mShowDataNum = MIN_CANDLE_NUM;
		}
		if (mShowDataNum > mOHLCData.size()) {
			mDataStartIndext = 0;
		} else if (mShowDataNum + mDataStartIndext > mOHLCData.size()) {
			mDataStartIndext = mOHLCData.size() - mShowDataNum;
		}
		// The range is seeded from bar 0 and scanned over every bar, not just the visible window.
		mMinPrice = mOHLCData
				.get(0).getLow();
		mMaxPrice = mOHLCData
				.get(0).getHigh();
		for (int i = 0; i < mOHLCData.size(); i++) {
			KlineEntity data = mOHLCData
					.get(i);
			mMinPrice = mMinPrice < data.getLow() ? mMinPrice : data
					.getLow();
			mMaxPrice = mMaxPrice > data.getHigh() ? mMaxPrice : data
					.getHigh();

		}
		// Widens the range with the three MA values at each bar index, so each MA list must be at
		// least as long as mOHLCData or get throws IndexOutOfBoundsException.
		for (int i = 0; i < mOHLCData.size(); i++) {
			mMaxPrice = mMaxPrice > ma.getMa5().get(i) ? mMaxPrice : ma.getMa5().get(i);
			mMaxPrice = mMaxPrice > ma.getMa10().get(i) ? mMaxPrice : ma.getMa10().get(i);
			mMaxPrice = mMaxPrice > ma.getMa15().get(i) ? mMaxPrice : ma.getMa15().get(i);
			mMinPrice = mMinPrice < ma.getMa5().get(i) ? mMinPrice : ma.getMa5().get(i);
			mMinPrice = mMinPrice < ma.getMa10().get(i) ? mMinPrice : ma.getMa10().get(i);
			mMinPrice = mMinPrice < ma.getMa15().get(i) ? mMinPrice : ma.getMa15().get(i);
		}
	}

	// 放大
	private void zoomIn() {
		// Grows the count by one and caps it at the larger of MIN_CANDLE_NUM and the bar count.
		mShowDataNum++;
		if (mShowDataNum > mOHLCData.size()) {
			mShowDataNum = MIN_CANDLE_NUM > mOHLCData.size() ? MIN_CANDLE_NUM
					: mOHLCData.size();
		}
	}

	// 缩小
	private void zoomOut() {
		// Shrinks the count by one, never below MIN_CANDLE_NUM (10).
		mShowDataNum--;
		if (mShowDataNum < MIN_CANDLE_NUM) {
			mShowDataNum = MIN_CANDLE_NUM;
		}
	}

	@SuppressLint("FloatMath")
	private void setTouchMode(MotionEvent event) {
		// Measures movement from the stored start point.
		float offsetX = Math.abs(event.getRawX() - mStartX);
		float offsetY = Math.abs(event.getRawY() - mStartY);

		// Once the move passes MIN_MOVE_DISTANCE, a mostly vertical move selects ZOOM and a mostly
		// horizontal one selects MOVE. Example: offsets 3 and 4 give distance 5, so a threshold of
		// 4 selects ZOOM.
		if (FloatMath.sqrt(offsetX * offsetX + offsetY * offsetY) > MIN_MOVE_DISTANCE) {
			if (offsetX < offsetY) {
				// zoom
				TOUCH_MODE = ZOOM;
			} else {
				// move
				TOUCH_MODE = MOVE;
			}

			// Resetting the start point makes the next measurement relative to this event rather
			// than to the first touch.
			mStartX = event.getRawX();
			mStartY = event.getRawY();
		}
	}

	public boolean getShowDetails() {
		return showDetails;
	}

	public List<KlineEntity> getOHLCData() {
		return mOHLCData;
	}

	public void setTitle(String title) {
		// Any value other than MACD, KDJ, BOLL, VOL or RSI leaves the lower panel empty.
		this.zhibiaotitle = title;
		postInvalidate();
	}
//刷新最新蜡烛数据
	public void setMyOHLCData(List<KlineEntity> OHLCData,KlineMAEntity myma,String str,String code, int mytype) {
		// These empty lists are used only when there is no previous MA entity to merge into.
		List<Float> ma5 = new ArrayList<>();
		List<Float> ma10 = new ArrayList<>();
		List<Float> ma15 = new ArrayList<>();
		Log.e("TAG----OHLCDATA----", OHLCData.size()+"----"+OHLCData);
		// Returns early when nothing has been loaded yet or the new batch has fewer than two bars.
		if (mOHLCData == null
				|| (mOHLCData != null && mOHLCData.size() <= 0)
				|| (OHLCData == null || OHLCData.size() <= 1))
			return;
		if(firma!=null){
			ma5 =firma.getMa5();
			ma10 = firma.getMa10();
			ma15 = firma.getMa15();
		}
		
		// The current newest bar and its MA values are removed first, so the first bar of the new
		// batch takes its place.
		listline.remove(0);
		ma5.remove(0);
		ma10.remove(0);
		ma15.remove(0);
		// New bars go in at the front in their given order, so OHLCData[0] becomes the newest.
		// Example: 100 stored bars with 3 new ones become 99 and then 102.
		for (int i = 0; i < OHLCData.size(); i++) {
			listline.add(i, OHLCData.get(i));
			ma5.add(i,myma.getMa5().get(i));
			ma10.add(i,myma.getMa10().get(i));
			ma15.add(i,myma.getMa15().get(i));
		}
		// Trims to mysize - 1 entries. mOHLCData becomes a subList view of listline, so both share
		// one backing list.
		listline.subList(mysize-1, listline.size()).clear();
		mOHLCData = listline.subList(0, mysize-1);
		Log.e("TAG---LISTLINE---", "---"+mOHLCData.get(0).getDate()+"--"+mOHLCData.size());
		// MA values are copied into new lists of the same mysize - 1 length, which keeps them
		// aligned index for index with the trimmed bars.
		firma = new KlineMAEntity(new ArrayList<>(ma5.subList(0, mysize-1)), new ArrayList<>(ma10.subList(0, mysize-1)), new ArrayList<>(ma15.subList(0, mysize-1)));
		// ma must be updated before initMALineData, which reads it; the indicators are then
		// rebuilt from the trimmed bars.
		ma = firma;
		initMALineData();
		mMACDData = new MACDEntity(mOHLCData);
		mKDJData = new KDJEntity(mOHLCData);
		mRSIData = new RSIEntity(mOHLCData);
		mbollentity = new BOLLEntity(mOHLCData);
		mvolData =new VolEntity(mOHLCData, code,mytype);
		// Subscribers on the default EventBus receive the merged bar list before the range is
		// recomputed and the view redrawn.
		EventBus.getDefault().post(new MyLineKEvent(mOHLCData));					
		Log.e("TAG----MOHLCDDATA--", mOHLCData.get(0).getDate()+"---myoh"+mOHLCData.get(mOHLCData.size()-1).getDate());
		setCurrentData();
		postInvalidate();
	}
//第一次传入数据
	public void setOHLCData(List<KlineEntity> OHLCData,KlineMAEntity ma,String code,int mytype,int mysize) {
		// An empty or null list is ignored, and the previous data stays in place.
		if (OHLCData == null
				|| (OHLCData != null && OHLCData.size() <= 0))
			return;
		listline = new ArrayList<KlineEntity>();
		// Keeps the caller's list itself, not a copy; later setMyOHLCData calls edit that same
		// list through listline.
		mOHLCData = OHLCData;
		this.ma = ma;
		// Stored for the trimming in setMyOHLCData; the start index is not reset here.
		this.mysize = mysize;
		firma = ma;
		listline = mOHLCData;
		// Every indicator is rebuilt from the full list, and setCurrentData then recomputes the
		// price range.
		initMALineData();
		 mMACDData = new MACDEntity(mOHLCData);
		 mKDJData = new KDJEntity(mOHLCData);
		 mRSIData = new RSIEntity(mOHLCData);
		 mbollentity = new BOLLEntity(mOHLCData);
		 mvolData = new VolEntity(mOHLCData, code,mytype);
		setCurrentData();
		postInvalidate();
	}
	
	//实时刷新蜡烛数据
	public void setOHLCData(String strtime,float flprice,float hi,float low,String type,int myposition) {
		// Period types "kd", "kw" and "km" are ignored by this live-update path.
		if(type.equals("kd")||type.equals("kw")||type.equals("km")){
			return;
		}
		if(mOHLCData == null ||(mOHLCData != null && mOHLCData.size() <= 0))
			return;
		// The negated test also rejects NaN as well as zero and negative prices.
		if(!(flprice > 0)){
			return;
		}
		Log.e("TAG----", strtime+"---"+mOHLCData .get(0).getDate());
		// A time that differs from the newest bar's date posts a MyKTimeEvent with the given
		// position; the bar data itself is not changed here.
		if(!strtime.equals(mOHLCData .get(0).getDate())&&!strtime.equals(mOHLCData .get(0).getDate())){
			EventBus.getDefault().post(new MyKTimeEvent("klinetype", myposition));
		}
	}
	
	//初始化均线
	private void initMALineData() {
		// Builds the three MA line entities from ma; their list order sets the drawing order in
		// drawUpperRegion.
		MALineEntity MA5 = new MALineEntity();
		MA5.setTitle("MA5");
		MA5.setLineColor(getResources().getColor(R.color.ma5));
		MA5.setLineData(ma.getMa5());
		MALineEntity MA10 = new MALineEntity();
		MA10.setTitle("MA10");
		MA10.setLineColor(getResources().getColor(R.color.ma10));
		MA10.setLineData(ma.getMa10());
		MALineEntity MA15 = new MALineEntity();
		MA15.setTitle("MA20");
		MA15.setLineColor(getResources().getColor(R.color.ma15));
		MA15.setLineData(ma.getMa15());
		 MALineData = new ArrayList<MALineEntity>();
		MALineData.add(MA5);
		MALineData.add(MA10);
		MALineData.add(MA15);
	}
	//画布string的值
	public String mytodouble(double dou){
		// Formats with two decimals, for example 3.14159 as "3.14" and 7 as "7.00"; the decimal
		// separator follows the default locale.
		DecimalFormat decimalFormat = new DecimalFormat("0.00");
		String mm=decimalFormat.format(dou);
		return mm;
	}
	
	//绘制底部分
	private void drawLowerRegion(Canvas canvas) {
		// The lower panel spans two latitude spacings, from lowertop down to the view height minus
		// two axis-title sizes.
		float lowertop = getHeight() - getLatitudeSpacing() * 2-DEFAULT_AXIS_TITLE_SIZE*2;
		float lowerHight = getLatitudeSpacing()*2;
		float viewWidth = getWidth()-DEFAULT_AXIS_TITLE_SIZE*4 + 10;
		Paint deapaint = new Paint();
		deapaint.setColor(getResources().getColor(R.color.ma5));
		Paint difpaint = new Paint();
		difpaint.setColor(getResources().getColor(R.color.ma10));
		Paint magentaPaint = new Paint();
		magentaPaint.setColor(getResources().getColor(R.color.ma15));
		deapaint.setStrokeWidth(2);
		difpaint.setStrokeWidth(2);
		magentaPaint.setStrokeWidth(2);
		Paint textPaint = new Paint();
		textPaint.setColor(getResources().getColor(R.color.gray));
		textPaint.setTextAlign(Paint.Align.RIGHT);
		textPaint.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
		if (zhibiaotitle.equals("MACD")) {
			List<Double> MACD = mMACDData.getMACD();
			List<Double> DEA = mMACDData.getDEA();
			List<Double> DIF = mMACDData.getDIF();
			float width = getWidth()-DEFAULT_AXIS_TITLE_SIZE*4 + 10;
			// Bar width here comes from the MACD list length rather than the shown count.
			float mCandleWidth1 = (float) ((((width-10) - DEFAULT_AXIS_TITLE_SIZE*4) / (double) MIN_CANDLE_NUM)
					* MIN_CANDLE_NUM / MACD.size());
			// The range is seeded at the start index, then scanned over every MACD, DEA and DIF
			// entry.
			double low = DEA.get(mDataStartIndext).doubleValue();
			double high = low;
			for (int i = MACD.size() - 1; i >= 0; i--) {
				low = low < MACD.get(i).doubleValue() ? low : MACD.get(i).doubleValue();
				low = low < DEA.get(i).doubleValue() ? low : DEA.get(i).doubleValue();
				low = low < DIF.get(i).doubleValue() ? low : DIF.get(i).doubleValue();
				high = high > MACD.get(i).doubleValue() ? high : MACD.get(i).doubleValue();
				high = high > DEA.get(i).doubleValue() ? high : DEA.get(i).doubleValue();
				high = high > DIF.get(i).doubleValue() ? high : DIF.get(i).doubleValue();
			}
			double rate = lowerHight/ (high - low);
			Paint paint = new Paint();
			paint.setStrokeWidth(2);
			// y of the value 0. Example: high 2, low -1 and a panel of 100 pixels give a rate of
			// 33.3 and zero at lowertop + 66.7. When high is negative, zero is clamped to the
			// panel top.
			float zero = (float) (high * rate)
					+ lowertop;
			if (zero < lowertop) {
				zero = lowertop;
			}
			float dea = 0;
			float dif = 0;
			for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum
					&& i < MACD.size(); i++) {
				  Float fll = Float.valueOf(getResources().getString(R.string.kdp2));
				  Float flr = Float.valueOf(getResources().getString(R.string.kdp12));
				float left = width - fll- (i + 1) * (float) mCandleWidth1;// 蜡烛图左下角x坐标
				float right = width -flr- i * (float) mCandleWidth1;// 蜡烛图右上角x坐标
				// Positive MACD values draw red bars up from the zero line, and other values draw
				// green bars down from it.
				if (MACD.get(i) > 0) {
					paint.setColor(getResources().getColor(R.color.kmacdred));
					float top = (float) ((high - MACD.get(i)) * rate)
							+ lowertop;
					
					// Bars under 0.55 pixels tall are drawn as a flat line so they stay visible.
					if (zero - top < 0.55f) {
						canvas.drawLine(
								width - (i +1- mDataStartIndext) * (float) mCandleWidth1
										 - 5,
								zero, right, zero, paint);
					} else {
						if(MACD.get(i) < 0)
							canvas.drawRect(left, top, right, zero, paint);
						else
							canvas.drawRect(left, top+0.01f, right, zero, paint);
					}
				} else {
					paint.setColor(getResources().getColor(R.color.kmacdgreen));
					float bottom = (float) ((high - MACD.get(i)) * rate)
							+ lowertop;
					if (bottom - zero < 0.55f) {
						canvas.drawLine(
								width - (i +1- mDataStartIndext) * (float) mCandleWidth1
										 - 5,
								zero, width -8- (i - mDataStartIndext)
										* (float) mCandleWidth1, zero,
								paint);
					} else {
						canvas.drawRect(left, zero, right, bottom,
								paint);
					}
				}
				float linwidth = width -5; // 前后差5
				// DEA and DIF lines join each point to the previous one, stored in dea and dif,
				// starting from the second index.
				if (i != mDataStartIndext) {
					deapaint.setColor(getResources().getColor(R.color.chengdf));
					canvas.drawLine(
							linwidth
									- 1
									- (i + 1 - mDataStartIndext)
									* (float) mCandleWidth1
									+ (float) mCandleWidth1 / 2,
							(float) ((high - DEA.get(i)) * rate) + lowertop,
							linwidth - (i - mDataStartIndext)
									* (float) mCandleWidth1
									+ (float) mCandleWidth1 / 2, dea,
							deapaint);
					difpaint.setColor(getResources().getColor(R.color.zong2a));
					canvas.drawLine(
							linwidth - (i + 1 - mDataStartIndext)
									* (float) mCandleWidth1
									+ (float) mCandleWidth1 / 2,
							(float) ((high - DIF.get(i)) * rate) + lowertop,
							linwidth - (i - mDataStartIndext)
									* (float) mCandleWidth1
									+ (float) mCandleWidth1 / 2, dif,
							difpaint);
				}
				dea = (float) ((high - DEA.get(i)) * rate) + lowertop;
				dif = (float) ((high - DIF.get(i)) * rate) + lowertop;

			}
			// 写边上的文字
			canvas.drawText(mytodouble(high), DEFAULT_AXIS_TITLE_SIZE*4, DEFAULT_AXIS_TITLE_SIZE/2 + lowertop,
					textPaint);
			canvas.drawText(mytodouble((high + low) / 2), DEFAULT_AXIS_TITLE_SIZE*4,
					lowerHight/2 + lowertop, textPaint);
			canvas.drawText(mytodouble(low), DEFAULT_AXIS_TITLE_SIZE*4,
					lowertop+lowerHight, textPaint);
		} else if (zhibiaotitle.equals("KDJ")) {
			List<Double> Ks = mKDJData.getK();
			List<Double> Ds = mKDJData.getD();
			List<Double> Js = mKDJData.getJ();
			// The KDJ range covers only the visible window from the start index, unlike the MACD
			// scan.
			double low = Ks.get(mDataStartIndext);
			double high = low;
			int i;
			double mCandleWidth1 = ((((viewWidth-10) - DEFAULT_AXIS_TITLE_SIZE*4) / (double) MIN_CANDLE_NUM) * MIN_CANDLE_NUM / Ks
					.size());
			for (i = mDataStartIndext; i < mDataStartIndext + mShowDataNum
					&& i < Ks.size(); i++) {
				low = low < Ks.get(i) ? low : Ks.get(i);
				low = low < Ds.get(i) ? low : Ds.get(i);
				low = low < Js.get(i) ? low : Js.get(i);
				high = high > Ks.get(i) ? high : Ks.get(i);
				high = high > Ds.get(i) ? high : Ds.get(i);
				high = high > Js.get(i) ? high : Js.get(i);
			}

			double rate = lowerHight / (high - low);
			float k = 0;
			float d = 0;
			float j = 0;
			// Lines run from the start index to the end of the list; each segment joins the point
			// at i + 1 - start widths from the right to the previous point.
			for (i = mDataStartIndext; i < Ks.size(); i++) {
				if (i != mDataStartIndext) {
					canvas.drawLine(viewWidth
							- (float) mCandleWidth1 * (i + 1 - mDataStartIndext),
							(float) ((high - Ks.get(i)) * rate) + lowertop,
							viewWidth - (float) mCandleWidth1
									* (i - mDataStartIndext), k, deapaint);
					canvas.drawLine(viewWidth
							- (float) mCandleWidth1 * (i + 1 - mDataStartIndext),
							(float) ((high - Ds.get(i)) * rate) + lowertop,
							viewWidth - (float) mCandleWidth1
									* (i - mDataStartIndext), d, difpaint);
					canvas.drawLine(viewWidth
							- (float) mCandleWidth1 * (i + 1 - mDataStartIndext),
							(float) ((high - Js.get(i)) * rate) + lowertop,
							viewWidth - (float) mCandleWidth1
									* (i - mDataStartIndext), j, magentaPaint);
				}
				k = (float) ((high - Ks.get(i)) * rate) + lowertop;
				d = (float) ((high - Ds.get(i)) * rate) + lowertop;
				j = (float) ((high - Js.get(i)) * rate) + lowertop;
			}
			// 写边上的文字
			canvas.drawText(mytodouble(high), DEFAULT_AXIS_TITLE_SIZE*4, DEFAULT_AXIS_TITLE_SIZE/2 + lowertop,
					textPaint);
			canvas.drawText(mytodouble((high + low) / 2), DEFAULT_AXIS_TITLE_SIZE*4,
					lowerHight/2 + lowertop, textPaint);
			canvas.drawText(mytodouble(low), DEFAULT_AXIS_TITLE_SIZE*4,
					lowertop+lowerHight, textPaint);
		} else if (zhibiaotitle.equals("BOLL")) {
			List<Double> mbs = mbollentity.getMBs();
			List<Double> ups = mbollentity.getUPs();
			List<Double> dns = mbollentity.getDNs();
			double low = mbs.get(mDataStartIndext);
			double high = low;
			int i;
			// The band range is scanned from the start index up to the second-to-last entry, then
			// widened by every bar's low and high, so candles and bands share one scale.
			for (i = mDataStartIndext; i < mbs.size() - 1; i++) {
				low = low < mbs.get(i) ? low : mbs.get(i);
				low = low < ups.get(i) ? low : ups.get(i);
				low = low < dns.get(i) ? low : dns.get(i);
				high = high > mbs.get(i) ? high : mbs.get(i);
				high = high > ups.get(i) ? high : ups.get(i);
				high = high > dns.get(i) ? high : dns.get(i);
			}
			for (i = 0; i < mOHLCData.size(); i++) {
				low = low < mOHLCData.get(i).getLow() ? low : mOHLCData
						.get(i).getLow();
				high = high > mOHLCData.get(i).getHigh() ? high : mOHLCData
						.get(i).getHigh();
			}
			double rate = lowerHight / (high - low);
			float x1 = 0;
			float y1 = 0;
			float x2 = 0;
			float y2 = 0;
			float x3 = 0;
			float y3 = 0;
			// The divisor is 2 * MB count - bar count. Example: 100 bars and 81 MB values give 62
			// steps across the width minus eight title sizes.
			float dataSpacing = ((getWidth()- DEFAULT_AXIS_TITLE_SIZE*4
					- DEFAULT_AXIS_TITLE_SIZE*4)
					* MIN_CANDLE_NUM / MIN_CANDLE_NUM)
					/ (mbs.size() - (mOHLCData.size() - mbs.size()));
			for (i = 0; i < mbs.size(); i++) {
				// Band y values are measured up from one pixel above the panel bottom. Point i
				// sits at i * dataSpacing from the left margin, shifted by half a candle.
				float endY1 = (float) (getHeight() - 1 - (mbs.get(i) - low)
						* rate)-DEFAULT_AXIS_TITLE_SIZE*2;
				float endY2 = (float) (getHeight() - 1 - (ups.get(i) - low)
						* rate)-DEFAULT_AXIS_TITLE_SIZE*2;
				float endY3 = (float) (getHeight() - 1 - (dns.get(i) - low)
						* rate)-DEFAULT_AXIS_TITLE_SIZE*2;
				if (i != 0 && i != mbs.size() - 1) {
					canvas.drawLine(x1, y1,
							i * dataSpacing + (float) (mCandleWidth / 2) + DEFAULT_AXIS_TITLE_SIZE*4,
							endY1, deapaint);
					canvas.drawLine(x2, y2,
							i * dataSpacing + (float) (mCandleWidth / 2) + DEFAULT_AXIS_TITLE_SIZE*4,
							endY2, difpaint); 
					canvas.drawLine(x3, y3,
							i * dataSpacing + (float) (mCandleWidth / 2) + DEFAULT_AXIS_TITLE_SIZE*4,
							endY3, magentaPaint);
				}
				x1 = i * dataSpacing + (float) (mCandleWidth / 2) + DEFAULT_AXIS_TITLE_SIZE*4;
				y1 = endY1;
				x2 = i * dataSpacing + (float) (mCandleWidth / 2) + DEFAULT_AXIS_TITLE_SIZE*4;
				y2 = endY2;
				x3 = i * dataSpacing + (float) (mCandleWidth / 2) + DEFAULT_AXIS_TITLE_SIZE*4;
				y3 = endY3;
			}
			Paint redPaint = new Paint(); // 红色蜡烛的画笔
			redPaint.setColor(getResources().getColor(R.color.kred));
			Paint greenPaint = new Paint();
			greenPaint.setColor(getResources().getColor(R.color.kgreen));
			float width = getWidth()-DEFAULT_AXIS_TITLE_SIZE*4 + 10;// 需要绘制的宽度；
			 // Recomputed with the same formula as drawUpperRegion, so the candles here line up
			 // with those above.
			 mCandleWidth = ((((width-10) - DEFAULT_AXIS_TITLE_SIZE*4) / (double) MIN_CANDLE_NUM) * MIN_CANDLE_NUM / mShowDataNum); // mCandleWidth默认蜡烛图的宽度
			 for (i = 0; i < mShowDataNum && mDataStartIndext + i < mOHLCData.size(); i++) {
			  // Unlike the upper region, bars here are read from the start index onward.
			  KlineEntity data = mOHLCData.get(mDataStartIndext + i);
			  float open = (float) (lowertop + (high - data
			  .getOpen()) * rate);// 开盘价的y坐标
			  float close = (float) (lowertop + (high -
			  data.getClose()) * rate);// 当日价格的y坐标
			  float high1 = (float) (lowertop + (high -
			  data.getHigh()) * rate);// 最高价格的y坐标
			  float low1 = (float) (lowertop + (high -
			  data.getLow()) * rate);// 最低价格的y坐标
			  Float fll = Float.valueOf(getResources().getString(R.string.kdp2));
			  Float flr = Float.valueOf(getResources().getString(R.string.kdp12));
			  Float flx = Float.valueOf(getResources().getString(R.string.kdp8));
			  float left = (float) (width - fll - mCandleWidth
			  * (i + 1));// 蜡烛图左下角x坐标
			  float right = (float) (width - flr - mCandleWidth * i);// 蜡烛图右上角x坐标
			  float startX = (float) (width - flx - mCandleWidth * i
			  - (mCandleWidth / 2));// 蜡烛图上下影线x坐标
			  // The same screen-y comparison as above: open < close means the price fell, which is
			  // drawn in green.
			  if (open < close) {
			  canvas.drawRect(left, open, right, close, greenPaint);
			  canvas.drawLine(startX, high1, startX, low1, greenPaint);
			  } else if (open == close) {
			  canvas.drawLine(left, open, right, open, deapaint);
			  canvas.drawLine(startX, high1, startX, low1, deapaint);
			  } else {
			  canvas.drawRect(left, close, right, open, redPaint);
			  canvas.drawLine(startX, low1, startX, high1, redPaint); }
			  }
			 
			// 写边上的文字
			canvas.drawText(mytodouble(high), DEFAULT_AXIS_TITLE_SIZE*4, DEFAULT_AXIS_TITLE_SIZE/2 + lowertop,
					textPaint);
			canvas.drawText(mytodouble((high + low) / 2), DEFAULT_AXIS_TITLE_SIZE*4,
					lowerHight/2 + lowertop, textPaint);
			canvas.drawText(mytodouble(low), DEFAULT_AXIS_TITLE_SIZE*4,
					lowertop+lowerHight, textPaint);
		} else if (zhibiaotitle.equals("VOL")) {
			List<Integer> VOL = mvolData.getVOLS();
			float width = getWidth()-DEFAULT_AXIS_TITLE_SIZE*4 + 10;
			float mCandleWidth1 = (float) ((((width-10) - DEFAULT_AXIS_TITLE_SIZE*4) / (double) MIN_CANDLE_NUM)
					* MIN_CANDLE_NUM / VOL.size());
			// Volume bars are scaled from zero: a value equal to high reaches lowertop, and 0
			// reaches the panel bottom. Example: high 5000 and a 100-pixel panel give a rate of
			// 0.02, so 2500 tops out at lowertop + 50.
			double low = VOL.get(0).intValue();
			double high = low;
			for (int i = VOL.size() - 1; i >= 0; i--) {
				low = low < VOL.get(i).intValue() ? low : VOL.get(i).intValue();
				high = high > VOL.get(i).intValue()? high : VOL.get(i).intValue();
			}
			double rate = lowerHight/high;
			Paint paint = new Paint();
			paint.setStrokeWidth(2);
			for (int i = mDataStartIndext; i < mDataStartIndext + mShowDataNum
					&& i < VOL.size(); i++) {
				  Float fll = Float.valueOf(getResources().getString(R.string.kdp2));
				  Float flr = Float.valueOf(getResources().getString(R.string.kdp12));
				  float left = width -fll - (i + 1) * (float) mCandleWidth1;// 蜡烛图左下角x坐标
				  float right = width -flr- i * (float) mCandleWidth1;// 蜡烛图右上角x坐标
					float volopen = mOHLCData.get(i).getOpen(); // 开盘价
					float volclose = mOHLCData.get(i).getClose(); // 收盘价
					float winner =  (float) ((high - VOL.get(i)) * rate)
								+ lowertop;
					// The colour follows the bar's price move: green when close < open, red
					// otherwise.
					if(volclose<volopen){
						 paint.setColor(getResources().getColor(R.color.kgreen));
						 canvas.drawRect(left, winner, right, getHeight()-DEFAULT_AXIS_TITLE_SIZE*2,
								 paint);
				}else{
					paint.setColor(getResources().getColor(R.color.kred));
					canvas.drawRect(left, winner, right, getHeight()-DEFAULT_AXIS_TITLE_SIZE*2,
							paint);
				}
			}
			// 写边上的文字
			canvas.drawText(String.valueOf((int)high), DEFAULT_AXIS_TITLE_SIZE*4, DEFAULT_AXIS_TITLE_SIZE/2 + lowertop,
					textPaint);
			canvas.drawText(String.valueOf((int)(high / 2)), DEFAULT_AXIS_TITLE_SIZE*4,
					lowerHight/2 + lowertop, textPaint);
			canvas.drawText("0", DEFAULT_AXIS_TITLE_SIZE*4,
					lowertop+lowerHight, textPaint);
		} else if (zhibiaotitle.equals("RSI")) {
			List<Double> mrsi6 = mRSIData.getRSI6();
			List<Double> mrsi12 = mRSIData.getRSI12();
			List<Double> mrsi24 = mRSIData.getRSI24();
			double mCandleWidth1 = (((viewWidth-10) / (double) MIN_CANDLE_NUM) * MIN_CANDLE_NUM / mrsi6
					.size());
			double mCandleWidth2 = (((viewWidth-10) / (double) MIN_CANDLE_NUM) * MIN_CANDLE_NUM / mrsi12
					.size());
			double mCandleWidth3 = (((viewWidth-10) / (double) MIN_CANDLE_NUM) * MIN_CANDLE_NUM / mrsi24
					.size());
			// Both bounds start at 0, so the RSI range always includes zero.
			double low = 0;
			double high = 0;
			for (int j = mDataStartIndext; j < mrsi6.size(); j++) {
				low = low < mrsi6.get(j) ? low : mrsi6.get(j);
				high = high > mrsi6.get(j) ? high : mrsi6.get(j);
			}
			for (int j = mDataStartIndext; j < mrsi12.size(); j++) {
				low = low < mrsi12.get(j) ? low : mrsi12.get(j);
				high = high > mrsi12.get(j) ? high : mrsi12.get(j);
			}
			for (int j = mDataStartIndext; j < mrsi24.size(); j++) {
				low = low < mrsi24.get(j) ? low : mrsi24.get(j);
				high = high > mrsi24.get(j) ? high : mrsi24.get(j);
			}
			double rata = lowerHight / (high - low);
			// Each line's previous point is seeded from index 0, so the first segment of each
			// series has zero length.
			float k = (float) ((high - mrsi6.get(0)) * rata) + lowertop;
			float d = (float) ((high - mrsi12.get(0)) * rata) + lowertop;
			float j = (float) ((high - mrsi24.get(0)) * rata) + lowertop;
			for (int i = 0; i < mrsi6.size(); i++) {

				// RSI6 is drawn 20 pixels further left than the other two series, and each series
				// uses its own width computed from its list length.
				canvas.drawLine(viewWidth - 20 - (float) mCandleWidth1
						* (i + 1 - mDataStartIndext),
						(float) ((high - mrsi6.get(i)) * rata) + lowertop,
						viewWidth - 20 - (float) mCandleWidth1
								* (i - mDataStartIndext), k, deapaint);
				k = (float) ((high - mrsi6.get(i)) * rata) + lowertop;
			}
			for (int i = 0; i < mrsi12.size(); i++) {

				// RSI12 uses offsets one step smaller than RSI6 and RSI24, so its points sit one
				// width further right.
				canvas.drawLine(viewWidth - (float) mCandleWidth2
						* (i - mDataStartIndext),
						(float) ((high - mrsi12.get(i)) * rata) + lowertop,
						viewWidth - (float) mCandleWidth2 * (i - 1 - mDataStartIndext),
						d, difpaint);
				d = (float) ((high - mrsi12.get(i)) * rata) + lowertop;
			}
			for (int i = 0; i < mrsi24.size(); i++) {

				canvas.drawLine(viewWidth - (float) mCandleWidth3
						* (i + 1 - mDataStartIndext),
						(float) ((high - mrsi24.get(i)) * rata) + lowertop,
						viewWidth - (float) mCandleWidth3
								* (i - mDataStartIndext), j, magentaPaint);
				j = (float) ((high - mrsi24.get(i)) * rata) + lowertop;
			}

			// 写边上的文字
			canvas.drawText(mytodouble(high), DEFAULT_AXIS_TITLE_SIZE*4, DEFAULT_AXIS_TITLE_SIZE/2 + lowertop,
					textPaint);
			canvas.drawText(mytodouble((high + low) / 2), DEFAULT_AXIS_TITLE_SIZE*4,
					lowerHight/2 + lowertop, textPaint);
			canvas.drawText(mytodouble(low), DEFAULT_AXIS_TITLE_SIZE*4,
					lowertop+lowerHight, textPaint);
		}
	}

}
