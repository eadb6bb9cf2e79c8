/*
 * Holds a list of fund records with the reply's result code and message; each nested record keeps
 * an order id, date, amount, pay type and a status text, all as strings.
 */
package com.obtevel.app.beans;

import java.util.List;

/**
 * 资金记录 (h5/capitalList)
 */
public class TransBean {
	private String resultCode;
	private String msg;
	private List<Trans> list;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public List<Trans> getList() {
		return list;
	}

	/**
	 * One fund record; the amount stays a string, so any sum needs parsing first.
	 */
	public static class Trans {
		private String orderid;
		private String date;
		private String amount;
		private String payType;
		private String desc;// 状态

		public String getOrderid() {
			return orderid;
		}

		public String getDate() {
			return date;
		}

		public String getAmount() {
			return amount;
		}

		public String getPayType() {
			return payType;
		}

		public String getDesc() {
			return desc;
		}
	}
}
