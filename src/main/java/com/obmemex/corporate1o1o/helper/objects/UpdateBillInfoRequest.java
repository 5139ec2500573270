/*
 * Request for updating bill information, which bundles one BillInfo object with several string
 * attributes on top of the base request fields. Every field has a plain getter and setter that
 * store and return the value unchanged, with no checks, so any field stays null until it is set.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.billinfo.BillInfo;

public class UpdateBillInfoRequest extends BaseRequest {

    /**
     * These four fields are package-private, unlike the private ones below, so classes in the same
     * package can read them without the getters.
     */
    String action , brand , simtype , endpoint ;
    private String corpTier;
    private String acctType;
    /**
     * The setter stores the given BillInfo by reference, so later changes to that object show up
     * through this request.
     */
    BillInfo billinfodto;
    private String primaryFlag;

    public String getAcctType() {
        return acctType;
    }

    public String getAction() {
        return action;
    }

    public BillInfo getBillinfodto() {
        return billinfodto;
    }

    public String getBrand() {
        return brand;
    }


    public String getCorpTier() {
        return corpTier;
    }


    public String getEndpoint() {
        return endpoint;
    }

    public String getPrimaryFlag() {
        return primaryFlag;
    }

    public String getSimtype() {
        return simtype;
    }

    public void setAcctType(String acctType) {
        this.acctType = acctType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBillinfodto(BillInfo billinfodto) {
        this.billinfodto = billinfodto;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }


    public void setCorpTier(String corpTier) {
        this.corpTier = corpTier;
    }


    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }



    public void setPrimaryFlag(String primaryFlag) {
        this.primaryFlag = primaryFlag;
    }

    public void setSimtype(String simtype) {
        this.simtype = simtype;
    }
}
