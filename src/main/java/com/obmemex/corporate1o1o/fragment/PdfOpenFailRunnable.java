/*
 * Runnable that first updates the loading indicator for the given BillSumFragment's activity and
 * then shows the open_pdf_fail error message there through ErrMsgHelper.
 */
package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;

class PdfOpenFailRunnable implements Runnable {
    final BillSumFragment fragment;

    PdfOpenFailRunnable(BillSumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LoadingHelper.getInstance(fragment.getActivity()).updateProgress();
        ErrMsgHelper.showErrorMessage(fragment.getActivity(), fragment.getString(R.string.open_pdf_fail));
    }
}
