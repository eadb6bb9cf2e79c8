/*
 * Computes three RSI-style series from a candle list, each from its own start index: 1, 9 and 14.
 * For every candle from that index on, it adds the close-to-close rise to a gain total or the fall
 * to a loss total. It then records gains as a percentage of gains plus losses, so each value
 * covers every candle since the start index. Results stay in candle order, oldest first, and null
 * or empty input leaves all three lists empty.
 */
package com.obtevel.app.kline.view.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * RSI实体类
 *
 */
public class RSIEntity {

    private List<Double> RSI6 = new ArrayList<Double>();
    private List<Double> RSI12 = new ArrayList<Double>();
    private List<Double> RSI24 = new ArrayList<Double>();

    public RSIEntity(List<KlineEntity> OHLCData) {

        List<Double> r6 = new ArrayList<Double>();
        List<Double> r12 = new ArrayList<Double>();
        List<Double> r24 = new ArrayList<Double>();

        List<Double> num6 = new ArrayList<Double>();
        List<Double> num12 = new ArrayList<Double>();
        List<Double> num24 = new ArrayList<Double>();

        List<Double> num6cha = new ArrayList<Double>();
        List<Double> num12cha = new ArrayList<Double>();
        List<Double> num24cha = new ArrayList<Double>();

        double count = 0;
        double cha = 0;

        double count1 = 0;
        double cha1 = 0;

        double count2 = 0;
        double cha2 = 0;

        if (OHLCData == null || OHLCData.size() <= 0)
            return;

        // Runs from 1 to the end, so r6 gets size()-1 entries, one per change.
        for (int i = 1; i < OHLCData.size(); i++) {
            double till1 = OHLCData.get(i).getClose();
            double till2 = OHLCData.get(i - 1).getClose();

            if ((till1 - till2) > 0) {
                count += (till1 - till2);
            } else {
                cha += (till2 - till1);
            }
            // The equal divisors cancel, so the value is count/(count+cha)×100, and closes 10, 12,
            // 11 give 100 then about 66.7. The zero check returns 0 instead of dividing 0 by 0
            // while the closes have not moved. An unchanged close falls into the else branch but
            // adds nothing.
            r6.add(count + cha == 0 ? 0 : (count / 6) / (count / 6 + cha / 6) * 100);

        }
        // Starting at 9 gives r12 size()−9 entries, with entry k belonging to candle k+9, and
        // leaves it empty with fewer than ten candles.
        for (int i = 9; i < OHLCData.size(); i++) {
            double till1 = OHLCData.get(i).getClose();
            double till2 = OHLCData.get(i - 1).getClose();

            if ((till1 - till2) > 0) {
                count1 += (till1 - till2);
            } else {
                cha1 += (till2 - till1);
            }
            r12.add(count1 + cha1 == 0 ? 0 : (count1 / 9) / (count1 / 9 + cha1 / 9) * 100);
        }

        // In the same way r24 starts at candle 14 and needs at least fifteen candles to get any
        // entry.
        for (int i = 14; i < OHLCData.size(); i++) {
            double till1 = OHLCData.get(i).getClose();
            double till2 = OHLCData.get(i - 1).getClose();

            if ((till1 - till2) > 0) {
                count2 += (till1 - till2);
            } else {
                cha2 += (till2 - till1);
            }
            r24.add(count2 + cha2 == 0 ? 0 : (count2 / 14) / (count2 / 14 + cha2 / 14) * 100);
        }

        for (int i = 0; i < r6.size(); i++) {
            RSI6.add(r6.get(i));
        }

        for (int i = 0; i < r12.size(); i++) {
            RSI12.add(r12.get(i));
        }

        for (int i = 0; i < r24.size(); i++) {
            RSI24.add(r24.get(i));
        }

    }

    public List<Double> getRSI6() {
        return RSI6;
    }

    public void setRSI6(List<Double> rSI6) {
        RSI6 = rSI6;
    }

    public List<Double> getRSI12() {
        return RSI12;
    }

    public void setRSI12(List<Double> rSI12) {
        RSI12 = rSI12;
    }

    public List<Double> getRSI24() {
        return RSI24;
    }

    public void setRSI24(List<Double> rSI24) {
        RSI24 = rSI24;
    }

}
