/*
 * Holds ENewsNoticeItem arrays en and zh, package-private, each null until set, beside the
 * inherited returnDto.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.ENewsNoticeItem;

public class ENewsNoticeResponse extends BaseResponse {
    ENewsNoticeItem[] en, zh;

    public ENewsNoticeItem[] getEn() {
        return en;
    }

    public ENewsNoticeItem[] getZh() {
        return zh;
    }

    public void setEn(ENewsNoticeItem[] en) {
        this.en = en;
    }

    public void setZh(ENewsNoticeItem[] zh) {
        this.zh = zh;
    }
}
