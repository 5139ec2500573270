/*
 * Dialog button handler that links the PPS notice to the PPS screen's web view. It reads both the
 * view and the target URL from the activity only when pressed, so it uses their values at that
 * moment.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.DialogInterface;

/**
 * Confirm button of the PPS notice: closes the dialog and loads ppsActivity.url, the PPS payment
 * page, in its web view.
 */
class PpsOpenPageClickListener implements DialogInterface.OnClickListener {

    final PPSActivity ppsActivity;

    PpsOpenPageClickListener(PPSActivity ppsActivity) {
        this.ppsActivity = ppsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Runs after dismiss; the page replaces the please-wait placeholder.
        ppsActivity.webView.loadUrl(ppsActivity.url);
    }

}
