/*
 * Holds CorpSolutionItem arrays en and zh, package-private with getters and setters, beside the
 * inherited returnDto.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.CorpSolutionItem;

public class CorpSolutionListResponse extends BaseResponse {
    CorpSolutionItem[] en, zh;

    public CorpSolutionItem[] getEn() {
        return en;
    }

    public CorpSolutionItem[] getZh() {
        return zh;
    }

    public void setEn(CorpSolutionItem[] en) {
        this.en = en;
    }

    public void setZh(CorpSolutionItem[] zh) {
        this.zh = zh;
    }
}
