/*
 * An immutable candle holding open, high, low and close as floats and its date as a string, all
 * set once by the constructor.
 */
package com.obtevel.app.kline.view.entity;

/**
 * 一根K线（蜡烛）：开、高、低、收和时间
 */
public class KlineEntity {

    private float open;
    private float high;
    private float low;
    private float close;
    private String date;

    /**
     * Arguments go in the order open, high, low, close, date, and are stored as given without
     * checking that high is the largest.
     */
    public KlineEntity(float open, float high, float low, float close, String date) {
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.date = date;
    }

    public float getOpen() {
        return open;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getClose() {
        return close;
    }

    public String getDate() {
        return date;
    }

}
