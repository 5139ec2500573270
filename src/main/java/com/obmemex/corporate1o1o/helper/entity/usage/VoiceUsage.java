/*
 * Holds six voice-usage figures as plain Strings, each with a getter and setter and no parsing or
 * validation, so callers compare or convert the text themselves.
 */
package com.obmemex.corporate1o1o.helper.entity.usage;

import java.io.Serializable;

public class VoiceUsage implements Serializable {
    /**
     * Fields are package-private, so code in this package can read them without the getters. Only
     * the inter and intra groups have an entitled value next to a used value; intl and local carry
     * a used value only.
     */
    String interEntitledVoice;
    String interUsedVoice;
    String intlUsedVoice;
    String intraEntitledVoice;
    String intraUsedVoice;
    String localUsedVoice;

    public String getInterEntitledVoice() {
        return interEntitledVoice;
    }

    public String getInterUsedVoice() {
        return interUsedVoice;
    }

    public String getIntlUsedVoice() {
        return intlUsedVoice;
    }

    public String getIntraEntitledVoice() {
        return intraEntitledVoice;
    }

    public String getIntraUsedVoice() {
        return intraUsedVoice;
    }

    public String getLocalUsedVoice() {
        return localUsedVoice;
    }

    public void setInterEntitledVoice(String interEntitledVoice) {
        this.interEntitledVoice = interEntitledVoice;
    }

    public void setInterUsedVoice(String interUsedVoice) {
        this.interUsedVoice = interUsedVoice;
    }

    public void setIntlUsedVoice(String intlUsedVoice) {
        this.intlUsedVoice = intlUsedVoice;
    }

    public void setIntraEntitledVoice(String intraEntitledVoice) {
        this.intraEntitledVoice = intraEntitledVoice;
    }

    public void setIntraUsedVoice(String intraUsedVoice) {
        this.intraUsedVoice = intraUsedVoice;
    }

    public void setLocalUsedVoice(String localUsedVoice) {
        this.localUsedVoice = localUsedVoice;
    }
}
