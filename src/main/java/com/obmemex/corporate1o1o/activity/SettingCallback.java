/*
 * Shared completion callback for settings saves on SettingActivity: both outcomes advance the
 * loading helper, and only an error shows a message.
 */
package com.obmemex.corporate1o1o.activity;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;

class SettingCallback implements DataSource.CompletionCallback{

    final SettingActivity activity;

    SettingCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error_msg) {
        // Progress is updated first, so the indicator changes before the error message appears.
        LoadingHelper.getInstance(activity).updateProgress();
        ErrMsgHelper.showErrorMessage(activity, error_msg);
    }

    @Override
    public void onSuccess() {
        LoadingHelper.getInstance(activity).updateProgress();
    }
}
