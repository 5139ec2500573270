/*
 * Holds ENewsLetter arrays en and zh, private and reached only through the accessors, beside the
 * inherited returnDto.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.ENewsLetter;

public class ENewsLetterResponse extends BaseResponse {
    private ENewsLetter[] en, zh;

    public ENewsLetter[] getEn() {
        return en;
    }

    public ENewsLetter[] getZh() {
        return zh;
    }

    public void setEn(ENewsLetter[] en) {
        this.en = en;
    }

    public void setZh(ENewsLetter[] zh) {
        this.zh = zh;
    }
}
