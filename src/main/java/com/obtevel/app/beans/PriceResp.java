/*
 * Holds one product's quote as the server returns it, with a result code and message beside price,
 * previous close, today's open, high, low, direction and quote time; it has getters only.
 */
package com.obtevel.app.beans;

/**
 * 单个商品行情 (appClient/price)
 */
public class PriceResp {
	private String resultCode;
	private String msg;
	/**
	 * Boxed Float, so a missing number reads back as null rather than 0, and unboxing it unchecked
	 * throws.
	 */
	private Float price;
	private Float lastClose;
	private Float todayOpen;
	private String highest;
	private String lowest;
	private String direction;// "U" 涨
	private String position;// 行情时间

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public Float getPrice() {
		return price;
	}

	public Float getLastClose() {
		return lastClose;
	}

	public Float getTodayOpen() {
		return todayOpen;
	}

	public String getHighest() {
		return highest;
	}

	public String getLowest() {
		return lowest;
	}

	public String getDirection() {
		return direction;
	}

	public String getPosition() {
		return position;
	}
}
