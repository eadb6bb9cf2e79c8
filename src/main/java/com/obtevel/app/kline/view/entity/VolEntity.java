/*
 * Turns each candle's high-low range into an integer bar height: the range plus 3, times 0.8 when
 * open is above close and 1.2 otherwise, truncated toward zero. The code picks the range's units:
 * "Ag" uses it raw, "CON" with mytype 0 multiplies it by 100, and other "CON" types divide by 7.35
 * first. Any other code adds no bars. Candles are read newest first and the list is then reversed,
 * so VOLS ends in candle order.
 */
package com.obtevel.app.kline.view.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * VolEntity实体类
 *
 */
public class VolEntity {

    /**
     * Overwritten for each candle, so after construction they hold the first candle's high and
     * low.
     */
    private float hi;
    private float low;
    private List<Integer> VOLS = new ArrayList<Integer>();

    public VolEntity(List<KlineEntity> KlineEntity, String code, int mytype) {
        List<Integer> vols = new ArrayList<Integer>();
        if (KlineEntity == null || KlineEntity.size() <= 0)
            return;
        for (int i = KlineEntity.size() - 1; i >= 0; i--) {

            hi = KlineEntity.get(i).getHigh();
            low = KlineEntity.get(i).getLow();
            // code must be non-null whenever the candle list is non-empty. For "Ag" with high 10.5
            // and low 10 on a rising candle, (0.5+3)×1.2 = 4.2 is stored as 4.
            if (code.equals("Ag")) {
                if (KlineEntity.get(i).getOpen() > KlineEntity.get(i).getClose()) {
                    vols.add((int) ((hi - low + 3) * 0.8));
                } else {
                    vols.add((int) ((hi - low + 3) * 1.2));
                }
            } else if (code.equals("CON")) {
                if (mytype == 0) {
                    if (KlineEntity.get(i).getOpen() > KlineEntity.get(i).getClose()) {
                        vols.add((int) ((hi * 100 - low * 100 + 3) * 0.8));
                    } else {
                        vols.add((int) ((hi * 100 - low * 100 + 3) * 1.2));
                    }
                } else {
                    if (KlineEntity.get(i).getOpen() > KlineEntity.get(i).getClose()) {
                        vols.add((int) (((hi / 7.35) * 100 - (low / 7.35) * 100 + 3) * 0.8));
                    } else {
                        vols.add((int) (((hi / 7.35) * 100 - (low / 7.35) * 100 + 3) * 1.2));
                    }
                }

            }

        }
        for (int i = vols.size() - 1; i >= 0; i--) {
            VOLS.add(vols.get(i));
        }

    }

    public List<Integer> getVOLS() {
        return VOLS;
    }

    public void setVOLS(List<Integer> vOLS) {
        VOLS = vOLS;
    }

}
