/*
 * Carries only a result code and a message, read through getters.
 */
package com.obtevel.app.beans;

public class RespMsg {
	private String resultCode;
	private String msg;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}
}
