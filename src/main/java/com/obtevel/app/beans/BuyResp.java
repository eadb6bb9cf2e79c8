/*
 * Holds a result code and message, an int price and two string identifiers. Because price is an
 * int, it cannot carry a fractional part.
 */
package com.obtevel.app.beans;

/**
 * 建仓结果
 */
public class BuyResp {
	private String resultCode;
	private String msg;
	private int price;// 成交价
	private String txid;// 订单号
	private String planid;// 委托单号

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public int getPrice() {
		return price;
	}

	public String getTxid() {
		return txid;
	}

	public String getPlanid() {
		return planid;
	}
}
