/*
 * Holds open positions and pending plans together with totals. Orders keeps prices and profit
 * figures as primitives, but its margin and its zy and zs levels as strings. Plans is all strings
 * except the int status. Plans is the only mutable type: status and statusDesc have setters, so a
 * held plan can be changed in place without fetching it again.
 */
package com.obtevel.app.beans;

import java.util.List;

/**
 * 持仓和委托 (h5/orders, appClient/appOrders, appClient/appBigOrderPlan)
 */
public class PersonOrders {
	private String resultCode;
	private String msg;
	/**
	 * totalFloat is boxed and may be null, while riskRate is a primitive that defaults to 0.
	 */
	private Float totalFloat;// 持仓总盈亏
	private float riskRate;// 风险率
	/**
	 * count is a String, so the no-position check must compare it with "0"; a value such as "00"
	 * would not match.
	 */
	private String count;// 持仓数, "0" 无持仓
	private List<Orders> orders;
	private List<Plans> plans;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public Float getTotalFloat() {
		return totalFloat;
	}

	public float getRiskRate() {
		return riskRate;
	}

	public String getCount() {
		return count;
	}

	public List<Orders> getOrders() {
		return orders;
	}

	public List<Plans> getPlans() {
		return plans;
	}

	public static class Orders {
		private String orderid;
		private String code;
		private String itemName;
		private String buyDate;
		private String dir;// "U" 买涨, "D" 买跌
		private int amount;// 手数
		private int availableCount;// 可平手数
		private float buyPrice;
		private float ratio;
		private String guaranteedMoney;// 保证金
		private float floatValue;// 浮动盈亏
		private float floatRate;
		/**
		 * The spread figures are kept beside floatValue and floatRate as a second pair of profit
		 * figures.
		 */
		private float spreadFloatValue;
		private float spreadFloatRate;
		private int floatLimit;
		/**
		 * zy and zs use the string "0" to mean not set, so checks must compare strings; "0.0"
		 * would count as set.
		 */
		private String zy;// 止盈, "0" 未设
		private String zs;// 止损, "0" 未设

		public String getOrderid() {
			return orderid;
		}

		public String getCode() {
			return code;
		}

		public String getItemName() {
			return itemName;
		}

		public String getBuyDate() {
			return buyDate;
		}

		public String getDir() {
			return dir;
		}

		public int getAmount() {
			return amount;
		}

		public int getAvailableCount() {
			return availableCount;
		}

		public float getBuyPrice() {
			return buyPrice;
		}

		public float getRatio() {
			return ratio;
		}

		public String getGuaranteedMoney() {
			return guaranteedMoney;
		}

		public float getFloatValue() {
			return floatValue;
		}

		public float getFloatRate() {
			return floatRate;
		}

		public float getSpreadFloatValue() {
			return spreadFloatValue;
		}

		public float getSpreadFloatRate() {
			return spreadFloatRate;
		}

		public int getFloatLimit() {
			return floatLimit;
		}

		public String getZy() {
			return zy;
		}

		public String getZs() {
			return zs;
		}
	}

	public static class Plans {
		private String orderid;
		private String itemName;
		private String dir;
		private String type;// "0" 保证金
		private String amount;
		private String turnoverVolume;// 成交量
		private String planPrice;// 委托价
		private String depositMoney;
		private String date;
		/**
		 * Only status 1 carries the existing meaning; any other value is treated the same way by
		 * code that checks for it.
		 */
		private int status;// 1 可撤销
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

		public String getType() {
			return type;
		}

		public String getAmount() {
			return amount;
		}

		public String getTurnoverVolume() {
			return turnoverVolume;
		}

		public String getPlanPrice() {
			return planPrice;
		}

		public String getDepositMoney() {
			return depositMoney;
		}

		public String getDate() {
			return date;
		}

		public int getStatus() {
			return status;
		}

		/**
		 * setStatus leaves statusDesc unchanged, so callers that change one must update the other
		 * themselves to keep them consistent.
		 */
		public void setStatus(int status) {
			this.status = status;
		}

		public String getStatusDesc() {
			return statusDesc;
		}

		public void setStatusDesc(String statusDesc) {
			this.statusDesc = statusDesc;
		}
	}
}
