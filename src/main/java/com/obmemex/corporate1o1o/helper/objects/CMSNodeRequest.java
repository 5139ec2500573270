/*
 * Adds tnid and tnid_title to the CMS request; the inherited copyMe returns a plain BaseCMSRequest
 * without them.
 */
package com.obmemex.corporate1o1o.helper.objects;

public class CMSNodeRequest extends BaseCMSRequest {
    private String tnid;
    private String tnid_title;

    public String getTnid() {
        return tnid;
    }

    public String getTnid_title() {
        return tnid_title;
    }

    public void setTnid(String tnid) {
        this.tnid = tnid;
    }

    public void setTnid_title(String tnid_title) {
        this.tnid_title = tnid_title;
    }
}
