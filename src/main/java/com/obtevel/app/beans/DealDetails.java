/*
 * Holds a trade history page: a float total amount, hand and order totals as strings, and a list
 * of orders. Orders implements Serializable but the outer class does not, so single entries can be
 * serialized while the whole response cannot.
 */
package com.obtevel.app.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 成交明细 (appClient/orderTxHistoryList)
 */
public class DealDetails {
	private String resultCode;
	private String msg;
	private Float totalAmount;// 合计盈亏
	private String totalHands;
	private String totalOrders;
	private List<Orders> list;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public Float getTotalAmount() {
		return totalAmount;
	}

	public String getTotalHands() {
		return totalHands;
	}

	public String getTotalOrders() {
		return totalOrders;
	}

	public List<Orders> getList() {
		return list;
	}

	public static class Orders implements Serializable {
		/**
		 * The fixed serialVersionUID lets serialized entries still load after compatible field
		 * changes.
		 */
		private static final long serialVersionUID = 1L;
		private String orderid;
		private String itemName;
		private String dir;// "U" 买涨, "D" 买跌
		private int type;// 0 大盘
		/**
		 * Price, value, hand count and fee are strings; only floatValue is numeric, and as a boxed
		 * Float it may be null.
		 */
		private String price;
		private String totalValue;
		private String handCount;
		private Float floatValue;// 盈亏
		private String day;
		private String date;
		private String serviceFee;
		private String statusDesc;

		public String getOrderid() {
			return orderid;
		}

		public String getItemName() {
			return itemName;
		}

		public String getDir() {
			return dir;
		}

		public int getType() {
			return type;
		}

		public String getPrice() {
			return price;
		}

		public String getTotalValue() {
			return totalValue;
		}

		public String getHandCount() {
			return handCount;
		}

		public Float getFloatValue() {
			return floatValue;
		}

		public String getDay() {
			return day;
		}

		public String getDate() {
			return date;
		}

		public String getServiceFee() {
			return serviceFee;
		}

		public String getStatusDesc() {
			return statusDesc;
		}
	}
}
