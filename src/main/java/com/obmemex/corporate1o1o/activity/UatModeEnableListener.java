/*
 * Switches the app into UAT mode when the dialog button is pressed. It sets the flag and clears
 * the display name field and its saved preference. It then builds a new login presenter on a
 * freshly reset data source and reloads the live chat URL.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.DialogInterface;

import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.LiveChatHelper;
import com.obmemex.corporate1o1o.presenter.LoginPresenter;

class UatModeEnableListener implements DialogInterface.OnClickListener {
    private final LoginActivity activity;

    UatModeEnableListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClnEnv.getInstance(activity).setChgModeUAT(true);
        activity.displayNameInput.setText("");
        ClnEnv.getInstance(activity).setPref("PREF_DISPLAY_NAME", "");
        // Replacing the presenter routes later login calls through the reset data source instead
        // of the one in use before the switch.
        activity.loginPresenter = new LoginPresenter(DataSourceImpl.resetInstance(ClnEnv.getInstance(activity)), activity);
        LiveChatHelper.getInstance(activity, activity).loadChatUrl();
    }
}
