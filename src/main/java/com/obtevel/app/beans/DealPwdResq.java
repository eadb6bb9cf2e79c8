/*
 * Holds a check outcome as a result code and message, plus a long timestamp that defaults to 0
 * when never set.
 */
package com.obtevel.app.beans;

/**
 * 交易密码验证结果
 */
public class DealPwdResq {
	private String resultCode;
	private String msg;
	private long ts;// 验证时间

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public long getTs() {
		return ts;
	}
}
