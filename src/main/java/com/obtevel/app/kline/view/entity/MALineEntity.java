/*
 * Describes one moving-average line to draw: a title, a color value and its data points.
 */
package com.obtevel.app.kline.view.entity;

import java.util.List;

/**
 * 一条均线：标题、颜色和数据
 */
public class MALineEntity {

    private String title;
    private int lineColor;
    private List<Float> lineData;

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public List<Float> getLineData() {
        return lineData;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here.
     */
    public void setLineData(List<Float> lineData) {
        this.lineData = lineData;
    }

}
