/*
 * Callback invoked with a SwipeMenu for implementers to fill.
 */
package com.obtevel.app.swipmenulistview;

/**
 * 左右滑动菜单界面
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);

}
