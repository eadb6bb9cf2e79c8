package com.obtevel.app.bean;

import java.util.List;

/**
 * 多个商品行情, 顺序同请求的 code (appClient/price)
 */
public class PriceLists {
	private String resultCode;
	private String msg;
	private int itemCount;
	private List<Float> price;
	private List<Float> lastClose;
	private List<Float> highest;
	private List<Float> lowest;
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

	public List<Float> getHighest() {
		return highest;
	}

	public List<Float> getLowest() {
		return lowest;
	}

	public List<String> getDirection() {
		return direction;
	}
}
