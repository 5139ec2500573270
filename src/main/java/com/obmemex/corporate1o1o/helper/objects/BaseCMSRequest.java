/*
 * Adds a type String to the common request and copies level as well when copying.
 */
package com.obmemex.corporate1o1o.helper.objects;

public class BaseCMSRequest extends BaseRequest {
    private String type;

    /**
     * Overloads rather than overrides BaseRequest.copyFrom, so it runs only when the argument's
     * static type is BaseCMSRequest; type is not copied.
     */
    public BaseCMSRequest copyFrom(BaseCMSRequest aSrc) {
        super.copyFrom(aSrc);
        this.setLevel(aSrc.getLevel());
        return this;
    }

    @Override
    public BaseCMSRequest copyMe() {
        BaseCMSRequest aDst = new BaseCMSRequest();
        aDst.copyFrom(this);
        return aDst;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
