/*
 * Dismisses the dialog and then finishes the owning GlobalDialog, so any button wired to this
 * listener ends that screen.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.DialogInterface;

class GlobalDialogClickListener implements DialogInterface.OnClickListener {
    private final GlobalDialog dialog;

    GlobalDialogClickListener(GlobalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        dialog.finish();
    }
}
