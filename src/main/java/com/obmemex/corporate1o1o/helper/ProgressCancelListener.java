package com.obmemex.corporate1o1o.helper;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final LoadingHelper owner;

    ProgressCancelListener(LoadingHelper OWNER) {
        this.owner = OWNER;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.progressDialog = null;
        owner.reset();
    }
}
