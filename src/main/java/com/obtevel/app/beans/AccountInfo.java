/*
 * Holds one account snapshot. Identity and bank details are strings; money figures are nullable
 * Float; counters are int; the server time is a long. It also carries the list of tickets usable
 * on an order. Status flags are string codes, so they must be compared with equals.
 */
package com.obtevel.app.beans;

import java.util.List;

/**
 * 账户信息 (appClient/appAccount)
 */
public class AccountInfo {
	private String resultCode;
	private String msg;
	private String name;// 真实姓名
	private String idnum;// 身份证号
	private String bankCard;
	private String bankName;
	private String bankMobile;
	private String bankProvince;
	private String bankCity;
	private String bankcode;
	private String needBindMobile;// "1" 需绑定手机
	private String realName;// "0" 未实名, "1" 已实名
	private String accountType;// "0" 普通用户, "1" 开户用户
	/**
	 * The money fields are boxed Float, so a missing amount stays null and must be checked before
	 * unboxing or arithmetic.
	 */
	private Float balance;// 余额
	private Float giftBalance;// 体验金
	private Float lockBalance;// 冻结资金
	private Float available;// 可用资金
	private Float position;// 持仓保证金
	private Float withholding;// 预扣保证金
	private Float floatProfit;// 浮动盈亏
	private Float total;// 总资产
	private Float totalProfitLoss;// 累计盈亏
	/**
	 * The int and long fields default to 0 when never set, so a zero count cannot be told apart
	 * from an absent one.
	 */
	private int dealNumber;// 成交笔数
	private int positionCount;// 未平仓合约数量
	private long ts;// 服务器时间
	private List<Tickets> tickets;// 可用抵用券

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public String getName() {
		return name;
	}

	public String getIdnum() {
		return idnum;
	}

	public String getBankCard() {
		return bankCard;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankMobile() {
		return bankMobile;
	}

	public String getBankProvince() {
		return bankProvince;
	}

	public String getBankCity() {
		return bankCity;
	}

	public String getBankcode() {
		return bankcode;
	}

	public String getNeedBindMobile() {
		return needBindMobile;
	}

	public String getRealName() {
		return realName;
	}

	public String getAccountType() {
		return accountType;
	}

	public Float getBalance() {
		return balance;
	}

	public Float getGiftBalance() {
		return giftBalance;
	}

	public Float getLockBalance() {
		return lockBalance;
	}

	public Float getAvailable() {
		return available;
	}

	public Float getPosition() {
		return position;
	}

	public Float getWithholding() {
		return withholding;
	}

	public Float getFloatProfit() {
		return floatProfit;
	}

	public Float getTotal() {
		return total;
	}

	public Float getTotalProfitLoss() {
		return totalProfitLoss;
	}

	public int getDealNumber() {
		return dealNumber;
	}

	public int getPositionCount() {
		return positionCount;
	}

	public long getTs() {
		return ts;
	}

	public List<Tickets> getTickets() {
		return tickets;
	}

	/**
	 * Each ticket has an id and a value, both strings; TicketAdapter shows the value exactly as
	 * stored.
	 */
	public static class Tickets {
		private String tid;// 抵用券id
		private String value;// 面值

		public String getTid() {
			return tid;
		}

		public String getValue() {
			return value;
		}
	}
}
