package com.obmemex.corporate1o1o.presenter;

import android.content.Context;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.ClnEnv;

public class SettingPresenter {

    DataSource repository;

    public SettingPresenter(DataSource repository) {
        this.repository = repository;
    }

    /**
     * When logged in, sends the user token and every display name followed by ';', e.g. ["A","B"]
     * -> "A;B;" (no names -> ""). Otherwise sends no token and "". The push flag is null either
     * way.
     */
    public void saveSettings(DataSource.CompletionCallback completionListener) {

        if(repository.getLoginResponse() != null) {
            StringBuilder ft = new StringBuilder();
            for(String nickName : repository.getDisplayNames()) {
                ft.append(nickName);
                ft.append(";");
            }

            repository.loadWithCompletion(repository.getSessionId(), repository.getUserToken(),
                    ft.toString(), null, "Setting", completionListener);
        } else {
            repository.loadWithCompletion(repository.getSessionId(), null,
                    "", null, "Setting", completionListener);
        }


    }

    /**
     * fcmKey goes in the token position. When not logged in nothing is sent and completionListener
     * is never called.
     */
    public void saveSettingWithValue(String fcmKey, DataSource.CompletionCallback completionListener) {

        if(repository.getLoginResponse() != null) {
            StringBuilder ft = new StringBuilder();
            for(String nickName : repository.getDisplayNames()) {
                ft.append(nickName);
                ft.append(";");
            }

            repository.loadWithCompletion(repository.getSessionId(), fcmKey,
                    ft.toString(), null, "Setting", completionListener);
        }


    }

    /**
     * Same as saveSettings plus the push flag as "Y" or "N". When logged out the names argument is
     * null, not "".
     */
    public void saveSettingWithFlag(boolean pushEnable, DataSource.CompletionCallback completionListener) {

        if(repository.getLoginResponse() != null) {
            StringBuilder ft = new StringBuilder();
            for(String nickName : repository.getDisplayNames()) {
                ft.append(nickName);
                ft.append(";");
            }

            repository.loadWithCompletion(repository.getSessionId(), repository.getUserToken(),
                    ft.toString(), pushEnable ? "Y" : "N", "Setting", completionListener);
        } else {
            repository.loadWithCompletion(repository.getSessionId(), null,
                    null, pushEnable ? "Y" : "N", "Setting", completionListener);
        }


    }

    public boolean isNotLoggedIn(Context context) {
        return !repository.isLoggedIn();
    }

    /**
     * Sets the locale, then clears the repository cache entry stored under the same language key.
     */
    public void setChineseLocale(Context context) {
        ClnEnv.setLocale(context, "ZH");
        repository.clearCacheEntry("ZH");
    }

    public void setEnglishLocale(Context context) {
        ClnEnv.setLocale(context, "EN");
        repository.clearCacheEntry("EN");
    }

}
