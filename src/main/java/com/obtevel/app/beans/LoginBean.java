/*
 * Holds a result code and message plus the user's uid, nickname and head portrait URL, all strings
 * exposed through getters only.
 */
package com.obtevel.app.beans;

/**
 * 登录结果
 */
public class LoginBean {
	private String resultCode;
	private String msg;
	private String uid;
	private String nickname;
	private String headPortraitUrl;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getHeadPortraitUrl() {
		return headPortraitUrl;
	}
}
