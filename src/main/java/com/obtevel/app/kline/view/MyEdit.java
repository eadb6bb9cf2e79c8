/*
 * Keeps a day-count EditText in step with a SeekBar. Each text change is parsed, and a result from
 * 1 to 250 becomes the bar's progress. Any larger number, including one too long for an int, shows
 * a warning toast and is treated as 250.
 */
package com.obtevel.app.kline.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

import com.obtevel.app.utils.ActivityUtil;

/** editText 监听事件 **/
public class MyEdit implements TextWatcher {

	Context context;
	EditText edt = null;
	SeekBar seekbar = null;

	public MyEdit(Context context, EditText edt, SeekBar seekbar) {
		this.context = context;
		this.edt = edt;
		this.seekbar = seekbar;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the cursor after the last character on every change, including text set by code.
		edt.setSelection(edt.getText().toString().length());
		int num = 0;
		if (!edt.getText().toString().equals("")) {
			// Non-numeric text is ignored; values above 250 are clamped to 250.
			try {
				if (Integer.valueOf(edt.getText().toString()) > 250) {
					ActivityUtil.showToast(context, "输入天数过大");
					num = 250;
				} else {
					num = Integer.valueOf(edt.getText().toString());
				}
			} catch (NumberFormatException e) {
				// Integer.valueOf also fails on an all-digit string past Integer.MAX_VALUE, so
				// digits-only text here means overflow and is clamped.
				if (!edt.getText().toString().matches("\\d+")) {
					return;
				}
				ActivityUtil.showToast(context, "输入天数过大");
				num = 250;
			}
			// Zero and negative values leave the bar unchanged; for example, "0" parses to 0 and
			// is skipped.
			if (num > 0 && num <= 250) {
				seekbar.setProgress(num);
			}
		}
	}

}
