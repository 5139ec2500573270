/*
 * Handles the push-notification switch on the settings screen. It stores the new state under
 * "pref_push", resets topic subscriptions, and sends the flag to the server, with
 * PushToggleCallback receiving the result.
 */
package com.obmemex.corporate1o1o.activity;

import android.widget.CompoundButton;

import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.FcmTopicManager;
import com.obmemex.corporate1o1o.helper.LoadingHelper;

class PushToggleListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity activity;

    PushToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The preference and topics change before the server call, so local state changes even if
        // saveSettingWithFlag fails.
        LoadingHelper.getInstance(activity).showDefaultProgress(activity);
        ClnEnv.getInstance(activity).setPref("pref_push", isChecked);
        FcmTopicManager.resetTopicSubscriptionsLegacy(activity);

        // Runs on every check change, including setChecked calls made in code while this listener
        // is attached.
        activity.settingPresenter.saveSettingWithFlag(isChecked, new PushToggleCallback(this));
    }
}
