/*
 * Holds two CMSNode arrays, en and zh, package-private and null until set, beside the inherited
 * returnDto.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.CMSNode;

public class CMSNodeResponse extends BaseResponse {
    CMSNode[] en, zh;

    public CMSNode[] getEn() {
        return en;
    }

    public CMSNode[] getZh() {
        return zh;
    }

    public void setEn(CMSNode[] en) {
        this.en = en;
    }

    public void setZh(CMSNode[] zh) {
        this.zh = zh;
    }
}
