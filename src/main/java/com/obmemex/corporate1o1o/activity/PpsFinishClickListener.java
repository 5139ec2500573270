/*
 * Dialog button listener that closes the dialog and then finishes the given PPS activity,
 * whichever button was pressed.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.DialogInterface;

class PpsFinishClickListener implements DialogInterface.OnClickListener {

    final PPSActivity ppsActivity;

    PpsFinishClickListener(PPSActivity ppsActivity) {
        this.ppsActivity = ppsActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ppsActivity.finish();
    }

}
