/*
 * Wraps a single string as a mutable event payload.
 */
package com.obtevel.app.beans;

/**
 * 行情推送信息
 * 
 */
public class MyEvent {
	private String none;

	public MyEvent(String none) {
		super();
		this.none = none;
	}

	public String getNone() {
		return none;
	}

	public void setNone(String none) {
		this.none = none;
	}
}
