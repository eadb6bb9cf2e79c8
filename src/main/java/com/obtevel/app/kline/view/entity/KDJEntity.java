/*
 * Computes the KDJ lines in one pass from the oldest candle, carrying K and D forward from bar to
 * bar, then copies the arrays into lists in the input's order. Null or empty input leaves all
 * three lists empty.
 */
package com.obtevel.app.kline.view.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * KDJ(9,3,3)：RSV = (收盘 - 9根最低) / (9根最高 - 9根最低) × 100，
 * K = 2/3·前K + 1/3·RSV，D = 2/3·前D + 1/3·K，J = 3K - 2D。
 * 输入是新到旧的K线，从最旧一根算起；结果与K线同序同长。
 */
public class KDJEntity {

    private List<Double> K = new ArrayList<Double>();
    private List<Double> D = new ArrayList<Double>();
    private List<Double> J = new ArrayList<Double>();

    public KDJEntity(List<KlineEntity> OHLCData) {
        if (OHLCData == null || OHLCData.size() <= 0)
            return;
        int n = OHLCData.size();
        double[] ks = new double[n];
        double[] ds = new double[n];
        // Both start at 50 before the oldest candle. Example: an oldest RSV of 80 gives K = 50·2/3
        // + 80/3 = 60, D = 50·2/3 + 60/3 ≈ 53.33 and J = 180 - 106.67 ≈ 73.33.
        double k = 50;
        double d = 50;
        for (int i = n - 1; i >= 0; i--) {
            double high = OHLCData.get(i).getHigh();
            // Starts from this candle; the loop below widens the range to it and up to eight older
            // ones, fewer near the oldest end.
            double low = OHLCData.get(i).getLow();
            // 本根及之前（更旧）的共9根
            for (int j = i; j < n && j < i + 9; j++) {
                high = Math.max(high, OHLCData.get(j).getHigh());
                low = Math.min(low, OHLCData.get(j).getLow());
            }
            // A flat window would divide by zero, so RSV is taken as 50.
            double rsv = high == low ? 50 : (OHLCData.get(i).getClose() - low) / (high - low) * 100;
            k = k * 2 / 3 + rsv / 3;
            d = d * 2 / 3 + k / 3;
            ks[i] = k;
            ds[i] = d;
        }
        for (int i = 0; i < n; i++) {
            K.add(ks[i]);
            D.add(ds[i]);
            J.add(3 * ks[i] - 2 * ds[i]);
        }
    }

    public List<Double> getK() {
        return K;
    }

    public List<Double> getD() {
        return D;
    }

    public List<Double> getJ() {
        return J;
    }

}
