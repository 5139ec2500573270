package com.obmemex.corporate1o1o.activity;

import android.widget.CompoundButton;

import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.LiveChatHelper;

/**
 * Full-content switch. Each change is saved and live chat is refreshed.
 */
class SettingFullContentListener implements CompoundButton.OnCheckedChangeListener {

    final SettingActivity settingActivity;

    SettingFullContentListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The mode is saved before the chat URL reload so the reload sees the new value.
        ClnEnv.getInstance(settingActivity).setIsFullContentMode(isChecked);
        LiveChatHelper.getInstance(settingActivity, settingActivity).loadChatUrl();
    }

}
