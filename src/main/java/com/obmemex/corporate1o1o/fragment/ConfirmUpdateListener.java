/*
 * Dialog button handler that sends the edited BillInfo copy built by BillInfoFragment to the
 * fragment's presenter for saving.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.DialogInterface;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillInfo;

class ConfirmUpdateListener implements DialogInterface.OnClickListener {
    final BillInfo billInfo;
    final BillInfoFragment fragment;

    ConfirmUpdateListener(BillInfoFragment fragment, BillInfo billInfo) {
        this.fragment = fragment;
        this.billInfo = billInfo;
    }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        // Progress is shown before the request; the fragment's result callbacks, such as
        // onBillInfoSaved and onMessage, call updateProgress when the response arrives.
        LoadingHelper.getInstance(fragment.getActivity()).showProgress(fragment.getActivity(), fragment.getActivity().getString(R.string.usage_loading_msg));
        fragment.presenter.saveBillInfo(billInfo);
    }
}
