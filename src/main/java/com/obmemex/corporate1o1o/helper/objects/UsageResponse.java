/*
 * Response wrapping one Usage object in a protected data field, so subclasses can reach it
 * directly.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.usage.Usage;

public class UsageResponse extends BaseResponse {
    protected Usage data;

    public Usage getData() {
        return data;
    }

    public void setData(Usage data) {
        this.data = data;
    }


}
