package com.obtevel.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.belririx.app.ui.R;

/**
 * 行情条下方的页码圆点：一个品种一个点
 */
public class XCircleIndicator extends CircleFlowIndicator {

	public XCircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		activeColor = getResources().getColor(R.color.redtextcolor);
		inactiveColor = getResources().getColor(R.color.blackae);
	}

	public void initData(int count, int start) {
		setCount(count);
		setCurrent(start);
	}

	public void setCurrentPage(int page) {
		setCurrent(page);
	}
}
