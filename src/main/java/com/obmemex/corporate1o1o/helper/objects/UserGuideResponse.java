/*
 * Response carrying two arrays of user guide items, en and zh, each with its own getter and
 * setter; either stays null until set.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.UserGuideItem;

public class UserGuideResponse extends BaseResponse {
    UserGuideItem[] en, zh;

    public UserGuideItem[] getEn() {
        return en;
    }

    public void setEn(UserGuideItem[] en) {
        this.en = en;
    }

    public UserGuideItem[] getZh() {
        return zh;
    }

    public void setZh(UserGuideItem[] zh) {
        this.zh = zh;
    }
}
