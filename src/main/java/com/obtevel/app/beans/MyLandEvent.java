/*
 * Carries two strings as an event payload, both set at construction and replaceable through
 * setters.
 */
package com.obtevel.app.beans;

public class MyLandEvent {
	private String zhibiaotitle;
	private String type;

	public MyLandEvent(String zhibiaotitle, String type) {
		super();
		this.zhibiaotitle = zhibiaotitle;
		this.type = type;
	}

	public String getZhibiaotitle() {
		return zhibiaotitle;
	}

	public void setZhibiaotitle(String zhibiaotitle) {
		this.zhibiaotitle = zhibiaotitle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
