/*
 * Runnable that first updates the loading indicator for the given BillSumFragment's activity and
 * then opens the stored PDF file in that activity with PdfOpener.
 */
package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.gzmobile.utils.PdfOpener;

import java.io.File;

class OpenPdfRunnable implements Runnable {
    final BillSumFragment fragment;
    final File pdfFile;

    OpenPdfRunnable(BillSumFragment fragment, File file) {
        this.fragment = fragment;
        pdfFile = file;
    }

    @Override
    public void run()
    {
        LoadingHelper.getInstance(fragment.getActivity()).updateProgress();
        PdfOpener.openPdf(fragment.getActivity(), pdfFile);
    }
}
