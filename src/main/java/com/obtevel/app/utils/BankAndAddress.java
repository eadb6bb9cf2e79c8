/*
 * Supplies fixed province, city and bank lists as static tables, with no network or storage
 * access.
 */
package com.obtevel.app.utils;

import com.obtevel.app.bean.BankName;

import java.util.ArrayList;
import java.util.List;

/**
 * 开户用的省市和银行数据：getcity()[i] 是 getproice()[i] 的城市，银行带行别代码
 */
public class BankAndAddress {

	private static final String[] PROVINCES = { "北京市", "上海市", "广东省", "浙江省", "江苏省", "四川省", "湖北省", "山东省" };

	/**
	 * One row per province, in the same order as the provinces; there are eight of each, so keep
	 * both arrays in step when adding one.
	 */
	private static final String[][] CITIES = {
			{ "北京市" },
			{ "上海市" },
			{ "广州市", "深圳市", "珠海市", "佛山市", "东莞市" },
			{ "杭州市", "宁波市", "温州市", "绍兴市" },
			{ "南京市", "苏州市", "无锡市", "常州市" },
			{ "成都市", "绵阳市", "德阳市" },
			{ "武汉市", "宜昌市", "襄阳市" },
			{ "济南市", "青岛市", "烟台市" } };

	private static final String[][] BANKS = {
			{ "工商银行", "102" }, { "农业银行", "103" }, { "中国银行", "104" },
			{ "建设银行", "105" }, { "交通银行", "301" }, { "中信银行", "302" },
			{ "光大银行", "303" }, { "民生银行", "305" }, { "招商银行", "308" },
			{ "兴业银行", "309" }, { "浦发银行", "310" }, { "邮储银行", "403" } };

	/**
	 * Returns the array itself, not a copy, so callers must not write into it; the same holds for
	 * getcity.
	 */
	public static String[] getproice() {
		return PROVINCES;
	}

	public static String[][] getcity() {
		return CITIES;
	}

	/**
	 * Builds a fresh list on each call, pairing each bank name with its code in table order.
	 */
	public static List<BankName> getbank() {
		List<BankName> list = new ArrayList<BankName>();
		for (String[] b : BANKS) {
			list.add(new BankName(b[0], b[1]));
		}
		return list;
	}
}
