/*
 * An EditText for a 6-digit numeric password that paints six boxes and a dot for each entered
 * digit instead of the text.
 */
package com.obtevel.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6位交易密码输入框：只收数字，画6个格子，每输入一位显示一个圆点
 */
public class PasswordInputView extends EditText {

	private static final int LENGTH = 6;
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The length filter stops input after 6 characters, so at most six dots are drawn.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		setCursorVisible(false);
		setBackgroundColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.GRAY);
		dotPaint.setColor(Color.BLACK);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// onDraw does not call super, so the typed digits never appear; only boxes and dots are
		// painted.
		float w = getWidth() / (float) LENGTH;
		float h = getHeight();
		for (int i = 0; i < LENGTH; i++) {
			// Each box is one sixth of the width, drawn one pixel short so the right and bottom
			// strokes stay inside the view.
			canvas.drawRect(i * w, 0, (i + 1) * w - 1, h - 1, borderPaint);
		}
		for (int i = 0; i < getText().length(); i++) {
			// For a 600x100 view the dots have radius 12.5 and are centred at x = 50, 150 and so
			// on.
			canvas.drawCircle(i * w + w / 2, h / 2, h / 8, dotPaint);
		}
	}

}
