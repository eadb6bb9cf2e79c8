/*
 * Immutable notice record of content, time and type strings, all set in the constructor and read
 * through getters.
 */
package com.obtevel.app.beans;

public class NoticeBean {
	private String content;
	private String noticeTime;
	private String type;

	public NoticeBean(String content, String noticeTime, String type) {
		this.content = content;
		this.noticeTime = noticeTime;
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public String getType() {
		return type;
	}
}
