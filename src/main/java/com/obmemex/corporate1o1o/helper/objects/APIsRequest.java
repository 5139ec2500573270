/*
 * Pairs a path and an action type with a payload of any type T, which is supplied after
 * construction.
 */
package com.obmemex.corporate1o1o.helper.objects;

import java.io.Serializable;

public class APIsRequest<T> implements Serializable {
    private String path;
    private String actionTy;
    /**
     * Stays null until setiRequest is called; the constructor sets only path and actionTy.
     */
    private T iRequest;

    public APIsRequest(String path, String actionTy) {
        this.path = path;
        this.actionTy = actionTy;
    }

    public String getActionTy() {
        return actionTy;
    }

    public String getPath() {
        return path;
    }

    public T getiRequest() {
        return iRequest;
    }

    public void setActionTy(String actionTy) {
        this.actionTy = actionTy;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setiRequest(T iRequest) {
        this.iRequest = iRequest;
    }
}
