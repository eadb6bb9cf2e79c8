/*
 * Carries a list of TimesEntity as an event payload; the reference is stored as passed, so sender
 * and receivers share one list.
 */
package com.obtevel.app.beans;

import com.obtevel.app.kline.view.entity.TimesEntity;

import java.util.List;

/**
 * 推送时间的事件
 * 
 */
public class MyLineTimeEvent {
	private List<TimesEntity> listtime;

	public List<TimesEntity> getListtime() {
		return listtime;
	}

	public void setListtime(List<TimesEntity> listtime) {
		this.listtime = listtime;
	}

	public MyLineTimeEvent(List<TimesEntity> listtime) {
		super();
		this.listtime = listtime;
	}
}
