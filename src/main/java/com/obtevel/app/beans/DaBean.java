/*
 * Mutable item record with a no-arg constructor and a full one. Most fields have both getter and
 * setter, but type can only be set and buyPrice can only be read after construction. price,
 * floatValue and floatRate are boxed Float and may be null, while buyPrice and ratio are
 * primitives.
 */
package com.obtevel.app.beans;

/**
 * 大盘商品 (自选)
 * 
 */
public class DaBean {
	private String itemId;
	private String name;
	private Float price;
	private Float floatValue;// 涨跌值
	private Float floatRate;// 涨跌幅
	private String code;
	private String dir;
	private int type;
	private int buyPrice;// 每手保证金
	private float ratio;

	public DaBean() {
		super();
	}

	/**
	 * Several parameters share a type, so arguments given in the wrong order still compile. For
	 * example, swapping floatValue and floatRate, or code and dir, would go unnoticed by the
	 * compiler.
	 */
	public DaBean(String itemId, String name, Float price, Float floatValue, Float floatRate, String code, String dir,
			int type, int buyPrice, float ratio) {
		super();
		this.itemId = itemId;
		this.name = name;
		this.price = price;
		this.floatValue = floatValue;
		this.floatRate = floatRate;
		this.code = code;
		this.dir = dir;
		this.type = type;
		this.buyPrice = buyPrice;
		this.ratio = ratio;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public Float getFloatValue() {
		return floatValue;
	}

	public void setFloatValue(Float floatValue) {
		this.floatValue = floatValue;
	}

	public Float getFloatRate() {
		return floatRate;
	}

	public void setFloatRate(Float floatRate) {
		this.floatRate = floatRate;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getBuyPrice() {
		return buyPrice;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
}
