/*
 * When the user cancels the progress dialog, drops LoadingHelper's reference and zeroes its
 * counters, so the next show starts counting from one.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final LoadingHelper owner;

    ProgressCancelListener(LoadingHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.progressDialog = null;
        owner.reset();
    }
}
