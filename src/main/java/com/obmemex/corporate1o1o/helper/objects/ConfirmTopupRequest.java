/*
 * Adds bid, brand, endpoint, simtype and srvname Strings to the common request.
 */
package com.obmemex.corporate1o1o.helper.objects;

/**
 * Extends BaseRequest directly, so brand, endpoint and simtype are its own fields, not those of
 * BaseMobRequest, and it has no acctType, corpTier or region.
 */
public class ConfirmTopupRequest extends BaseRequest {
    /**
     * Package-private unlike the rest, yet toFieldMap still includes it.
     */
    String bid;
    private String brand;
    private String endpoint;
    private String simtype;
    private String srvname;

    public String getBid() {
        return bid;
    }

    public String getBrand() {
        return brand;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getSimtype() {
        return simtype;
    }

    public String getSrvname() {
        return srvname;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setSimtype(String simtype) {
        this.simtype = simtype;
    }

    public void setSrvname(String srvname) {
        this.srvname = srvname;
    }
}
