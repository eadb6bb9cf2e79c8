/*
 * Holds a result code, a message and a ticket list. Each entry has an int value, a string status
 * code and two expiry strings. Because value is an int here but a String in AccountInfo.Tickets,
 * the two ticket types cannot be used in place of each other.
 */
package com.obtevel.app.beans;

import java.util.List;

/**
 * 我的卡券 (appClient/ticketList)
 */
public class MyTickets {
	private String resultCode;
	private String msg;
	private List<MyTicketslist> tickets;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public List<MyTicketslist> getTickets() {
		return tickets;
	}

	public static class MyTicketslist {
		private int value;// 面值
		private String used;// "0" 可用, "1" 冻结, "2" 已用, "3" 过期
		private String expire;
		private String expireTime;

		public int getValue() {
			return value;
		}

		public String getUsed() {
			return used;
		}

		public String getExpire() {
			return expire;
		}

		public String getExpireTime() {
			return expireTime;
		}
	}
}
