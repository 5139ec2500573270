/*
 * Pairs an email address string with a subscribed flag. The flag defaults to false, and nothing
 * checks the address format.
 */
package com.obmemex.corporate1o1o.helper.entity.billinfo;

public class BillEmail {
    private String email;
    private boolean subscribed;

    public String getEmail() {
        return email;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
