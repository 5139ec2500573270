/*
 * On dismiss, only drops LoadingHelper's dialog reference; the counters are left to
 * dismissProgress and updateProgress.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final LoadingHelper owner;

    ProgressDismissListener(LoadingHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.progressDialog = null;
    }
}
