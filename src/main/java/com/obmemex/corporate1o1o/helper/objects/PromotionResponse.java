/*
 * Carries PromotionItem arrays en and zh and a level String beside the inherited returnDto, the
 * same shape as BannerResponse.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.PromotionItem;

public class PromotionResponse extends BaseResponse {
    private PromotionItem[] en;
    /**
     * A String, like the level BaseRequest sends, so the two compare without conversion.
     */
    private String level;
    private PromotionItem[] zh;

    public PromotionItem[] getEn() {
        return en;
    }

    public String getLevel() {
        return level;
    }

    public PromotionItem[] getZh() {
        return zh;
    }

    public void setEn(PromotionItem[] en) {
        this.en = en;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setZh(PromotionItem[] zh) {
        this.zh = zh;
    }
}
