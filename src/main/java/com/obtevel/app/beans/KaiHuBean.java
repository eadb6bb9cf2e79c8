/*
 * Holds only a result code and message, both strings read through getters.
 */
package com.obtevel.app.beans;

/**
 * 开户(实名认证)结果
 */
public class KaiHuBean {
	private String resultCode;
	private String msg;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}
}
