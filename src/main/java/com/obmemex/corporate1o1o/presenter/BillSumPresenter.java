/*
 * Drives the bill-summary screen: it loads the account summary, and for a chosen bill either
 * fetches its PDF or asks the server for the bill's status. checkAndOpenBillPdf first validates
 * both inputs and the built file name, then branches on the bill status: "R" goes straight to the
 * downloader, and anything else goes to checkBillStatus. Results return through
 * BillSumPresenterCallback, BillStatusPresenterCallback and a single PdfDownloadPresenterCallback
 * shared by every download, all reporting to the weakly held view.
 */
package com.obmemex.corporate1o1o.presenter;

import android.util.Log;

import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.data.FileDownloader;
import com.obmemex.corporate1o1o.data.PdfUtils;
import com.obmemex.corporate1o1o.helper.entity.billsum.BillDateDTO;
import com.obmemex.corporate1o1o.helper.entity.billsum.BillSum;

import java.io.File;
import java.lang.ref.WeakReference;

public class BillSumPresenter {

    DataSourceImpl dataSource;
    WeakReference<BillSumView> viewRef;

    FileDownloader pdfDownloader;
    /**
     * Created once per presenter and reused for every getOrDownloadFile call.
     */
    FileDownloader.DownloadListener downloadListener = new PdfDownloadPresenterCallback(this);

    public interface BillSumView {
        void onBillSumLoaded(String mrt, BillSum billSums);

        void onBillSumError(String message, String errorCode);

        void onBillPdfReady(File localFile);

        void onBillError(String errMsg);
        void onBillSumUpdated(String mrt, BillSum billSum);
    }

    public BillSumPresenter(DataSourceImpl dataSourceImpl, BillSumView view, FileDownloader pdfDownloader) {
        dataSource = dataSourceImpl;
        viewRef = new WeakReference<>(view);
        this.pdfDownloader = pdfDownloader;
    }

    public void fetchBillSums() {
        dataSource.loadAccountSummary(new BillSumPresenterCallback(this));
    }

    public void checkAndOpenBillPdf(BillSum billSumData, BillDateDTO billDateDTO) {
        if (billSumData == null || billDateDTO == null) {
            Log.w("BillSumPresenter", "checkAndOpenBillPdf - billSumData=" + billSumData + ", billDateDTO=" + billDateDTO);
            return;
        }

        String acctNum = billSumData.getAcctNum();
        String billDate = billDateDTO.getBillDate();
        Log.d("BillSumPresenter", "checkAndOpenBillPdf - acctNum=" + acctNum + ", billDate=" + billDate);

        String filename = PdfUtils.buildPdfFileName(acctNum, billDate);
        // A null name stops the flow here, with no download and no status query.
        if (filename == null) {
            Log.e("BillSumPresenter", "INVALID filename !!! Do nothing !!");
            return;
        }

        if (billDateDTO.getBillStatus() != null && billDateDTO.getBillStatus().equals("R")) {
            // The URL combines the session and app version from the environment with the account,
            // the bill date and the current language.
            String downloadUrl = PdfUtils.getDownloadUrl(dataSource.getEnv().getSession(), acctNum, billDate, dataSource.getEnv().getAppversion(), dataSource.getLanguage());
            pdfDownloader.getOrDownloadFile(filename, downloadUrl, downloadListener);
        } else {
            checkBillStatus(acctNum, billDate);
        }
    }

    public void checkBillStatus(String acctNum, String billDate) {
        Log.e("BillSumPresenter", "get Bill Status");
        if (acctNum == null || billDate == null) {
            Log.e("BillSumPresenter", "acctNum = " + acctNum + " billDate = " + billDate);
            return;
        }
        // The callback is given acctNum and billDate along with the presenter.
        dataSource.loadBillStatus(acctNum, billDate, new BillStatusPresenterCallback(this, acctNum, billDate));
    }

}
