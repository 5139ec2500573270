/*
 * Carries a BillSum as data plus a separate billStatus String, both beside the inherited
 * returnDto; either may be null independently.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.billsum.BillSum;

public class BillSumResponse extends BaseResponse {
    private String billStatus;
    private BillSum data;

    public String getBillStatus() {
        return billStatus;
    }

    public BillSum getData() {
        return data;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public void setData(BillSum data) {
        this.data = data;
    }
}
