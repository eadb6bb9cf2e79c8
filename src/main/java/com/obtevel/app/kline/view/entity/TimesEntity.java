/*
 * An immutable time-share chart point holding price, the day's high and low, time and an x
 * coordinate, all given at construction.
 */
package com.obtevel.app.kline.view.entity;

/**
 * 分时图的一个点：价格、当日最高/最低和时间
 */
public class TimesEntity {

    private float price;
    private float max;
    private float min;
    private String time;
    private float x;

    public TimesEntity(float price, float max, float min, String time, float x) {
        this.price = price;
        this.max = max;
        this.min = min;
        this.time = time;
        this.x = x;
    }

    public float getPrice() {
        return price;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public String getTime() {
        return time;
    }

}
