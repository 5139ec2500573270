/*
 * Handles a bill status reply for one bill number and type on behalf of BillSumPresenter. A ready
 * status starts a PDF fetch through the presenter's pdfDownloader, and that fetch reports to the
 * presenter's downloadListener rather than here. An error reply goes straight to the view's
 * onBillSumError.
 */
package com.obmemex.corporate1o1o.presenter;

import android.util.Log;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.data.PdfUtils;
import com.obmemex.corporate1o1o.helper.entity.BillStatus;

class BillStatusPresenterCallback implements DataSource.BillStatusCallback {
    final BillSumPresenter owner;
    final String billNo;
    final String billType;

    BillStatusPresenterCallback(BillSumPresenter presenter, String billNo, String billType) {
        owner = presenter;
        this.billNo = billNo;
        this.billType = billType;
    }

    @Override
    public void onSuccess(BillStatus billStatus) {
        // Any exception while building the name or link, or while starting the download, is only
        // logged, so the view gets no callback in that case.
        try{
            // the PDF is only fetched once the bill is ready
            if("R".equals(billStatus.getBillStatus())) {
                String name = PdfUtils.buildPdfFileName(billNo, billType);
                String link = PdfUtils.getDownloadUrl(owner.dataSource.getEnv().getSession(), billNo, billType, owner.dataSource.getEnv().getAppversion(), owner.dataSource.getLanguage());
                owner.pdfDownloader.getOrDownloadFile(name, link, owner.downloadListener);
            }
        } catch (Exception e) {
            Log.e("BillSumPresenter", "onGetBillStatus -> get pdf file ERROR", e);
        }
    }

    @Override
    public void onError(String message, String code) {
        BillSumPresenter.BillSumView billSumView = owner.viewRef.get();
        if(billSumView != null) billSumView.onBillSumError(message, code);
    }
}
