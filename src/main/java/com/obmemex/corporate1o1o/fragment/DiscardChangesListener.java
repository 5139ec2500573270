/*
 * Dialog button handler that drops the user's edits: submitUpdate changed only a clone, so
 * populateForm refills the form from the unchanged billInfo, and then a discard message is shown.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.DialogInterface;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.DialogHelper;

class DiscardChangesListener implements DialogInterface.OnClickListener {
    final BillInfoFragment fragment;

    DiscardChangesListener(BillInfoFragment billInfoFragment) {
        this.fragment = billInfoFragment;
    }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.populateForm();
        DialogHelper.showMessage(fragment.getActivity(), fragment.getString(R.string.input_discard));
    }
}
