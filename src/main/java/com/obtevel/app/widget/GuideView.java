/*
 * A full-window dimming overlay that cuts an oval hole around a target view and places an optional
 * guide view beside it. It is set up through Builder, then show attaches it to the activity's
 * decor view and hide detaches it. Layout and drawing both compute the hole with targetRect, from
 * window positions and a padding in dp. A click calls the callback if one is set; otherwise it
 * hides the overlay.
 */
package com.obtevel.app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 新手引导蒙层：盖在整个界面上的半透明底色，在目标视图处挖出一个圆形（椭圆）的洞，
 * 说明视图放在目标的某一侧（不指定方向时铺满左上角），点一下回调 OnClickCallback。
 */
public class GuideView extends FrameLayout {

	public enum MyShape {
		CIRCULAR
	}

	public enum Direction {
		LEFT, BOTTOM
	}

	public interface OnClickCallback {
		void onClickedGuideView();
	}

	private View targetView, customGuideView;
	private MyShape shape = MyShape.CIRCULAR;
	private Direction direction;
	private int radius, bgColor = 0xCC000000;
	private OnClickCallback callback;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final RectF mHole = new RectF();

	private GuideView(Context context) {
		super(context);
		// FrameLayout skips onDraw unless this is cleared, and the dim layer is drawn there.
		setWillNotDraw(false);
		// Being clickable lets the overlay take every touch, so the screen beneath cannot be used
		// while it shows.
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onClickedGuideView();
				} else {
					hide();
				}
			}
		});
	}

	/** 加到 Activity 的 DecorView 上显示 */
	public void show() {
		// A second show while attached does nothing.
		if (getParent() != null) {
			return;
		}
		if (customGuideView != null && customGuideView.getParent() == null) {
			addView(customGuideView);
		}
		// The context must be an Activity; Builder takes it from newInstance.
		ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
		decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void hide() {
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	/** 目标视图在本视图中的位置，外扩 radius dp */
	private RectF targetRect() {
		int[] me = new int[2], target = new int[2];
		getLocationInWindow(me);
		targetView.getLocationInWindow(target);
		// The padding is in dp; for radius 10 at density 2 the hole extends 20 pixels on each
		// side.
		float pad = radius * getResources().getDisplayMetrics().density;
		mHole.set(target[0] - me[0] - pad, target[1] - me[1] - pad, target[0] - me[0] + targetView.getWidth() + pad,
				target[1] - me[1] + targetView.getHeight() + pad);
		// The same RectF is returned every time, so a caller that keeps it sees it change on the
		// next call.
		return mHole;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (customGuideView == null || targetView == null || direction == null) {
			return;
		}
		RectF hole = targetRect();
		int w = customGuideView.getMeasuredWidth(), h = customGuideView.getMeasuredHeight();
		// LEFT puts the guide view's right edge on the hole's left edge, top-aligned; BOTTOM puts
		// it under the hole, left-aligned.
		int x = direction == Direction.LEFT ? (int) hole.left - w : (int) hole.left;
		int y = direction == Direction.LEFT ? (int) hole.top : (int) hole.bottom;
		customGuideView.layout(x, y, x + w, y + h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		// With even-odd filling, the oval inside the full rectangle is left unfilled, which forms
		// the hole.
		mPath.setFillType(Path.FillType.EVEN_ODD);
		mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		if (targetView != null && shape == MyShape.CIRCULAR) {
			mPath.addOval(targetRect(), Path.Direction.CW);
		}
		mPaint.setColor(bgColor);
		canvas.drawPath(mPath, mPaint);
	}

	public static class Builder {
		private final GuideView guideView;

		private Builder(Context context) {
			guideView = new GuideView(context);
		}

		public static Builder newInstance(Context context) {
			return new Builder(context);
		}

		public Builder setTargetView(View target) {
			guideView.targetView = target;
			return this;
		}

		public Builder setCustomGuideView(View view) {
			guideView.customGuideView = view;
			return this;
		}

		public Builder setShape(MyShape shape) {
			guideView.shape = shape;
			return this;
		}

		public Builder setRadius(int radius) {
			guideView.radius = radius;
			return this;
		}

		public Builder setBgColor(int color) {
			guideView.bgColor = color;
			return this;
		}

		public Builder setDirction(Direction direction) {
			guideView.direction = direction;
			return this;
		}

		public Builder setOnclickListener(OnClickCallback callback) {
			guideView.callback = callback;
			return this;
		}

		/**
		 * Returns the same instance on every call, so one Builder yields a single overlay.
		 */
		public GuideView build() {
			return guideView;
		}
	}
}
