/*
 * Immutable pair of a bank name and its code, both set once in the constructor.
 */
package com.obtevel.app.bean;

/**
 * 银行名称和银行代码
 */
public class BankName {
	private String name;
	private String card;// 银行代码

	public BankName(String name, String card) {
		super();
		this.name = name;
		this.card = card;
	}

	public String getName() {
		return name;
	}

	public String getCard() {
		return card;
	}
}
