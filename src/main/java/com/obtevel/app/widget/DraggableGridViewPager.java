/*
 * A paged grid, two columns by mRowCount rows, whose tiles come from an Adapter and are rebuilt
 * whenever the adapter's data changes. Pages sit side by side, and the view scrolls horizontally
 * to show the current one. The touch handlers share the down position and down index, which decide
 * on each gesture whether it becomes a tap, a long press with drag, or a page swipe. Dropping a
 * dragged tile only reports old and new positions; the caller must reorder its data and notify the
 * adapter, which repopulates the grid.
 */
package com.obtevel.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页网格：每页 2 列 × mRowCount 行，左右滑动翻页；点击回调 OnItemClickListener，
 * 长按后可拖动格子，松手时回调 OnRearrangeListener(原位置, 新位置)，由调用方调整数据并刷新。
 */
public class DraggableGridViewPager extends ViewGroup {

	public interface OnRearrangeListener {
		void onRearrange(int oldIndex, int newIndex);
	}

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private static final int COL_COUNT = 2;
	private int mRowCount = 2;
	private int mCurItem;
	private Adapter mAdapter;
	/**
	 * mTiles and mTypes are parallel lists, where entry i holds tile i and its view type; populate
	 * relies on them to reuse views.
	 */
	private final List<View> mTiles = new ArrayList<View>();
	private final List<Integer> mTypes = new ArrayList<Integer>();
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private AdapterView.OnItemLongClickListener mOnItemLongClickListener;
	private OnRearrangeListener mOnRearrangeListener;
	private OnPageChangeListener mOnPageChangeListener;
	private final int mTouchSlop;
	private float mDownX, mDownY;
	private int mDownIndex = -1; // 按下的格子
	private int mDragIndex = -1; // 正在拖动的格子
	/**
	 * mLongPressed stops a tap from firing on the up event that follows a long press.
	 */
	private boolean mSwiping, mLongPressed;

	/**
	 * Every change or invalidation rebuilds all tiles.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	/**
	 * Fires after the long-press timeout unless movement or an up event cancelled it. It marks the
	 * tile as dragged, dims it, and stops the parent from intercepting, so later moves reach this
	 * view. The long-click listener receives null as its AdapterView.
	 */
	private final Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			if (mDownIndex < 0 || mDownIndex >= mTiles.size()) {
				return;
			}
			mLongPressed = true;
			View tile = mTiles.get(mDownIndex);
			if (mOnItemLongClickListener != null) {
				mOnItemLongClickListener.onItemLongClick(null, tile, mDownIndex, mAdapter.getItemId(mDownIndex));
			}
			mDragIndex = mDownIndex;
			tile.setAlpha(0.6f);
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	};

	public DraggableGridViewPager(Context context) {
		this(context, null);
	}

	public DraggableGridViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Clearing before populate keeps the previous adapter's views from being reused.
		mTiles.clear();
		mTypes.clear();
		populate();
	}

	/** 每页行数（1 或 2） */
	public void setmRowCount(int rowCount) {
		// Values below 1 become 1, which keeps the layout and hit-test divisions safe; larger
		// values are kept.
		mRowCount = Math.max(1, rowCount);
		requestLayout();
	}

	/** 显示第 page 页（超出时显示最后一页） */
	public void setPOSITION(int page) {
		// With no tiles the page count is 0, and the clamp still yields page 0. Before layout the
		// width is 0, but onLayout scrolls to mCurItem again.
		mCurItem = Math.max(0, Math.min(page, getPageCount() - 1));
		scrollTo(mCurItem * getWidth(), 0);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
		mOnItemLongClickListener = l;
	}

	public void setOnRearrangeListener(OnRearrangeListener l) {
		mOnRearrangeListener = l;
	}

	public void setOnPageChangeListener(OnPageChangeListener l) {
		mOnPageChangeListener = l;
	}

	private int getPageCount() {
		// Ceiling division: for 5 tiles and 4 per page, (5 + 3) / 4 = 2 pages.
		return (mTiles.size() + COL_COUNT * mRowCount - 1) / (COL_COUNT * mRowCount);
	}

	/** 按适配器重建格子；同一位置类型不变时把旧格子交给 getView 复用 */
	private void populate() {
		List<View> old = new ArrayList<View>(mTiles);
		List<Integer> oldTypes = new ArrayList<Integer>(mTypes);
		removeAllViews();
		mTiles.clear();
		mTypes.clear();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			int type = mAdapter.getItemViewType(i);
			// A view is reused only at the same index and with the same type as before.
			View convert = i < old.size() && oldTypes.get(i) == type ? old.get(i) : null;
			View tile = mAdapter.getView(i, convert, this);
			if (tile == null) {
				// A blank placeholder keeps tile indices aligned with adapter positions.
				tile = new View(getContext());
			}
			// A reused tile may still be dimmed or offset from an earlier drag.
			tile.setAlpha(1f);
			tile.setTranslationX(0);
			tile.setTranslationY(0);
			mTiles.add(tile);
			mTypes.add(type);
			addView(tile);
		}
		// Pulls the current page back in range when items were removed.
		mCurItem = Math.max(0, Math.min(mCurItem, getPageCount() - 1));
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// With no height limit, each tile is half as tall as it is wide; a 400-pixel width and
			// 2 rows give height 200 and 200x100 tiles.
			h = mRowCount * w / COL_COUNT / 2;
		}
		int tw = MeasureSpec.makeMeasureSpec(w / COL_COUNT, MeasureSpec.EXACTLY);
		int th = MeasureSpec.makeMeasureSpec(h / mRowCount, MeasureSpec.EXACTLY);
		for (View tile : mTiles) {
			tile.measure(tw, th);
		}
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l, tw = w / COL_COUNT, th = (b - t) / mRowCount, perPage = COL_COUNT * mRowCount;
		for (int i = 0; i < mTiles.size(); i++) {
			int cell = i % perPage;
			// Tile i goes to page i / perPage at x offset page * width; with 4 per page, tile 5
			// sits on page 1, column 1, row 0.
			int left = i / perPage * w + cell % COL_COUNT * tw;
			int top = cell / COL_COUNT * th;
			mTiles.get(i).layout(left, top, left + tw, top + th);
		}
		// Keeps the current page in view after any relayout.
		scrollTo(mCurItem * w, 0);
	}

	/** 视图坐标处的格子位置，没有则 -1 */
	private int indexAt(float x, float y) {
		if (getWidth() == 0 || getHeight() == 0) {
			return -1;
		}
		// x and y are event coordinates within the visible page, mapped onto the current page's
		// cells and clamped to the grid; a cell past the last tile returns -1.
		int col = Math.max(0, Math.min(COL_COUNT - 1, (int) (x * COL_COUNT / getWidth())));
		int row = Math.max(0, Math.min(mRowCount - 1, (int) (y * mRowCount / getHeight())));
		int index = mCurItem * COL_COUNT * mRowCount + row * COL_COUNT + col;
		return index < mTiles.size() ? index : -1;
	}

	private void down(MotionEvent ev) {
		// Clears any pending long press left from an earlier gesture.
		removeCallbacks(mLongPress);
		mDownX = ev.getX();
		mDownY = ev.getY();
		mDownIndex = indexAt(mDownX, mDownY);
		mDragIndex = -1;
		mSwiping = false;
		mLongPressed = false;
		if (mDownIndex >= 0) {
			postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
		}
	}

	/** 横向移动超过阈值时开始翻页；竖向移动则放弃长按 */
	private boolean startSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - mDownX), dy = Math.abs(ev.getY() - mDownY);
		// Moving past the slop in any direction cancels the long press; only a mainly horizontal
		// move starts a swipe.
		if (dx > mTouchSlop || dy > mTouchSlop) {
			removeCallbacks(mLongPress);
		}
		if (dx > mTouchSlop && dx > dy) {
			mSwiping = true;
			getParent().requestDisallowInterceptTouchEvent(true);
			if (mOnPageChangeListener != null) {
				// Reports state 1 here; settle later reports state 0.
				mOnPageChangeListener.onPageScrollStateChanged(1);
			}
		}
		return mSwiping;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			// Down is never intercepted, so children still get it, but the down position is
			// recorded first.
			return false;
		case MotionEvent.ACTION_MOVE:
			return mDragIndex >= 0 || mSwiping || startSwipe(ev);
		default:
			// On up or cancel the gesture is taken over only when a drag is in progress.
			if (mDragIndex < 0) {
				removeCallbacks(mLongPress);
			}
			return mDragIndex >= 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			down(ev);
			// Returning true keeps the remaining events of the gesture coming to this view.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mDragIndex >= 0) {
				View tile = mTiles.get(mDragIndex);
				// The dragged tile follows the finger's offset from the down point.
				tile.setTranslationX(ev.getX() - mDownX);
				tile.setTranslationY(ev.getY() - mDownY);
			} else if (mSwiping || startSwipe(ev)) {
				int w = getWidth();
				int x = (int) (mCurItem * w - (ev.getX() - mDownX));
				// The scroll follows the finger from the current page and is clamped between the
				// first and last pages.
				scrollTo(Math.max(0, Math.min(x, (getPageCount() - 1) * w)), 0);
				if (mOnPageChangeListener != null && w > 0) {
					// For width 400 and scrollX 500, this reports position 1, offset 0.25 and 100
					// pixels.
					mOnPageChangeListener.onPageScrolled(getScrollX() / w, (getScrollX() % w) / (float) w, getScrollX() % w);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			removeCallbacks(mLongPress);
			// A drag wins over a swipe, and a swipe wins over a tap; the tap uses the tile under
			// the down point, not the up point.
			if (mDragIndex >= 0) {
				drop(ev);
			} else if (mSwiping) {
				settle(ev.getX() - mDownX);
			} else if (!mLongPressed && mDownIndex >= 0 && mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(null, mTiles.get(mDownIndex), mDownIndex, mAdapter.getItemId(mDownIndex));
			}
			mDownIndex = -1;
			return true;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPress);
			// A cancelled drag restores the tile without reporting a rearrangement.
			if (mDragIndex >= 0) {
				View tile = mTiles.get(mDragIndex);
				tile.setAlpha(1f);
				tile.setTranslationX(0);
				tile.setTranslationY(0);
				mDragIndex = -1;
			}
			if (mSwiping) {
				settle(0);
			}
			return true;
		}
		return true;
	}

	/** 松手：格子放到手指下的位置 */
	private void drop(MotionEvent ev) {
		int from = mDragIndex;
		View tile = mTiles.get(from);
		tile.setAlpha(1f);
		tile.setTranslationX(0);
		tile.setTranslationY(0);
		mDragIndex = -1;
		int to = indexAt(ev.getX(), ev.getY());
		if (to < 0) {
			// Releasing past the last tile, or off the grid, counts as a move to the last
			// position.
			to = mTiles.size() - 1;
		}
		if (to != from && mOnRearrangeListener != null) {
			mOnRearrangeListener.onRearrange(from, to);
		}
	}

	/** 滑过四分之一宽度即翻到相邻页 */
	private void settle(float dx) {
		mSwiping = false;
		int page = mCurItem;
		// For width 400, dx = -150 goes to the next page and dx = -80 stays; one swipe moves at
		// most one page.
		if (dx < -getWidth() / 4f) {
			page++;
		} else if (dx > getWidth() / 4f) {
			page--;
		}
		page = Math.max(0, Math.min(page, getPageCount() - 1));
		boolean changed = page != mCurItem;
		mCurItem = page;
		scrollTo(page * getWidth(), 0);
		if (mOnPageChangeListener != null) {
			// onPageSelected fires only on a real page change; state 0 is always reported.
			if (changed) {
				mOnPageChangeListener.onPageSelected(page);
			}
			mOnPageChangeListener.onPageScrollStateChanged(0);
		}
	}
}
