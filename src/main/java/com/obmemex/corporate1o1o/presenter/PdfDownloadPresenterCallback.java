package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.FileDownloader;

import java.io.File;

class PdfDownloadPresenterCallback implements FileDownloader.DownloadListener {

    final BillSumPresenter owner;

    PdfDownloadPresenterCallback(BillSumPresenter billSumPresenter) {
        owner = billSumPresenter;
    }

    @Override
    public void onFailure(String fileName, String url) {
        BillSumPresenter.BillSumView billSumView = owner.viewRef.get();
        // The message is a string resource looked up through the app instance's context when the
        // failure happens.
        if(billSumView != null) billSumView.onBillError(owner.dataSource.getEnv().getContext().getString(R.string.myhkt_pdfnf));
    }

    @Override
    public void onSuccess(String fileName, String url, String filePath) {
        // The file at filePath is delivered. If that path is not a regular file, the view gets
        // neither a PDF nor an error.
        File file = new File(filePath);
        if(file.isFile()){
            BillSumPresenter.BillSumView billSumView = owner.viewRef.get();
            if(billSumView != null) billSumView.onBillPdfReady(file);
        }
    }
}
