/*
 * Wraps a single errorcode string, read through its getter.
 */
package com.obtevel.app.beans;

public class BankResBean {
	private String errorcode;

	public String getErrorcode() {
		return errorcode;
	}
}
