/*
 * The token is stored as given, and stays null until setToken is called.
 */
package com.obmemex.corporate1o1o.helper.objects;

/**
 * Registers the device's push token; adds token to the base fields.
 */
public class RegDeviceTokenRequest extends BaseRequest {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
