package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;

/**
 * Updates the loading progress first, then shows the open_pdf_fail error through the stored
 * BillSumFragment.
 */
class PdfOpenFailRunnable implements Runnable {
    final BillSumFragment presenter;

    PdfOpenFailRunnable(BillSumFragment fragment) {
        presenter = fragment;
    }

    @Override
    public void run() {
        LoadingHelper.getInstance(presenter.getActivity()).updateProgress();
        ErrMsgHelper.showErrorMessage(presenter.getActivity(), presenter.getString(R.string.open_pdf_fail));
    }
}
