/*
 * Response carrying two arrays of travel manager items, en and zh, each set and read on its own;
 * either stays null until its setter is called.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.TravelManagerItem;

public class TravelManagerResponse extends BaseResponse {
    TravelManagerItem[] en, zh;

    public TravelManagerItem[] getEn() {
        return en;
    }

    public TravelManagerItem[] getZh() {
        return zh;
    }

    public void setEn(TravelManagerItem[] en) {
        this.en = en;
    }

    public void setZh(TravelManagerItem[] zh) {
        this.zh = zh;
    }
}
