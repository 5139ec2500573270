/*
 * Serializable holder for three MMS usage figures stored as strings: inter, intra and oversea.
 * Values are set and returned as given, so this class does no counting or formatting.
 */
package com.obmemex.corporate1o1o.helper.entity.usage;

import java.io.Serializable;

public class MmsUsage implements Serializable {
    private String interMms;
    private String intraMms;
    private String overseaMms;

    public String getInterMms() {
        return interMms;
    }

    public String getIntraMms() {
        return intraMms;
    }

    public String getOverseaMms() {
        return overseaMms;
    }

    public void setInterMms(String interMms) {
        this.interMms = interMms;
    }

    public void setIntraMms(String intraMms) {
        this.intraMms = intraMms;
    }

    public void setOverseaMms(String overseaMms) {
        this.overseaMms = overseaMms;
    }
}
