/*
 * Carries BannerItem arrays en and zh plus a level String, on top of the returnDto inherited from
 * BaseResponse.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.BannerItem;

import java.io.Serializable;

public class BannerResponse extends BaseResponse implements Serializable {
    private BannerItem[] en;
    /**
     * A String, matching the String level that BaseRequest sends, so comparing the two needs no
     * conversion.
     */
    private String level;
    private BannerItem[] zh;

    public BannerItem[] getEn() {
        return en;
    }

    public String getLevel() {
        return level;
    }

    public BannerItem[] getZh() {
        return zh;
    }

    public void setEn(BannerItem[] en) {
        this.en = en;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setZh(BannerItem[] zh) {
        this.zh = zh;
    }
}
