/*
 * Holds InfoCardItem arrays en and zh, package-private, each null until set, beside the inherited
 * returnDto.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.InfoCardItem;

public class InfoCardListResponse extends BaseResponse {
    InfoCardItem[] en, zh;

    public InfoCardItem[] getEn() {
        return en;
    }

    public InfoCardItem[] getZh() {
        return zh;
    }

    public void setEn(InfoCardItem[] en) {
        this.en = en;
    }

    public void setZh(InfoCardItem[] zh) {
        this.zh = zh;
    }
}
