/*
 * Wraps one BillInfo as data; the field is protected, so subclasses and this package reach it
 * directly.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.billinfo.BillInfo;

public class BillInfoResponse   extends BaseResponse{
    protected BillInfo data;

    public BillInfo getData() {
        return data;
    }

    public void setData(BillInfo data) {
        this.data = data;
    }
}
