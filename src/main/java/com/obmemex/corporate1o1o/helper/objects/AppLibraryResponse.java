/*
 * Carries two AppLibraryItem arrays, en and zh, next to the returnDto inherited from BaseResponse;
 * either array is null until set.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.AppLibraryItem;

public class AppLibraryResponse extends BaseResponse {
    AppLibraryItem[] en;
    AppLibraryItem[] zh;

    public AppLibraryItem[] getEn() {
        return en;
    }

    public AppLibraryItem[] getZh() {
        return zh;
    }

    public void setEn(AppLibraryItem[] en) {
        this.en = en;
    }

    public void setZh(AppLibraryItem[] zh) {
        this.zh = zh;
    }
}
