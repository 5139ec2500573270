/*
 * Extends the common request with account and SIM descriptors, all Strings with plain getters and
 * setters and no checks.
 */
package com.obmemex.corporate1o1o.helper.objects;

/**
 * Shares acctType, brand, corpTier, endpoint, primaryFlag and simtype with BaseMobRequest but not
 * a superclass with it; it has summaryflag where BaseMobRequest has region.
 */
public class BaseAccountRequest extends BaseRequest {
    private String acctType;
    /**
     * Package-private unlike the others, yet toFieldMap in BaseRequest serializes both kinds under
     * their field names, so renaming any field changes its request key.
     */
    String brand, simtype, endpoint, summaryflag;
    private String corpTier;
    private String primaryFlag;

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

    public String getSimtype() {
        return simtype;
    }

    public String getSummaryflag() {
        return summaryflag;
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

    public void setSimtype(String simtype) {
        this.simtype = simtype;
    }

    public void setSummaryflag(String summaryflag) {
        this.summaryflag = summaryflag;
    }
}
