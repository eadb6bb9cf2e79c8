/*
 * Holds a result code, a message and a list of notices. DongtaiZixunAdapter shows each notice's
 * title, content and time strings as given, with no formatting.
 */
package com.obtevel.app.beans;

import java.util.List;

/**
 * 资讯列表 (appClient/noticeInformation)
 */
public class Information {
	private String resultCode;
	private String msg;
	private List<Notice> list;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public List<Notice> getList() {
		return list;
	}

	public static class Notice {
		private String title;
		private String content;
		private String time;

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getTime() {
			return time;
		}
	}
}
