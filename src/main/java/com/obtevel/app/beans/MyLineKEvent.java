/*
 * Carries a list of KlineEntity as an event payload; the list reference is stored as passed, so
 * the sender's later changes show up for receivers.
 */
package com.obtevel.app.beans;

import com.obtevel.app.kline.view.entity.KlineEntity;

import java.util.List;

/**
 * 推送K线的时间事件
 * 
 */
public class MyLineKEvent {
	private List<KlineEntity> listtime;

	public List<KlineEntity> getListtime() {
		return listtime;
	}

	public void setListtime(List<KlineEntity> listtime) {
		this.listtime = listtime;
	}

	public MyLineKEvent(List<KlineEntity> listtime) {
		super();
		this.listtime = listtime;
	}
}
