/*
 * Holds one record as six string values, each with a getter and setter, filled in one call by the
 * constructor and printed by toString.
 */
package com.obtevel.app.bean;

/**
 * 订单详情
 */
public class OrderXQ {
	private String time;
	private String name;
	/**
	 * This value and the three after it look numeric but are stored as String, so comparing or
	 * summing them needs parsing first.
	 */
	private String price;
	private String cashnum;
	private String countnum;
	private String ratanum;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCashnum() {
		return cashnum;
	}

	public void setCashnum(String cashnum) {
		this.cashnum = cashnum;
	}

	public String getCountnum() {
		return countnum;
	}

	public void setCountnum(String countnum) {
		this.countnum = countnum;
	}

	public String getRatanum() {
		return ratanum;
	}

	public void setRatanum(String ratanum) {
		this.ratanum = ratanum;
	}

	@Override
	public String toString() {
		return "OrderXQ [time=" + time + ", name=" + name + ", price=" + price
				+ ", cashnum=" + cashnum + ", countnum=" + countnum
				+ ", ratanum=" + ratanum + "]";
	}

	/**
	 * The six String parameters share one type, so passing two of them in swapped order still
	 * compiles; the argument order must match the field order shown.
	 */
	public OrderXQ(String time, String name, String price, String cashnum,
			String countnum, String ratanum) {
		super();
		this.time = time;
		this.name = name;
		this.price = price;
		this.cashnum = cashnum;
		this.countnum = countnum;
		this.ratanum = ratanum;
	}
}
