/*
 * Immutable pair of a time string and an int position, both fixed at construction.
 */
package com.obtevel.app.beans;

/**
 * K线/分时图 选中位置推送信息
 * 
 */
public class MyKTimeEvent {
	private String strtime;
	private int position;

	public MyKTimeEvent(String strtime, int position) {
		super();
		this.strtime = strtime;
		this.position = position;
	}

	public String getStrtime() {
		return strtime;
	}

	public int getPosition() {
		return position;
	}
}
