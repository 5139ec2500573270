/*
 * Adds dname, notifications_preference, pin and token Strings to the common request; each goes
 * into toFieldMap under its field name once set, and is omitted while null.
 */
package com.obmemex.corporate1o1o.helper.objects;

import java.io.Serializable;

/**
 * Serializable is already inherited from BaseRequest.
 */
public class LoginRequest extends BaseRequest implements Serializable {
    private String dname, notifications_preference;
    private String pin;
    private String token;

    public String getDname() {
        return dname;
    }

    public String getNotifications_preference() {
        return notifications_preference;
    }

    public String getPin() {
        return pin;
    }

    public String getToken() {
        return token;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setNotifications_preference(String notifications_preference) {
        this.notifications_preference = notifications_preference;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
