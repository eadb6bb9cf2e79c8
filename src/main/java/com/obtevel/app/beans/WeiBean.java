/*
 * Holds one watch-list product through plain getters and setters: id, code, name, per-lot margin,
 * minimum move, float rate, ratio and a type.
 */
package com.obtevel.app.beans;

/**
 * 微盘商品 (自选)
 * 
 */
public class WeiBean {
	private String itemId;
	private String code;
	private String name;
	/**
	 * An int, so a margin with a fractional part can't be stored here.
	 */
	private int buyprice;// 每手保证金
	private String minFloat;
	/**
	 * Boxed, so it can be null, unlike ratio, which is a primitive and defaults to 0.
	 */
	private Float floatRate;
	private float ratio;
	private int type;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getBuyprice() {
		return buyprice;
	}

	public void setBuyprice(int buyprice) {
		this.buyprice = buyprice;
	}

	public String getMinFloat() {
		return minFloat;
	}

	public void setMinFloat(String minFloat) {
		this.minFloat = minFloat;
	}

	public Float getFloatRate() {
		return floatRate;
	}

	public void setFloatRate(Float floatRate) {
		this.floatRate = floatRate;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public void setType(int type) {
		this.type = type;
	}
}
