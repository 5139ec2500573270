/*
 * Holds one language string, which is null until setLang is called.
 */
package com.obmemex.corporate1o1o.helper.entity.billinfo;

public class BillLang {
    String lang;


    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
