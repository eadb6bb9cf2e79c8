/*
 * Adapter base where every row is swipeable unless a subclass overrides the per-position check.
 */
package com.obtevel.app.swipmenulistview;

import android.widget.BaseAdapter;

/**
 * 可以单独设置某一项不可滑动
 * 
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

	public boolean getSwipEnableByPosition(int position){
		return true;
	}

}
