package com.obtevel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 轮播图：一次显示适配器的一项，左右滑动切换，startAutoFlowTimer 后每 timeSpan 毫秒切到下一项；
 * sideBuffer 为实际图片张数，圆点指示 position % sideBuffer。
 */
public class ViewFlow extends FrameLayout {
	private Adapter mAdapter;
	private int mCurrent, mSideBuffer = 1;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow;
	private CircleFlowIndicator mIndicator;
	private float mDownX;
	private final int mTouchSlop;

	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			setSelection(mCurrent + 1);
			postDelayed(this, mTimeSpan);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		setSelection(0);
	}

	public void setSideBuffer(int sideBuffer) {
		mSideBuffer = Math.max(1, sideBuffer);
		if (mIndicator != null) {
			mIndicator.setCount(mSideBuffer);
		}
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setCount(mSideBuffer);
		mIndicator.setCurrent(mCurrent % mSideBuffer);
	}

	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	public void setSelection(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		mCurrent = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
		View old = getChildCount() > 0 ? getChildAt(0) : null;
		View page = mAdapter.getView(mCurrent, old, this);
		if (page != old) {
			removeAllViews();
			addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		if (mIndicator != null) {
			mIndicator.setCurrent(mCurrent % mSideBuffer);
		}
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		removeCallbacks(mNext);
		postDelayed(mNext, mTimeSpan);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mNext);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - mDownX;
			if (Math.abs(dx) > mTouchSlop) {
				setSelection(mCurrent + (dx < 0 ? 1 : -1));
				if (mAutoFlow) {
					startAutoFlowTimer();
				}
			}
			break;
		}
		return true;
	}
}
