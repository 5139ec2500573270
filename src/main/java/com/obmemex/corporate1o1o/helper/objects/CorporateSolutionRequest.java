/*
 * Adds category, tnid and type to the common request; its type and tnid are separate from the
 * same-named fields of BaseCMSRequest and CMSNodeRequest, since it extends BaseRequest directly.
 */
package com.obmemex.corporate1o1o.helper.objects;

public class CorporateSolutionRequest extends BaseRequest {
    private String category;
    private String tnid;
    private String type;

    public String getCategory() {
        return category;
    }

    public String getTnid() {
        return tnid;
    }

    public String getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTnid(String tnid) {
        this.tnid = tnid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
