/*
 * Holds one item's quote and trading details in mixed types. The boxed Float fields can be null,
 * while the primitive int and float fields default to zero when the no-argument constructor is
 * used. The eleven-argument constructor fills everything at once, and the getters hand back the
 * stored values unchanged.
 */
package com.obtevel.app.beans;

/**
 * 投资品种
 * 
 */
public class GridViewBean {

	private String name;// 名称
	private String code;
	/**
	 * Boxed Float, so it may be null; unboxing it into a float in calling code would then throw
	 * NullPointerException.
	 */
	private Float price;
	private Float floatValue;// 浮动价格
	private Float floatRate;// 浮动比例
	private String itemId;// 品种序号
	/**
	 * Primitive int, so it holds whole numbers only and is 0 until it is set.
	 */
	private int itemBuyprice;// 保证金
	private String itemMinfloat;// 浮动点
	/**
	 * Primitive float, so it is 0.0f after the no-argument constructor.
	 */
	private float ratio;// 杠杆倍数
	private int goodstype;
	private String updateTime;

	public GridViewBean() {
		super();
	}

	/**
	 * The three Float arguments accept null, but the int and float arguments must be real numbers.
	 */
	public GridViewBean(String name, String code, Float price,
			Float floatValue, Float floatRate, String itemId, int itemBuyprice,
			String itemMinfloat, float ratio, int goodstype, String updateTime) {
		super();
		this.name = name;
		this.code = code;
		this.price = price;
		this.floatValue = floatValue;
		this.floatRate = floatRate;
		this.itemId = itemId;
		this.itemBuyprice = itemBuyprice;
		this.itemMinfloat = itemMinfloat;
		this.ratio = ratio;
		this.goodstype = goodstype;
		this.updateTime = updateTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getGoodstype() {
		return goodstype;
	}

	public void setGoodstype(int goodstype) {
		this.goodstype = goodstype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Returns the boxed value, which may be null.
	 */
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

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public int getItemBuyprice() {
		return itemBuyprice;
	}

	public void setItemBuyprice(int itemBuyprice) {
		this.itemBuyprice = itemBuyprice;
	}

	public String getItemMinfloat() {
		return itemMinfloat;
	}

	public void setItemMinfloat(String itemMinfloat) {
		this.itemMinfloat = itemMinfloat;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

}
