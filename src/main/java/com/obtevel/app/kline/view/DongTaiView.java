/*
 * Draws a chart of price entries as stacked columns with three moving-average lines over them,
 * inside a DongtaiChart. setOHLCData stores the entry list and the MA entity, builds the MA line
 * entities and the indicator entities, then requests a redraw. On each draw, onDraw calls
 * drawLowerRegion, which finds the lowest and highest close and scales heights from that range.
 * Entries are laid out right to left, starting at mDataStartIndext. That index and TOUCH_MODE are
 * static, so every instance shares them. Colours follow the night or day setting read from
 * PreferenceHelper.
 */
package com.obtevel.app.kline.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.belririx.app.ui.R;
import com.obtevel.app.kline.view.entity.BOLLEntity;
import com.obtevel.app.kline.view.entity.KDJEntity;
import com.obtevel.app.kline.view.entity.KlineEntity;
import com.obtevel.app.kline.view.entity.KlineMAEntity;
import com.obtevel.app.kline.view.entity.MACDEntity;
import com.obtevel.app.kline.view.entity.MALineEntity;
import com.obtevel.app.kline.view.entity.RSIEntity;
import com.obtevel.app.utils.PreferenceHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DongTaiView extends DongtaiChart {
	Float chengjiao[] = new Float[] { 100.0f, 110.f, 120f, 130f, 140f, 150f,
			160f, 170f, 100.0f, 110.f, 120f, 130f, 140f, 150f, 160f, 170f,
			100.0f, 110.f, 120f, 130f, 140f, 150f, 160f, 170f };

	/**
	 * Static, so every instance shares it; setTouchMode sets it to ZOOM or MOVE.
	 */
	private static int TOUCH_MODE;
	private static final int NONE = 0;
	private static final int DOWN = 1;
	private static final int MOVE = 2;
	private static final int ZOOM = 3;
	private static final int MIN_CANDLE_NUM = 10;
	public static int DEFAULT_CANDLE_NUM;

	// 一屏显示多少条数据
	private int mShowDataNum;
	// （从第几条开始显示数据）即：屏幕左边第一条数据
	public static int mDataStartIndext;

	private int MIN_MOVE_DISTANCE;

	// 用户是否手动点击查看
	private boolean showDetails;

	private float mStartX, mStartY;

	private List<MALineEntity> MALineData;

	private double mCandleWidth;

	String zhibiaotitle;
	float mcandwidth[];

	private double mMinPrice;
	private double mMaxPrice;

	// the list of candle data
	private List<KlineEntity> mOHLCData;

	public DongTaiView(Context context) {
		super(context);
		init();
	}

	public DongTaiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DongTaiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Resets the shared start index to 0 each time any instance is built; the indicator entities
	 * are built from null so the fields are set before any data arrives.
	 */
	private void init() {
		mShowDataNum = DEFAULT_CANDLE_NUM;
		mDataStartIndext = 0;
		showDetails = false;
		// drawLowerRegion sets it from the closes on every draw.
		mMaxPrice = -1;
		mOHLCData = new ArrayList<KlineEntity>();
		mMACDData = new MACDEntity(null);
		mKDJData = new KDJEntity(null);
		mRSIData = new RSIEntity(null);
		mbollentity = new BOLLEntity(null);
	}

	MACDEntity mMACDData;
	KDJEntity mKDJData;
	RSIEntity mRSIData;
	BOLLEntity mbollentity;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until setOHLCData has stored a non-empty list.
		if (mOHLCData == null || mOHLCData.size() <= 0) {
			return;
		}

		drawLowerRegion(canvas);
	}

	/**
	 * draw the lower main chart
	 *
	 * @param canvas
	 */
	private void drawLowerRegion(Canvas canvas) {
		Paint p;
		p = new Paint();
		p.setColor(getResources().getColor(R.color.gray));
		p.setTextAlign(Paint.Align.RIGHT);
		p.setTextSize(DEFAULT_AXIS_TITLE_SIZE);
		// Each column ends 4 px before its slot boundary, which leaves a gap between columns.
		float right = getWidth() - 4;

		mMinPrice = mOHLCData.get(0).getClose();
		mMaxPrice = mOHLCData.get(0).getClose();

		// The divide and multiply by 10 cancel, so each slot is right / size wide: a 404 px view
		// gives right = 400, and 40 entries give 10 px slots that fill the width.
		float candleWidth = (float) (right / 10.0 * 10.0 / mOHLCData.size());

		for (int i = 0; i < mOHLCData.size(); i++) {
			mMinPrice = (mMinPrice < mOHLCData.get(i).getClose() ? mMinPrice
					: mOHLCData.get(i).getClose());
			mMaxPrice = (mMaxPrice > mOHLCData.get(i).getClose() ? mMaxPrice
					: mOHLCData.get(i).getClose());
		}

		// Integer division on the height: 600 gives 200, then 400, then 200 px for the close
		// range.
		double h = getHeight() / 3 * 2 / 2;
		// Pixels per price unit. If all closes are equal there is no range, and the scale is zero.
		double preDis = mMaxPrice > mMinPrice ? h / (mMaxPrice - mMinPrice) : 0;

		float cx = 0, cy = 0, cy2 = 0;
		// 新建一个画笔
		Paint mPaint2 = new Paint();
		mPaint2.setStrokeWidth(2);

		// 新建一个画笔
		Paint TopCandlePaint = new Paint();
		TopCandlePaint.setStrokeWidth(2);

		if (PreferenceHelper.SavaModel(getContext()).equals("night")) {
			mPaint2.setColor(getResources().getColor(R.color.blue175));
			TopCandlePaint.setColor(getResources().getColor(R.color.blue03));
		} else {
			mPaint2.setColor(getResources().getColor(R.color.blue27));
			TopCandlePaint.setColor(getResources().getColor(R.color.bluebf));
		}

		// Entry i sits in slot i - start counted from the right: with right 400 and width 10, the
		// start entry spans 390 to 396 and the next spans 380 to 386.
		for (int i = mDataStartIndext; i < mOHLCData.size(); i++) {
			// 画蜡烛
			cx = right - (i + 1 - mDataStartIndext) * candleWidth;
			// With d = preDis * (5 + max - open), the lower column spans from height - d to the
			// bottom and the top box spans the same d above it; for example preDis 20, max 20,
			// open 18 and height 600 give d = 140, cy = 460 and cy2 = 320.
			cy = (float) (getHeight() - preDis
					* (5 + mMaxPrice - mOHLCData.get(i).getOpen()));
			cy2 = (float) (getHeight() - preDis
					* (5 + mMaxPrice - mOHLCData.get(i).getOpen()) * 2);

			// 画下面的柱子
			canvas.drawRect(cx, cy, right - 4
					- (i - mDataStartIndext) * candleWidth, getHeight(),
					mPaint2);
			// 画顶部的矩形框
			canvas.drawRect(cx, cy2, right - 4
					- (i - mDataStartIndext) * candleWidth, cy, TopCandlePaint);
		}

		// 画MA线
		for (int m = 0; m < MALineData.size(); m++) {
			// Line y is measured from the top as preDis * (max - value) + 10, and x is the slot
			// centre right - 4 - i*w - w/2; the first point is only stored, and each later point
			// draws a segment from the previous one.
			MALineEntity mm = MALineData.get(m);

			float getlastx = 0, getlasty = 0;

			Paint p2;
			p2 = new Paint();
			p2.setStrokeWidth(2);
			p2.setColor(mm.getLineColor());

			for (int i = 0; i < mm.getLineData().size(); i++) {

				if (i != 0) {
					// 这是时间顺序
					canvas.drawLine(getlastx, getlasty + 10, right - 4 - i
							* candleWidth - 0.5f * candleWidth,
							(float) (preDis * (mMaxPrice - (mm.getLineData()
									.get(mDataStartIndext + i)))) + 10, p2);
				}

				// 这是时间顺序
				getlastx = right - 4 - i * candleWidth - 0.5f * candleWidth;
				getlasty = (float) (preDis * (mMaxPrice - (mm.getLineData()
						.get(mDataStartIndext + i))));
			}
		}
	}

	@SuppressLint("FloatMath")
	private void setTouchMode(MotionEvent event) {
		// Uses raw screen coordinates, measured from the last recorded start point.
		float absDeltaX = Math.abs(event.getRawX() - mStartX);
		float absDeltaY = Math.abs(event.getRawY() - mStartY);
		float dist = FloatMath.sqrt(absDeltaX * absDeltaX + absDeltaY
				* absDeltaY);

		if (dist > MIN_MOVE_DISTANCE) {
			// A mostly vertical move selects ZOOM; a horizontal or equal move selects MOVE.
			if (absDeltaX < absDeltaY) {
				TOUCH_MODE = ZOOM;
			} else {
				TOUCH_MODE = MOVE;
			}

			// The start moves only after a step past the threshold, so small moves add up until
			// they cross it.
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

	/**
	 * Rebuilds the MA lines with the current theme colours and redraws; getMALineData reads ma,
	 * which setOHLCData sets.
	 */
	public void setModel() {
		if (mOHLCData.size() <= 0 || mOHLCData == null) {

		} else {
			MALineData = getMALineData();
		}
		postInvalidate();
	}

	public void setTitle(String title) {
		zhibiaotitle = title;
		postInvalidate();
	}

	// ~~~~~~~~~~~~~~~~~~~~~~~
	// init from data manually

	KlineMAEntity ma;

	/**
	 * set the chart initial data
	 *
	 * @param OHLCData
	 */
	public void setOHLCData(List<KlineEntity> OHLCData, KlineMAEntity maa) {
		// A null or empty list leaves the current data and drawing unchanged.
		if (OHLCData == null || OHLCData.size() <= 0) {
			return;
		}

		if (OHLCData.size() > 0) {
			// Keeps the caller's list reference; ma must be assigned before getMALineData reads
			// it.
			mOHLCData = OHLCData;
			ma = maa;
			MALineData = getMALineData();
			mMACDData = new MACDEntity(mOHLCData);
			mKDJData = new KDJEntity(mOHLCData);
			mRSIData = new RSIEntity(mOHLCData);
			mbollentity = new BOLLEntity(mOHLCData);
		}
		postInvalidate();
	}

	/**
	 * Builds the three lines in the order getMa5, getMa10, getMa15, with the colours chosen by the
	 * night or day setting.
	 */
	private List<MALineEntity> getMALineData() {
		MALineEntity MA5 = new MALineEntity();
		MA5.setTitle("MA5");
		MA5.setLineData(ma.getMa5());

		MALineEntity MA10 = new MALineEntity();
		MA10.setTitle("MA10");
		MA10.setLineData(ma.getMa10());

		MALineEntity MA15 = new MALineEntity();
		MA15.setTitle("MA20");
		MA15.setLineData(ma.getMa15());

		if (PreferenceHelper.SavaModel(getContext()).equals("night")) {
			MA5.setLineColor(getResources().getColor(R.color.green3a));
			MA10.setLineColor(getResources().getColor(R.color.green5983));
			MA15.setLineColor(getResources().getColor(R.color.xian3));
		} else {
			MA5.setLineColor(getResources().getColor(R.color.xian1));
			MA10.setLineColor(getResources().getColor(R.color.xian2));
			MA15.setLineColor(getResources().getColor(R.color.xian3));
		}

		List<MALineEntity> MALineData = new ArrayList<MALineEntity>();
		MALineData.add(MA5);
		MALineData.add(MA10);
		MALineData.add(MA15);

		return MALineData;
	}

	/**
	 * Formats to two decimal places, padding with zeros: 3.14159 becomes "3.14" and 2 becomes
	 * "2.00".
	 */
	public String mytodouble(double dou) {
		DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
		String filesize = df.format(dou);// 返回的是String类型

		return filesize;
	}
}
