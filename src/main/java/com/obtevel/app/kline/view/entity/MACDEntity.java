/*
 * Computes MACD in one pass from the oldest candle, updating both averages and the signal line as
 * it goes, then copies the arrays into lists in the input's order. Null or empty input leaves the
 * lists empty.
 */
package com.obtevel.app.kline.view.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * MACD(26,12,9)：DIF = EMA12 - EMA26，DEA = DIF的EMA9，MACD柱 = 2 × (DIF - DEA)。
 * 输入是新到旧的K线，所以从最后（最旧）一根算起；结果与K线同序同长。
 */
public class MACDEntity {

    private List<Double> DIF = new ArrayList<Double>();
    private List<Double> DEA = new ArrayList<Double>();
    private List<Double> MACD = new ArrayList<Double>();

    public MACDEntity(List<KlineEntity> OHLCData) {
        if (OHLCData == null || OHLCData.size() <= 0)
            return;
        int n = OHLCData.size();
        Double[] dif = new Double[n];
        Double[] dea = new Double[n];
        Double[] macd = new Double[n];
        // Both averages start at the oldest close, so the oldest DIF, DEA and MACD are 0. Example:
        // if the next close is 13 higher, EMA12 rises by 2 and EMA26 by about 0.963, giving DIF ≈
        // 1.037, DEA ≈ 0.207 and a bar of ≈ 1.66.
        double ema12 = OHLCData.get(n - 1).getClose();
        double ema26 = ema12;
        double d = 0;
        for (int i = n - 1; i >= 0; i--) {
            double close = OHLCData.get(i).getClose();
            ema12 = ema12 * 11 / 13 + close * 2 / 13;
            ema26 = ema26 * 25 / 27 + close * 2 / 27;
            dif[i] = ema12 - ema26;
            // The signal line weighs the new DIF by 2/10, that is 2/(9+1).
            d = d * 8 / 10 + dif[i] * 2 / 10;
            dea[i] = d;
            macd[i] = 2 * (dif[i] - d);
        }
        for (int i = 0; i < n; i++) {
            DIF.add(dif[i]);
            DEA.add(dea[i]);
            MACD.add(macd[i]);
        }
    }

    public List<Double> getDIF() {
        return DIF;
    }

    public List<Double> getDEA() {
        return DEA;
    }

    public List<Double> getMACD() {
        return MACD;
    }

}
