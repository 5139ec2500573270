/*
 * Carries an action type and a message together with a result typed only as Object.
 */
package com.obmemex.corporate1o1o.helper.objects;

import java.io.Serializable;

public class APIsResponse implements Serializable {
    private String actionTy;
    private String message;
    /**
     * Untyped, so readers must cast it to whatever type was stored with setoResponse; a wrong cast
     * fails at runtime.
     */
    private Object oResponse;

    public String getActionTy() {
        return actionTy;
    }

    public String getMessage() {
        return message;
    }

    public Object getoResponse() {
        return oResponse;
    }

    public void setActionTy(String actionTy) {
        this.actionTy = actionTy;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setoResponse(Object oResponse) {
        this.oResponse = oResponse;
    }
}
