/*
 * Mutable holder for one string, billStatus, read and written through a plain getter and setter;
 * it is null until set.
 */
package com.obmemex.corporate1o1o.helper.entity;

public class BillStatus {
    private String billStatus;

    public String getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

} // End of BillStatus class.
