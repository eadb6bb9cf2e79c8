/*
 * Holds a payment-setup response: a result code and message, plus a gatepay block that carries a
 * front URL and a flat set of parameters. Only getters are provided, with no setters or
 * constructor arguments. Every parameter, including amounts and times, is a String, so callers
 * must parse any value they need as a number.
 */
package com.obtevel.app.bank;

/**
 * 银联支付参数 (appClient/appCharge)
 */
public class TNEntity {
	private String resultCode;
	private String msg;
	private Gatepay gatepay;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public Gatepay getGatepay() {
		return gatepay;
	}

	/**
	 * Pairs requestFrontUrl with the Params block.
	 */
	public static class Gatepay {
		private String requestFrontUrl;
		private Params params;

		public String getRequestFrontUrl() {
			return requestFrontUrl;
		}

		public Params getParams() {
			return params;
		}
	}

	/**
	 * Declared directly inside TNEntity rather than inside Gatepay, though only Gatepay refers to
	 * it. Each value is exposed unchanged through its getter.
	 */
	public static class Params {
		private String accessType;
		private String accNo;
		private String backUrl;
		private String bizType;
		private String certId;
		private String channelType;
		private String currencyCode;
		private String encoding;
		private String frontUrl;
		private String merId;
		private String orderId;
		private String version;
		private String txnType;
		private String txnTime;
		private String txnSubType;
		private String txnAmt;
		/**
		 * signMethod and signature are stored with the other parameters and are read back as
		 * given, with no processing here.
		 */
		private String signMethod;
		private String signature;

		public String getAccessType() {
			return accessType;
		}

		public String getAccNo() {
			return accNo;
		}

		public String getBackUrl() {
			return backUrl;
		}

		public String getBizType() {
			return bizType;
		}

		public String getCertId() {
			return certId;
		}

		public String getChannelType() {
			return channelType;
		}

		public String getCurrencyCode() {
			return currencyCode;
		}

		public String getEncoding() {
			return encoding;
		}

		public String getFrontUrl() {
			return frontUrl;
		}

		public String getMerId() {
			return merId;
		}

		public String getOrderId() {
			return orderId;
		}

		public String getVersion() {
			return version;
		}

		public String getTxnType() {
			return txnType;
		}

		public String getTxnTime() {
			return txnTime;
		}

		public String getTxnSubType() {
			return txnSubType;
		}

		public String getTxnAmt() {
			return txnAmt;
		}

		public String getSignMethod() {
			return signMethod;
		}

		public String getSignature() {
			return signature;
		}
	}
}
