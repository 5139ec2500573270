package com.obmemex.corporate1o1o.activity;

import android.content.DialogInterface;

/**
 * Dialog button that closes the dialog and reloads ppsActivity.url in its web view.
 */
class PpsRetryClickListener implements DialogInterface.OnClickListener {

    final PPSActivity ppsActivity;

    PpsRetryClickListener(PPSActivity ppsActivity) {
        this.ppsActivity = ppsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Runs after dismiss, so the retry reloads the same url.
        ppsActivity.webView.loadUrl(ppsActivity.url);
    }

}
