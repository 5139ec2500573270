/*
 * Handles the discard choice of a dialog: it closes the dialog, has the fragment refill its fields
 * through populateFields, then shows the input_discard message to the user.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.DialogInterface;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.DialogHelper;

class DiscardClickListener implements DialogInterface.OnClickListener {
    final BillInfoFragment2 fragment;

    DiscardClickListener(BillInfoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        fragment.populateFields();
        DialogHelper.showMessage(fragment.getActivity(), fragment.getString(R.string.input_discard));
    }
}
