/*
 * Adapts an array to a wheel, giving each element's text by index.
 */
package com.obtevel.app.widget;

/**
 * 以数组为数据的滚轮适配器
 */
public class ArrayWheelAdapter<T> {
	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	/** 第 index 项的文字，越界时为 null */
	public String getItem(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		// String.valueOf turns a null element into the text "null".
		return String.valueOf(items[index]);
	}
}
