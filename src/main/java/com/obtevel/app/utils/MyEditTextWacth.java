/*
 * A text watcher for a price field that trims the entry from its end until it is a number with at
 * most one dot and two decimals, and adds a leading zero before a starting dot.
 */
package com.obtevel.app.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 止盈/止损价格输入框的监听：只保留一个合法的价格（数字，最多一个小数点、两位小数），
 * 多输入的字符去掉，以 "." 开头时补 "0"。
 */
public class MyEditTextWacth implements TextWatcher {

	private Context mContext;
	private EditText editText;

	public MyEditTextWacth(Context mContext, EditText editText) {
		this.mContext = mContext;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		String ok = str.startsWith(".") ? "0" + str : str;
		// Drops the last character until the text matches; "12.345" becomes "12.34", "1.2.3"
		// becomes "1.2", and "abc" becomes empty.
		while (ok.length() > 0 && !ok.matches("\\d+(\\.\\d{0,2})?")) {
			ok = ok.substring(0, ok.length() - 1);
		}
		// replace fires this watcher again; on that pass the text already matches, so this check
		// stops the loop.
		if (!ok.equals(str)) {
			s.replace(0, s.length(), ok);
		}
	}

}
