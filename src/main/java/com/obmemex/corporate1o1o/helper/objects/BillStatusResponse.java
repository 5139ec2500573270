/*
 * Carries a single BillStatus as data beside the inherited returnDto.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.BillStatus;

public class BillStatusResponse extends BaseResponse {
    private BillStatus data;

    public BillStatus getData() {
        return data;
    }

    public void setData(BillStatus data) {
        this.data = data;
    }
}
