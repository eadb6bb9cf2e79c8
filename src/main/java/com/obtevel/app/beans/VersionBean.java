/*
 * Holds the client version reply: a result code, a message and a nested record with update type,
 * name and download URL.
 */
package com.obtevel.app.beans;

/**
 * 版本信息 (appClient/clientVersion)
 */
public class VersionBean {
	private String resultCode;
	private String msg;
	/**
	 * Stays null unless filled, so check it before reading its fields.
	 */
	private ClientVersion clientVersion;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public ClientVersion getClientVersion() {
		return clientVersion;
	}

	public static class ClientVersion {
		private String updateType;
		private String name;
		private String url;

		public String getUpdateType() {
			return updateType;
		}

		public String getName() {
			return name;
		}

		public String getUrl() {
			return url;
		}
	}
}
