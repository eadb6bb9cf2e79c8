/*
 * Holds three string values, and can be built empty and then filled through setters, or filled in
 * one constructor call.
 */
package com.obtevel.app.beans;

/**
 * 浮动价格
 * 
 */
public class FloatBean {
	private String price;
	private String floatValue;// 浮动价格

	private String floateRate;// 浮动比例

	
	/**
	 * Leaves all three fields null until the setters run.
	 */
	public FloatBean() {
		super();
	}

	public FloatBean(String price, String floatValue, String floateRate) {
		super();
		this.price = price;
		this.floatValue = floatValue;
		this.floateRate = floateRate;
	}
	
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFloatValue() {
		return floatValue;
	}

	public void setFloatValue(String floatValue) {
		this.floatValue = floatValue;
	}

	public String getFloateRate() {
		return floateRate;
	}

	public void setFloateRate(String floateRate) {
		this.floateRate = floateRate;
	}

}
