/*
 * Holds three parallel lists of moving-average prices, for 5, 10 and 15 periods, filled only
 * through the constructor or the setters.
 */
package com.obtevel.app.kline.view.entity;

import java.util.List;

public class KlineMAEntity {

    /**
     * 5日平均价
     */
    private List<Float> ma5;

    /**
     * 10日平均价
     */
    private List<Float> ma10;

    /**
     * 15日平均价
     */
    private List<Float> ma15;

    public List<Float> getMa5() {
        return ma5;
    }

    public void setMa5(List<Float> ma5) {
        this.ma5 = ma5;
    }

    public List<Float> getMa10() {
        return ma10;
    }

    public void setMa10(List<Float> ma10) {
        this.ma10 = ma10;
    }

    public List<Float> getMa15() {
        return ma15;
    }

    public void setMa15(List<Float> ma15) {
        this.ma15 = ma15;
    }

    /**
     * Keeps the given list references as they are, so later changes to those lists show through
     * the getters.
     */
    public KlineMAEntity(List<Float> ma5, List<Float> ma10, List<Float> ma15) {
        super();
        this.ma5 = ma5;
        this.ma10 = ma10;
        this.ma15 = ma15;
    }

    /**
     * Leaves all three lists null until the setters run.
     */
    public KlineMAEntity() {
        super();
    }

}
