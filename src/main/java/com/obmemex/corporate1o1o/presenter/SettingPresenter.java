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
     * When logged in, sends the display name and every info card type followed by ';', e.g.
     * ["A","B"] -> "A;B;" (no types -> ""). Otherwise sends no display name and "". The push flag
     * is null either way.
     */
    public void saveSettings(DataSource.CompletionCallback completionListener) {

        if(repository.getLoginResponse() != null) {
            StringBuilder ft = new StringBuilder();
            for(String cardType : repository.getInfoCardTypes()) {
                ft.append(cardType);
                ft.append(";");
            }

            repository.updatePreferences(repository.getLanguage(), repository.getDisplayName(),
                    ft.toString(), null, "Setting", completionListener);
        } else {
            repository.updatePreferences(repository.getLanguage(), null,
                    "", null, "Setting", completionListener);
        }


    }

    /**
     * Sends displayName as the new display name. When not logged in nothing is sent and
     * completionListener is never called.
     */
    public void saveSettingWithValue(String displayName, DataSource.CompletionCallback completionListener) {

        if(repository.getLoginResponse() != null) {
            StringBuilder ft = new StringBuilder();
            for(String cardType : repository.getInfoCardTypes()) {
                ft.append(cardType);
                ft.append(";");
            }

            repository.updatePreferences(repository.getLanguage(), displayName,
                    ft.toString(), null, "Setting", completionListener);
        }


    }

    /**
     * Same as saveSettings plus the push flag as "Y" or "N". When logged out the card types argument
     * is null, not "".
     */
    public void saveSettingWithFlag(boolean pushEnable, DataSource.CompletionCallback completionListener) {

        if(repository.getLoginResponse() != null) {
            StringBuilder ft = new StringBuilder();
            for(String cardType : repository.getInfoCardTypes()) {
                ft.append(cardType);
                ft.append(";");
            }

            repository.updatePreferences(repository.getLanguage(), repository.getDisplayName(),
                    ft.toString(), pushEnable ? "Y" : "N", "Setting", completionListener);
        } else {
            repository.updatePreferences(repository.getLanguage(), null,
                    null, pushEnable ? "Y" : "N", "Setting", completionListener);
        }


    }

    public boolean isNotChinese(Context context) {
        return !repository.isChinese();
    }

    /**
     * Sets the locale, then stores the same language as the repository's language.
     */
    public void setChineseLocale(Context context) {
        ClnEnv.setLocale(context, "ZH");
        repository.setLanguage("ZH");
    }

    public void setEnglishLocale(Context context) {
        ClnEnv.setLocale(context, "EN");
        repository.setLanguage("EN");
    }

}
