package com.obtevel.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼图：每项按数值占比画一块扇形，右侧列出颜色、名称和百分比
 */
public class PieChartView extends View {
	private static final int[] COLORS = { 0xFFE0453E, 0xFF3A8EE6, 0xFFF5A623, 0xFF59B259 };

	public static class PieItemBean {
		String label;
		float value;

		public PieItemBean(String label, float value) {
			this.label = label;
			this.value = value;
		}
	}

	private PieItemBean[] items = new PieItemBean[0];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PieChartView(Context context) {
		super(context);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPieItems(PieItemBean[] items) {
		this.items = items == null ? new PieItemBean[0] : items;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float total = 0;
		for (PieItemBean item : items) {
			total += Math.max(item.value, 0);
		}
		float d = Math.min(getWidth() / 2f, getHeight()) - getPaddingTop() - getPaddingBottom();
		float density = getResources().getDisplayMetrics().density;
		oval.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + d, getPaddingTop() + d);
		paint.setTextSize(12 * density);
		float start = -90;
		for (int i = 0; i < items.length; i++) {
			float share = total > 0 ? Math.max(items[i].value, 0) / total : 0;
			paint.setColor(COLORS[i % COLORS.length]);
			if (share > 0) {
				canvas.drawArc(oval, start, share * 360, true, paint);
				start += share * 360;
			}
			float y = getPaddingTop() + (i + 1) * 20 * density;
			float x = oval.right + 16 * density;
			canvas.drawRect(x, y - 10 * density, x + 10 * density, y, paint);
			paint.setColor(0xFF595959);
			canvas.drawText(items[i].label + " " + Math.round(share * 1000) / 10f + "%", x + 16 * density, y, paint);
		}
	}
}
