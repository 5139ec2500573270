/*
 * Holds two SolutionPremiumCatItem arrays, en and zh, each null until set, next to the returnDto
 * inherited from BaseResponse.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.SolutionPremiumCatItem;

public class CorpSolutionCatResponse extends BaseResponse {
    SolutionPremiumCatItem[] en, zh;

    public SolutionPremiumCatItem[] getEn() {
        return en;
    }

    public SolutionPremiumCatItem[] getZh() {
        return zh;
    }

    public void setEn(SolutionPremiumCatItem[] en) {
        this.en = en;
    }

    public void setZh(SolutionPremiumCatItem[] zh) {
        this.zh = zh;
    }
}
