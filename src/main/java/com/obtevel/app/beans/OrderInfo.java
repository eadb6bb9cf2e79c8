/*
 * Holds a closed order's figures. Names, dates, counts, prices and fees are strings, so any
 * arithmetic requires parsing. floatValue alone is a primitive float, so it defaults to 0 and
 * cannot show that a value was absent.
 */
package com.obtevel.app.beans;

/**
 * 平仓订单详情 (h5/orderInfo)
 */
public class OrderInfo {
	private String resultCode;
	private String msg;
	private String itemName;
	private String dir;
	private String buyDate;
	private String sellDate;
	private String buyCount;
	private String buyPrice;
	private String sellPrice;
	private String amount;
	private float floatValue;// 盈亏
	/**
	 * The two fees are separate strings; adding them together requires parsing both.
	 */
	private String sellServiceFee;
	private String nightFee;
	private String statusDesc;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public String getItemName() {
		return itemName;
	}

	public String getDir() {
		return dir;
	}

	public String getBuyDate() {
		return buyDate;
	}

	public String getSellDate() {
		return sellDate;
	}

	public String getBuyCount() {
		return buyCount;
	}

	public String getBuyPrice() {
		return buyPrice;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public String getAmount() {
		return amount;
	}

	public float getFloatValue() {
		return floatValue;
	}

	public String getSellServiceFee() {
		return sellServiceFee;
	}

	public String getNightFee() {
		return nightFee;
	}

	public String getStatusDesc() {
		return statusDesc;
	}
}
