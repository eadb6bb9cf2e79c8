/*
 * Holds one record as five string values, set together by the constructor and readable or
 * replaceable one at a time; toString joins all five for logging.
 */
package com.obtevel.app.bean;

/**
 * 
 *         资金详情
 */
public class CashXQ {
	private String id;
	private String time;
	private String qudao;
	/**
	 * Kept as text, so any parsing or arithmetic on the amount is left to the caller.
	 */
	private String cash;
	private String isau;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getQudao() {
		return qudao;
	}

	public void setQudao(String qudao) {
		this.qudao = qudao;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getIsau() {
		return isau;
	}

	public void setIsau(String isau) {
		this.isau = isau;
	}

	@Override
	public String toString() {
		return "CashXQ [id=" + id + ", time=" + time + ", qudao=" + qudao
				+ ", cash=" + cash + ", isau=" + isau + "]";
	}

	/**
	 * There is no no-argument constructor, so every instance needs all five values up front, and
	 * any of them may be null.
	 */
	public CashXQ(String id, String time, String qudao, String cash, String isau) {
		super();
		this.id = id;
		this.time = time;
		this.qudao = qudao;
		this.cash = cash;
		this.isau = isau;
	}

}
