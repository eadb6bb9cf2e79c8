// Stand-in for the Handmark pull-to-refresh library (not served by Maven Central): called members only.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 包住一个可滚动的子视图 T。子视图在顶端时下拉、在底端时上拉（Mode 允许的方向），
 * 松手即回调 OnRefreshListener2。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Only three modes here; the library's Mode also has DISABLED and MANUAL_REFRESH_ONLY.
	 */
	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final int mPullDistance;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;
	private float mDownY;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mPullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	/**
	 * Only sets the flag here, so later pulls are ignored until onRefreshComplete; the library
	 * also shows its refreshing header.
	 */
	public void setRefreshing() {
		mRefreshing = true;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	/** 一次拉动：fromStart 为顶端下拉，否则为底端上拉。Mode 不允许或未 onRefreshComplete 时不回调。 */
	public void pull(boolean fromStart) {
		Mode allowed = fromStart ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
		if (mRefreshing || mListener == null || (mMode != Mode.BOTH && mMode != allowed)) {
			return;
		}
		mRefreshing = true;
		if (fromStart) {
			mListener.onPullDownToRefresh(this);
		} else {
			mListener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = event.getY();
		}
		return event.getAction() == MotionEvent.ACTION_MOVE && pulledFrom(event) != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && pulledFrom(event) != 0) {
			pull(pulledFrom(event) > 0);
		}
		return true;
	}

	/** 1：在顶端下拉够远；-1：在底端上拉够远；0：都不是。 */
	private int pulledFrom(MotionEvent event) {
		float dy = event.getY() - mDownY;
		if (dy > mPullDistance && isReadyForPullStart()) {
			return 1;
		}
		return dy < -mPullDistance && isReadyForPullEnd() ? -1 : 0;
	}
}
