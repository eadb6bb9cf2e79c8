/*
 * Carries an application state code, the agent's full name and an organization code, alongside a
 * result code and message. state is a string, so compare it with equals.
 */
package com.obtevel.app.beans;

/**
 * 经纪人申请状态
 */
public class Findagent {
	private String resultCode;
	private String msg;
	private String state;// "0" 审核中, "1" 已通过
	private String agentFullName;
	private String organizationCode;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public String getState() {
		return state;
	}

	public String getAgentFullName() {
		return agentFullName;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}
}
