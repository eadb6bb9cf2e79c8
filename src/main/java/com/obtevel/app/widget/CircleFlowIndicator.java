/*
 * Draws a row of equal dots centred in the view, one per page, filling the current one with the
 * active colour. setCount and setCurrent redraw the view at once.
 */
package com.obtevel.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点：共 count 个，当前页实心高亮
 */
public class CircleFlowIndicator extends View {
	protected int activeColor = 0xFFFFFFFF, inactiveColor = 0x88FFFFFF;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mCount, mCurrent;

	public CircleFlowIndicator(Context context) {
		super(context);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCount(int count) {
		mCount = count;
		invalidate();
	}

	public void setCurrent(int current) {
		mCurrent = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is a quarter of the height and centres are 3r apart; for a 200x40 view with 3
		// dots, r=10, gap=30, and centres fall at 70, 100 and 130.
		float r = getHeight() / 4f, gap = r * 3;
		float x = (getWidth() - (mCount - 1) * gap) / 2f;
		for (int i = 0; i < mCount; i++) {
			// A current value outside 0..count-1 leaves every dot inactive.
			mPaint.setColor(i == mCurrent ? activeColor : inactiveColor);
			canvas.drawCircle(x + i * gap, getHeight() / 2f, r, mPaint);
		}
	}
}
