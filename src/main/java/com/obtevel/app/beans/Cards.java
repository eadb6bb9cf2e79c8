/*
 * Holds a result code, a message and the card list. BlankAdapter compares each entry's bindid to
 * mark a row, and BankAdapter builds the row text from bank and cardEnd4.
 */
package com.obtevel.app.beans;

import java.util.List;

/**
 * 银行卡列表 (h5/cards)
 */
public class Cards {
	private String resultCode;
	private String msg;
	private List<CardList> cardList;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public List<CardList> getCardList() {
		return cardList;
	}

	public static class CardList {
		private String bindid;
		private String bank;
		private String cardEnd4;// 卡号后四位

		public String getBindid() {
			return bindid;
		}

		public String getBank() {
			return bank;
		}

		public String getCardEnd4() {
			return cardEnd4;
		}
	}
}
