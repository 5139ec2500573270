/*
 * Completion handler for the push toggle request. It reaches the activity through the
 * PushToggleListener that created it and reports back through the shared LoadingHelper instance
 * and, on failure, ErrMsgHelper.
 */
package com.obmemex.corporate1o1o.activity;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;

/**
 * Completion for the push toggle request. Progress is updated on success and on failure, so the
 * loading state always moves on.
 */
class PushToggleCallback implements DataSource.CompletionCallback {

    /**
     * The activity is looked up through host.activity each time a callback runs, rather than being
     * stored here.
     */
    final PushToggleListener host;

    PushToggleCallback(PushToggleListener pushToggleListener) {
        this.host = pushToggleListener;
    }

    @Override
    public void onSuccess() {
        LoadingHelper.getInstance(host.activity).updateProgress();
    }

    @Override
    public void onError(String result) {
        // The result string from the request is passed unchanged as the message text.
        LoadingHelper.getInstance(host.activity).updateProgress();
        // The error message is shown after progress is updated.
        ErrMsgHelper.showErrorMessage(host.activity, result);
    }
}
