/*
 * Holds one record as seven string values, set together by the constructor, each with a getter and
 * setter, and printed by toString.
 */
package com.obtevel.app.bean;

/**
 * 委托单
 */
public class Weituod {
	private String name;
	private String time;
	private String wtl;
	private String cjl;
	private String wtj;
	private String bzj;
	private String isau;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWtl() {
		return wtl;
	}

	public void setWtl(String wtl) {
		this.wtl = wtl;
	}

	public String getCjl() {
		return cjl;
	}

	public void setCjl(String cjl) {
		this.cjl = cjl;
	}

	public String getWtj() {
		return wtj;
	}

	public void setWtj(String wtj) {
		this.wtj = wtj;
	}

	public String getBzj() {
		return bzj;
	}

	public void setBzj(String bzj) {
		this.bzj = bzj;
	}

	public String getIsau() {
		return isau;
	}

	public void setIsau(String isau) {
		this.isau = isau;
	}

	/**
	 * Seven adjacent String parameters mean a positional mix-up is not caught by the compiler, so
	 * callers must follow this exact order.
	 */
	public Weituod(String name, String time, String wtl, String cjl,
			String wtj, String bzj, String isau) {
		super();
		this.name = name;
		this.time = time;
		this.wtl = wtl;
		this.cjl = cjl;
		this.wtj = wtj;
		this.bzj = bzj;
		this.isau = isau;
	}

	@Override
	public String toString() {
		return "Weituod [name=" + name + ", time=" + time + ", wtl=" + wtl
				+ ", cjl=" + cjl + ", wtj=" + wtj + ", bzj=" + bzj + ", isau="
				+ isau + "]";
	}

}
