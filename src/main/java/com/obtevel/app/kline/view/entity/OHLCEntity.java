/*
 * Holds the line-data reply, with getters and no setters: candle columns as parallel string lists
 * for open, high, low, close and time, three moving-average columns, a flat price list, the paging
 * id and count, and a boxed max and min.
 */
package com.obtevel.app.kline.view.entity;

import java.util.List;

/**
 * lineData接口返回：K线各列（旧到新）或分时价格，endid是下次请求的start
 */
public class OHLCEntity {

    private String resultCode;
    private String msg;
    /**
     * The column lists are parallel, so index i of each belongs to the same candle; values are
     * strings that callers parse into numbers.
     */
    private List<String> open;
    private List<String> hi;
    private List<String> low;
    private List<String> close;
    private List<String> time;
    private List<String> ma5;
    private List<String> ma10;
    private List<String> ma15;
    private List<String> prices;
    private String endid;
    private String count;
    /**
     * Boxed, so null when the reply omits them.
     */
    private Float max;
    private Float min;

    public String getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getOpen() {
        return open;
    }

    public List<String> getHi() {
        return hi;
    }

    public List<String> getLow() {
        return low;
    }

    public List<String> getClose() {
        return close;
    }

    public List<String> getTime() {
        return time;
    }

    public List<String> getMa5() {
        return ma5;
    }

    public List<String> getMa10() {
        return ma10;
    }

    public List<String> getMa15() {
        return ma15;
    }

    public List<String> getPrices() {
        return prices;
    }

    public String getEndid() {
        return endid;
    }

    public String getCount() {
        return count;
    }

    public Float getMax() {
        return max;
    }

    public Float getMin() {
        return min;
    }

}
