/*
 * Mirrors a SeekBar's progress into an EditText as decimal text on every change, whether from the
 * user or from code; setText also fires any TextWatcher on that field.
 */
package com.obtevel.app.kline.view;

import android.content.Context;
import android.widget.EditText;
import android.widget.SeekBar;

/** SeekBar 监听事件 **/
public class MySeekBar implements SeekBar.OnSeekBarChangeListener {
	Context context;
	EditText edt = null;
	SeekBar seekbar = null;

	public MySeekBar(Context context, EditText edt, SeekBar seekbar) {
		this.context = context;
		this.edt = edt;
		this.seekbar = seekbar;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress 0 empties the field instead of writing "0".
		if (progress == 0) {
			edt.setText("");
		} else {
			edt.setText(progress + "");
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
