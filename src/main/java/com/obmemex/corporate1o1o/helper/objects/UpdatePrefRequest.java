/*
 * Request for updating a preference, carrying a dname, a preference, a token and a notifications
 * preference on top of the base request fields.
 */
package com.obmemex.corporate1o1o.helper.objects;

public class UpdatePrefRequest extends BaseRequest {
    String dname;
    String preference ;
    /**
     * token and notifications_preference have setters but no getters, so outside code can only
     * write them.
     */
    private String token ;
    private String notifications_preference;

    public String getDname() {
        return dname;
    }

    public String getPreference() {
        return preference;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setNotifications_preference(String notifications_preference) {
        this.notifications_preference = notifications_preference;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
