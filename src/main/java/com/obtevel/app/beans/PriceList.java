/*
 * Holds parallel per-item lists of price, last close, today's open and direction, plus an
 * itemCount. The same index in each list refers to the same item. Price lists hold boxed Float, so
 * any entry may be null.
 */
package com.obtevel.app.beans;

import java.util.List;

/**
 * 多个商品行情, 顺序同请求的 code (appClient/price)
 */
public class PriceList {
	private String resultCode;
	private String msg;
	/**
	 * itemCount is stored separately from the list sizes, and nothing here checks that they agree.
	 */
	private int itemCount;
	private List<Float> price;
	private List<Float> lastClose;
	private List<Float> todayOpen;
	private List<String> direction;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public int getItemCount() {
		return itemCount;
	}

	public List<Float> getPrice() {
		return price;
	}

	public List<Float> getLastClose() {
		return lastClose;
	}

	public List<Float> getTodayOpen() {
		return todayOpen;
	}

	public List<String> getDirection() {
		return direction;
	}
}
