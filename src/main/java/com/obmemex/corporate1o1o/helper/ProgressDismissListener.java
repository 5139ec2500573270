package com.obmemex.corporate1o1o.helper;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final LoadingHelper owner;

    ProgressDismissListener(LoadingHelper OWNER) {
        owner = OWNER;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.progressDialog = null;
    }
}
