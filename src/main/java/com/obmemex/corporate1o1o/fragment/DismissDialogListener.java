/*
 * Click listener that dismisses the dialog it was constructed with, whichever view it is attached
 * to.
 */
package com.obmemex.corporate1o1o.fragment;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final BillSumFragment fragment;
    final Dialog dialog;

    DismissDialogListener(BillSumFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
