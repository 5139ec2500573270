/*
 * Response holding one top-up info object in a package-private data field, alongside the base
 * response fields.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.TopupInfo;

public class TopUpInfoResponse extends BaseResponse {
    TopupInfo data;

    public TopupInfo getData() {
        return data;
    }

    public void setData(TopupInfo data) {
        this.data = data;
    }
}
