/*
 * Serializable holder for six SMS usage figures stored as strings: inter, intl, intra, local,
 * oversea and roam. Each one is set and returned unchanged.
 */
package com.obmemex.corporate1o1o.helper.entity.usage;

import java.io.Serializable;

public class SmsUsage implements Serializable {
    /**
     * The six values are independent strings. Nothing here sums them, parses them or checks that
     * they agree, and each stays null until its setter runs. The fields are package-private, so
     * code in this package can set them directly.
     */
    String interSms;
    String intlSms;
    String intraSms;
    String localSms;
    String overseaSms;
    String roamSms;

    public String getInterSms() {
        return interSms;
    }

    public String getIntlSms() {
        return intlSms;
    }

    public String getIntraSms() {
        return intraSms;
    }

    public String getLocalSms() {
        return localSms;
    }

    public String getOverseaSms() {
        return overseaSms;
    }

    public String getRoamSms() {
        return roamSms;
    }

    public void setInterSms(String interSms) {
        this.interSms = interSms;
    }

    public void setIntlSms(String intlSms) {
        this.intlSms = intlSms;
    }

    public void setIntraSms(String intraSms) {
        this.intraSms = intraSms;
    }

    public void setLocalSms(String localSms) {
        this.localSms = localSms;
    }

    public void setOverseaSms(String overseaSms) {
        this.overseaSms = overseaSms;
    }

    public void setRoamSms(String roamSms) {
        this.roamSms = roamSms;
    }
}
