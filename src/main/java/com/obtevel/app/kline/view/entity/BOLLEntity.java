/*
 * Builds Bollinger-style bands from a candle list in the constructor. It takes a running mean of
 * the closes from the first candle, and a running root-mean-square of each close's gap from that
 * running mean. The upper and lower lines sit two of those widths either side of the mean. The
 * three stored lists come out newest candle first, each as long as the input, and null or empty
 * input leaves them empty.
 */
package com.obtevel.app.kline.view.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 布林线实体类
 *
 */
public class BOLLEntity {

    // MB=平均线，UP=MB+２×标准差,DN=MB-2×标准差
    private List<Double> MBs = new ArrayList<Double>();
    private List<Double> UPs = new ArrayList<Double>();
    private List<Double> DNs = new ArrayList<Double>();

    public BOLLEntity(List<KlineEntity> OHLCData) {
        List<Double> mas = new ArrayList<Double>();//MBS
        List<Double> mds = new ArrayList<Double>();// md
        List<Double> add = new ArrayList<Double>();
        List<Double> add1 = new ArrayList<Double>();
        List<Double> add2 = new ArrayList<Double>();
        Double count = 0D;
        Double mdcount = 0D;
        if (OHLCData == null || OHLCData.size() <= 0)
            return;
        // add[k] is the running mean of closes 0..k, one entry per candle. With closes 5, 6, 7 it
        // holds 5, 5.5 then 6.
        for (int i = 0; i < OHLCData.size(); i++) {
            count = count + OHLCData.get(i).getClose();
            add.add(count / (i + 1));
        }
        for (int j = 0; j < add.size(); j++) {
            mas.add(add.get(j));
        }

        for (int j = 0; j < mas.size(); j++) {
            // Squares each close's gap from the mean up to that same candle and keeps a running
            // sum. With closes 5, 6, 7 the gaps are 0, 0.5 and 1, and add1 becomes 0, 0.125 and
            // about 0.417.
            mdcount = mdcount + (OHLCData.get(j).getClose() - mas.get(j))
                    * (OHLCData.get(j).getClose() - mas.get(j));
            add1.add(mdcount / (j + 1));
        }
        for (int j = 0; j < add1.size(); j++) {
            add2.add(Math.sqrt(add1.get(j)));
        }
        for (int j = 0; j < add2.size(); j++) {
            mds.add(add2.get(j));
        }

        // Walks backwards so index 0 is the last candle. In the 5, 6, 7 example that entry gets MB
        // 6 and UP about 6 + 2×0.645 = 7.29.
        for (int i = mds.size() - 1; i >= 0; i--) {
            MBs.add(mas.get(i));
            UPs.add(mas.get(i) + 2 * mds.get(i));
            DNs.add(mas.get(i) - 2 * mds.get(i));
        }
    }

    public List<Double> getMBs() {
        return MBs;
    }

    public void setMBs(List<Double> mBs) {
        MBs = mBs;
    }

    public List<Double> getUPs() {
        return UPs;
    }

    public void setUPs(List<Double> uPs) {
        UPs = uPs;
    }

    public List<Double> getDNs() {
        return DNs;
    }

    public void setDNs(List<Double> dNs) {
        DNs = dNs;
    }

}
