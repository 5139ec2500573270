/*
 * Adds a partner String to the CMS request; copyMe, inherited from BaseCMSRequest, does not copy
 * it.
 */
package com.obmemex.corporate1o1o.helper.objects;

public class AppLibraryRequest extends BaseCMSRequest {
    String partner;

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }
}
