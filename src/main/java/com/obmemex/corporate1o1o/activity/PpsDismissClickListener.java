/*
 * Dialog button listener that only closes the dialog it belongs to and leaves the PPS activity
 * open, whichever button was pressed.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.DialogInterface;

class PpsDismissClickListener implements DialogInterface.OnClickListener {

    final PPSActivity ppsActivity;

    PpsDismissClickListener(PPSActivity ppsActivity) {
        this.ppsActivity = ppsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
