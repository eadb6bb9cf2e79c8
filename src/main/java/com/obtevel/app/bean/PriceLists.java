/*
 * Extends the price list with per-item highest and lowest values, each held as a list of Float and
 * read through getters only.
 */
package com.obtevel.app.bean;

import com.obtevel.app.beans.PriceList;

import java.util.List;

/**
 * 多个商品行情（同 PriceList），另带最高、最低价
 */
public class PriceLists extends PriceList {
	private List<Float> highest;
	private List<Float> lowest;

	public List<Float> getHighest() {
		return highest;
	}

	public List<Float> getLowest() {
		return lowest;
	}
}
