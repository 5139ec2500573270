/*
 * Describes one bill entry: its date, price, status and a URL string, all kept as plain strings
 * and returned unchanged.
 */
package com.obmemex.corporate1o1o.helper.entity.billsum;

public class BillDateDTO {
    private String billDate;
    /**
     * billPrice is a string, not a number, so any arithmetic on it needs parsing first. This class
     * does no formatting or validation.
     */
    private String billPrice;
    private String billStatus;
    private String paybyccurl;

    public String getBillDate() {
        return billDate;
    }

    public String getBillPrice() {
        return billPrice;
    }

    public String getBillStatus() {
        return billStatus;
    }

    public String getPaybyccurl() {
        return paybyccurl;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setBillPrice(String billPrice) {
        this.billPrice = billPrice;
    }

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public void setPaybyccurl(String paybyccurl) {
        this.paybyccurl = paybyccurl;
    }
}
