/*
 * Adds accountnum and date Strings to the mobile request fields; neither is checked or formatted
 * here.
 */
package com.obmemex.corporate1o1o.helper.objects;

public class BillStatusRequest extends BaseMobRequest {
    private String accountnum, date;

    public String getAccountnum() {
        return accountnum;
    }

    public String getDate() {
        return date;
    }

    public void setAccountnum(String accountnum) {
        this.accountnum = accountnum;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
