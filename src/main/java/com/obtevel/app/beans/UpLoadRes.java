/*
 * Holds an upload reply: result code, message, a map of uploaded ID card images keyed by side, and
 * a head portrait URL.
 */
package com.obtevel.app.beans;

import java.util.Map;

/**
 * 上传结果
 */
public class UpLoadRes {
	private String resultCode;
	private String msg;
	private Map<String, String> map;// "positive"/"tails": 身份证正反面
	private String headPortraitUrl;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public String getHeadPortraitUrl() {
		return headPortraitUrl;
	}
}
