/*
 * Extends the common request with seven String descriptors, including region, each behind a plain
 * getter and setter with no checks.
 */
package com.obmemex.corporate1o1o.helper.objects;

/**
 * Has the same acctType, brand, corpTier, endpoint, primaryFlag and simtype fields as
 * BaseAccountRequest without sharing a superclass; region takes the place of summaryflag.
 */
public class BaseMobRequest extends BaseRequest {
    private String acctType;
    private String brand;
    private String corpTier;
    private String endpoint;
    private String primaryFlag;
    /**
     * Like every field here, toFieldMap sends it under its own name and leaves it out while null.
     */
    private String region;
    private String simtype;

    public String getAcctType() {
        return acctType;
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

    public String getRegion() {
        return region;
    }

    public String getSimtype() {
        return simtype;
    }

    public void setAcctType(String acctType) {
        this.acctType = acctType;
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

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSimtype(String simtype) {
        this.simtype = simtype;
    }
}
