/*
 * Holds a reply's result code and message, read through getters only.
 */
package com.obtevel.app.beans;

public class UserImgBean {
	private String resultCode;
	private String msg;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}
}
