/*
 * Describes tradeable items grouped into categories, each category having a code, name, ratios
 * value and item list. Both nested levels are Serializable with fixed serialVersionUIDs, so a
 * category or a single item can be serialized on its own, while the outer response cannot. Numeric
 * limits and fees on items are primitives and default to 0 when absent.
 */
package com.obtevel.app.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表 (appClient/itemList)
 */
public class ItemListResponse {
	private String resultCode;
	private String msg;
	private List<Categories> categories;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public List<Categories> getCategories() {
		return categories;
	}

	public static class Categories implements Serializable {
		private static final long serialVersionUID = 1L;
		private String code;
		private String name;
		private float ratios;
		/**
		 * PopLvAdapter displays the name of each ItemList entry in this list.
		 */
		private List<ItemList> itemList;

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}

		public float getRatios() {
			return ratios;
		}

		public List<ItemList> getItemList() {
			return itemList;
		}

		public static class ItemList implements Serializable {
			private static final long serialVersionUID = 1L;
			private String itemId;
			private String name;
			private int type;// 0 微盘, 1 大盘
			private int price;// 每手保证金
			/**
			 * minFloat is the only item figure held as a String; every other limit and rate is an
			 * int or float.
			 */
			private String minFloat;
			private float ratio;
			private int buyLimit;
			private float unitValue;
			private int spreadCount;// 点差
			private int floatLimit;
			private float buyServiceFee;

			public String getItemId() {
				return itemId;
			}

			public String getName() {
				return name;
			}

			public int getType() {
				return type;
			}

			public int getPrice() {
				return price;
			}

			public String getMinFloat() {
				return minFloat;
			}

			public float getRatio() {
				return ratio;
			}

			public int getBuyLimit() {
				return buyLimit;
			}

			public float getUnitValue() {
				return unitValue;
			}

			public int getSpreadCount() {
				return spreadCount;
			}

			public int getFloatLimit() {
				return floatLimit;
			}

			public float getBuyServiceFee() {
				return buyServiceFee;
			}
		}
	}
}
