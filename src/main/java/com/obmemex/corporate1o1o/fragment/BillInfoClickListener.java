/*
 * Handles a dialog button press by showing a loading indicator and handing the bill info it was
 * built with to the fragment's presenter to be saved.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.DialogInterface;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillInfo;

class BillInfoClickListener implements DialogInterface.OnClickListener {
    final BillInfoFragment2 fragment;
    final BillInfo billInfo;

    BillInfoClickListener(BillInfoFragment2 fragment, BillInfo billInfo) {
        this.fragment = fragment;
        this.billInfo = billInfo;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The progress is shown before the save call starts, and nothing in this class hides it
        // again.
        LoadingHelper.getInstance(fragment.getActivity()).showProgress(fragment.getActivity(), fragment.getActivity().getString(R.string.usage_loading_msg));
        fragment.presenter.saveBillInfo(billInfo);
    }
}
