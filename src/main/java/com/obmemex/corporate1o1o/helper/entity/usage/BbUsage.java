/*
 * Serializable holder for two usage strings, local and roaming, kept as text rather than numbers.
 * Both are null until set.
 */
package com.obmemex.corporate1o1o.helper.entity.usage;

import java.io.Serializable;

public class BbUsage implements Serializable {
    String localBb;
    String roamBb;

    public String getLocalBb() {
        return localBb;
    }

    public String getRoamBb() {
        return roamBb;
    }

    public void setLocalBb(String localBb) {
        this.localBb = localBb;
    }

    public void setRoamBb(String roamBb) {
        this.roamBb = roamBb;
    }
}
