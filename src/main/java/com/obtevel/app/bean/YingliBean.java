/*
 * Carries a result code, a message and a list of ranking entries, each holding a name, a profit
 * and a url.
 */
package com.obtevel.app.bean;

import java.util.List;

/**
 * 盈利排行
 */
public class YingliBean {
	private String resultCode;
	private String msg;
	private List<ProfitRankingList> profitRankingList;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public List<ProfitRankingList> getProfitRankingList() {
		return profitRankingList;
	}

	public static class ProfitRankingList {
		private String name;
		/**
		 * profit is a String, so sorting entries by profit or doing arithmetic on it requires
		 * parsing first.
		 */
		private String profit;
		private String url;// 头像

		public String getName() {
			return name;
		}

		public String getProfit() {
			return profit;
		}

		public String getUrl() {
			return url;
		}
	}
}
