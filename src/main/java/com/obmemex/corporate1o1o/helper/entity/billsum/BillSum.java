/*
 * Summarises an account's bills: an account number, an array of BillDateDTO entries, several due
 * and bill dates held as strings, and three balances held as doubles. Values are set and read
 * through plain accessors. Nothing here derives one field from another, so totalOSBal is not
 * computed from currOSBal and overdueAmt.
 */
package com.obmemex.corporate1o1o.helper.entity.billsum;

public class BillSum {
    private String acctNum;
    /**
     * The array is stored and returned by reference, so changes made to its elements by the caller
     * or through the getter show up in this object. It is null until set.
     */
    private BillDateDTO[] billDateList;
    /**
     * Dates are kept as unparsed strings, so comparing or sorting them depends on whatever format
     * the setter received.
     */
    private String contractEndDate;
    private String creditReference;
    private String currDueDate;
    /**
     * Balances are doubles that default to 0.0, so an unset balance reads the same as a zero one.
     * Doubles can't hold most decimal cents exactly, so sums may need rounding before display.
     */
    private double currOSBal;
    private String lastBillDate;
    private String overDueDate;
    private double overdueAmt;
    private String pymtDueDate;
    private double totalOSBal;

    public String getAcctNum() {
        return acctNum;
    }

    public BillDateDTO[] getBillDateList() {
        return billDateList;
    }

    public String getContractEndDate() {
        return contractEndDate;
    }

    public String getCreditReference() {
        return creditReference;
    }

    public String getCurrDueDate() {
        return currDueDate;
    }

    public double getCurrOSBal() {
        return currOSBal;
    }

    public String getLastBillDate() {
        return lastBillDate;
    }

    public String getOverDueDate() {
        return overDueDate;
    }

    public double getOverdueAmt() {
        return overdueAmt;
    }

    public String getPymtDueDate() {
        return pymtDueDate;
    }

    public double getTotalOSBal() {
        return totalOSBal;
    }

    public void setAcctNum(String acctNum) {
        this.acctNum = acctNum;
    }

    public void setBillDateList(BillDateDTO[] billDateList) {
        this.billDateList = billDateList;
    }

    public void setContractEndDate(String contractEndDate) {
        this.contractEndDate = contractEndDate;
    }

    public void setCreditReference(String creditReference) {
        this.creditReference = creditReference;
    }

    public void setCurrDueDate(String currDueDate) {
        this.currDueDate = currDueDate;
    }

    public void setCurrOSBal(double currOSBal) {
        this.currOSBal = currOSBal;
    }

    public void setLastBillDate(String lastBillDate) {
        this.lastBillDate = lastBillDate;
    }

    public void setOverDueDate(String overDueDate) {
        this.overDueDate = overDueDate;
    }

    public void setOverdueAmt(double overdueAmt) {
        this.overdueAmt = overdueAmt;
    }

    public void setPymtDueDate(String pymtDueDate) {
        this.pymtDueDate = pymtDueDate;
    }

    public void setTotalOSBal(double totalOSBal) {
        this.totalOSBal = totalOSBal;
    }
}
