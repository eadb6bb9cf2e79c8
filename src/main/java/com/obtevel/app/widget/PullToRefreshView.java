package com.obtevel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：内容（第一个子视图）滚到顶端时向下拉，头部显示提示和上次更新时间，
 * 拉过头部高度后松手即回调 OnHeaderRefreshListener，直到 onHeaderRefreshComplete。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	private final TextView mHeader;
	private final int mTouchSlop, mHeaderHeight;
	private OnHeaderRefreshListener mListener;
	private String mLastUpdated = "";
	private float mDownY;
	private boolean mRefreshing;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(0xFF888888);
		mHeader.setTextSize(13);
		mHeader.setVisibility(GONE);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mListener = listener;
	}

	public void setLastUpdated(String lastUpdated) {
		mLastUpdated = lastUpdated == null ? "" : lastUpdated;
	}

	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated == null ? null : lastUpdated.toString());
		onHeaderRefreshComplete();
	}

	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		showHeader(0, null);
	}

	private void showHeader(int height, String text) {
		mHeader.getLayoutParams().height = height;
		mHeader.setVisibility(height > 0 ? VISIBLE : GONE);
		if (text != null) {
			mHeader.setText(text + "\n" + mLastUpdated);
		}
		mHeader.requestLayout();
	}

	/** 内容已在顶端（不能再向上滚） */
	private boolean contentAtTop() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		return content == null || !content.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
			return false;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing
				&& ev.getY() - mDownY > mTouchSlop && contentAtTop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int pulled = (int) (ev.getY() - mDownY) / 2;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mRefreshing) {
				showHeader(Math.max(0, pulled), pulled >= mHeaderHeight ? "松开刷新" : "下拉刷新");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mRefreshing) {
				return true;
			}
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= mHeaderHeight) {
				mRefreshing = true;
				showHeader(mHeaderHeight, "正在刷新…");
				if (mListener != null) {
					mListener.onHeaderRefresh(this);
				}
			} else {
				showHeader(0, null);
			}
			return true;
		}
		return true;
	}
}
