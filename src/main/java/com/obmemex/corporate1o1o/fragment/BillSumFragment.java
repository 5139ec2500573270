/*
 * Shows an account's bill summary as a list of cells and offers the bill PDF, a payment QR dialog,
 * a PPS screen and a payment-methods web page. loadBill creates a BillSumPresenter and asks it for
 * bill sums once the view exists. The presenter answers through onBillSumLoaded, onBillSumUpdated
 * or onBillSumError, and the two success callbacks store the bill, fill items for the on-screen
 * list and fill qrItems for the QR dialog. Cell clicks then act on that stored bill. The PDF path
 * checks storage permission before calling the presenter, which reports back through
 * onBillPdfReady or onBillError.
 */
package com.obmemex.corporate1o1o.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import barcode.qr.encode.util.QrEncoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.PPSActivity;
import com.obmemex.corporate1o1o.cell.BillSummaryAdapter;
import com.obmemex.corporate1o1o.cell.CellItem;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.data.FileDownloader;
import com.obmemex.corporate1o1o.helper.AppUtils;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.DialogHelper;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LiveChatHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.entity.billsum.BillDateDTO;
import com.obmemex.corporate1o1o.helper.entity.billsum.BillSum;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.presenter.BillSumPresenter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * =====================================================
 *
 * @Description:
 *          Shows bill summary and enables PDF viewing.
 *
 * ======================================================
 */
public class BillSumFragment extends LiveChatFragment implements BillSumPresenter.BillSumView, View.OnClickListener {
    /**
     * Compared case-insensitively with the session brand in openPaymentMethods to choose between
     * the two URLs kept for each sim type and language.
     */
    public static String o2fBrand = "O2F";
    private ClnEnv clnEnv;
    private View dataSuccessLayout, errMsgLayout;
    private TextView errMsgText;
    private boolean isZh;
    /**
     * The last bill delivered by a success callback. It stays null until then, which lets loadBill
     * fetch and makes the QR click skip the dialog.
     */
    private BillSum bill;

    /**
     * Taken from the tag of the clicked PDF cell and passed with bill to the presenter when the
     * PDF is downloaded.
     */
    private BillDateDTO selectedBillDate;

    /*
     * ======================================================
     * Override
     * ======================================================
     */

    /**
     *
     * Description - fragment lifecycle method
     * Desc - initialize ui components
     *           - setup cell listview
     *           - setup ui references
     *
     * @param inflater
     * @param container
     * @param savedInstanceState - previous fragment state
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Tags live chat sessions opened from this screen with this source name, for the
        // LiveChatFragment base class.
        this.setChatSource("CPCS_BIL_SUM");
        clnEnv = ClnEnv.getInstance(getContext());

        // The container field lives as long as the fragment instance, so inflation and setupView
        // run only on the first call. Later calls return the same view tree, with the adapter and
        // its cells already in place.
        if (this.container == null) {
            this.container = (ViewGroup) inflater.inflate(R.layout.fragment_billsum_listview_container,
                    container, false);
            setupView();
        }
        return this.container;
    }

    /**
     *
     * Description - setup ui components
     *   - set app language
     *   - setup cell listview
     *   - setup ui references
     *
     * @postcondition ui components are initialized
     *
     */
    private void setupView() {
        isZh = clnEnv.isAppZh();

        // Cleared first so the container holds only the list layout added below as its single
        // child.
        container.removeAllViews();

        // Needs an attached activity, since getActivity() is dereferenced here.
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
	    View singleView = inflater.inflate(R.layout.fragment_billsum_listview,container, false);
	    container.addView(singleView);


        setupListView();

        // These lookups run after the list layout is added, so they find views inside it. The bill
        // callbacks switch between these two layouts.
        dataSuccessLayout = container.findViewById(R.id.data_success_lo);
        errMsgLayout = container.findViewById(R.id.err_msg_lo);
        errMsgText = (TextView) container.findViewById(R.id.err_msg_tv);
    }

    /**
     *
     * Description - setup cells
     *    - create custom view adapter
     *    - set list to custom view adapter
     *
     * @postcondition cells setup
     *
     */
    BillSummaryAdapter billSumAdapter;
    ListView billSumListView;
    ViewGroup container;

    /**
     * Cells for the main list. Each bill callback replaces this with a new list and hands it to
     * the adapter.
     */
    List<CellItem> items = new LinkedList<CellItem>();
    /**
     * Cells shown inside the QR dialog. showQrDialog reads whatever the last bill callback put
     * here.
     */
    List<CellItem> qrItems = new LinkedList<>();

	private void setupListView() {
        billSumListView = (ListView) container.findViewById(R.id.billSumListView);
        // A fresh empty list, so the adapter shows nothing until a bill callback calls setItems.
        items = new LinkedList<CellItem>();
        billSumAdapter = new BillSummaryAdapter(getActivity(), items, clnEnv);
        billSumListView.setAdapter(billSumAdapter);
    }

    /**
     *
     * Description - download the bill pdf once the permission for Access To Files
     *                    is granted, show a message when it is denied for good
     *
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // Only the first result is read, since requestBillPdf asks for a single permission. An
        // interrupted request delivers an empty array, and then nothing happens.
        if (grantResults.length > 0) {
            Log.i("BillSumFragment", grantResults[0] + "");
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadBillPdf();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // After a denial, a false rationale result means the system will not show the
                // prompt again, for example after "don't ask again". A message then says why the
                // PDF cannot be saved. Otherwise nothing is shown.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    DialogHelper.showMessage(getActivity(), getString(R.string.pdf_premission));
                }
            }
        }
    }
    
    /**
     *
     * Description - open the other payment methods page
     *               matching the sim type, brand and app language
     *
     * @param context - context used to start the browser
     *
     */
    public void openPaymentMethods(Context context) {
    	LoginResponse session = clnEnv.getSession();
    	
    	String webUrl;
    	
    	// Sim type "c" and every other sim type each have four URLs, chosen by app language and by
    	// whether the brand matches o2fBrand. A session must exist.
    	if("c".equalsIgnoreCase(session.getSimType())){
    		webUrl = clnEnv.isAppZh()?(o2fBrand.equalsIgnoreCase(session.getBrand())?AppConfig.PAYMENT_CSIM_TC_URL:AppConfig.PAYMENT_TC_URL):(o2fBrand.equalsIgnoreCase(session.getBrand())?AppConfig.PAYMENT_CSIM_EN_URL:AppConfig.PAYMENT_EN_URL);	
    	}else{
    		webUrl = clnEnv.isAppZh()?(o2fBrand.equalsIgnoreCase(session.getBrand())?AppConfig.PAYMENT_HSIM_TC_URL:AppConfig.PAYMENT_MOBILE_TC_URL):(o2fBrand.equalsIgnoreCase(session.getBrand())?AppConfig.PAYMENT_HSIM_EN_URL:AppConfig.PAYMENT_MOBILE_EN_URL);
	    }
	    
    	
    	// If no app can handle the URL, ActivityNotFoundException is only logged and the user sees
    	// nothing.
    	Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(webUrl));
		
		try { context.startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
    }

    /**
     * Fills both lists from a bill. The account number is shown as received, and a null payment
     * due date shows the "not applicable" text instead of a converted date. The lists are replaced
     * and the bill is stored even when the fragment is detached; only the view updates are
     * skipped.
     */
    @Override
    public void onBillSumUpdated(String type, BillSum bill) {
        items = new ArrayList<>();
        qrItems = new ArrayList<>();
        this.bill = bill;

        if (getActivity() == null) {
            return;
        }

        // Updates the loading indicator that loadBill started before the fetch.
        LoadingHelper.getInstance(getActivity()).updateProgress();

        dataSuccessLayout.setVisibility(View.VISIBLE);
        errMsgLayout.setVisibility(View.GONE);

        String dueDate;

        if(bill.getPymtDueDate() == null) {
            dueDate = getString(R.string.summary_not_applicable);
        } else {
            // Reformats the due date from the "yyyy-MM-dd HH:mm:ss" pattern to day/month/year.
            dueDate = AppUtils.convertDateFormat(bill.getPymtDueDate(), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy");
        }

        CellItem accountNo = new CellItem(3, getString(R.string.accountNo), bill.getAcctNum());
        CellItem mostRecentBillSum = new CellItem(getString(R.string.mostRecentBill), "");
        CellItem overdueAmount = new CellItem(getString(R.string.overdueAmount), ClnEnv.moneyFormat(bill.getOverdueAmt()));
        CellItem currentDue = new CellItem(getString(R.string.currentDueAmount), ClnEnv.moneyFormat(bill.getCurrOSBal()));
        CellItem dueDateBillsum = new CellItem(getString(R.string.dueDate), dueDate);
        CellItem totalAccountBalance = new CellItem(getString(R.string.totalAccountBalance), ClnEnv.moneyFormat(bill.getTotalOSBal()));
        CellItem referenceOnly = new CellItem(4, "", getString(R.string.forReferenceOnly));
        // Has no label or value. Its only setup is this fragment as click listener, so its clicks
        // reach onClick.
        CellItem getBillPdf = new CellItem(1, null, null);
        getBillPdf.clickListener = this;

        BillDateDTO[] billDates = bill.getBillDateList();

        // Built even when billDates is null or empty, but added to the list only when at least one
        // date exists.
        CellItem recentBillsItem = new CellItem.RecentBillsItem(billDates);
        recentBillsItem.clickListener = this;

        items.add(accountNo);
        items.add(mostRecentBillSum);
        items.add(overdueAmount);
        items.add(currentDue);
        items.add(dueDateBillsum);
        items.add(totalAccountBalance);
        items.add(referenceOnly);
        items.add(getBillPdf);
        if(billDates != null && billDates.length > 0){
        	items.add(recentBillsItem);
        }

        // items is a new object on every call, so the adapter has to take its list from setItems.
        billSumAdapter.setItems(items);

        // The QR dialog shows the same four cell objects that the main list holds.
        qrItems.add(accountNo);
        qrItems.add(overdueAmount);
        qrItems.add(currentDue);
        qrItems.add(dueDateBillsum);
    }

    /**
     * Shows a full-screen dialog with a brand logo, the qrItems list and a QR code built from the
     * account number and amount. simType and billDate are accepted but not read.
     */
    public void showQrDialog(Activity act, String simType, String brand, String billDate,
                             String acctNum, double amt) {
        Dialog dialog;
        Rect visibleRect = new Rect();
        Window window = act.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        int statusBarHeight = visibleRect.top;
        int contentViewTop =  window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        int titleBarHeight = Math.abs(contentViewTop - statusBarHeight);
        // Translucent, title-less theme. With cancelling turned off for both back and outside
        // touch, the close button is the only way out.
        dialog = new Dialog(act, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_7eleven, null);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

		ImageView closeButton = (ImageView) dialog.findViewById(R.id.dialog_7eleven_close);
		closeButton.setImageResource(R.drawable.btn_close);

        ImageView lob = (ImageView) dialog.findViewById(R.id.dialog_7eleven_lob);

        int resId;

        // Only this exact brand string, ignoring case, gets the first logo. Any other brand,
        // including null, gets the other one.
        if ("HKT".equalsIgnoreCase(brand)) {
			resId = R.drawable.logo_csl;
        } else {
			resId = R.drawable.logo_1010;
        }

		lob.setImageResource(resId);

        // A separate adapter over qrItems, so the dialog list does not touch the main list's
        // adapter.
        BillSummaryAdapter billSumAdapter = new BillSummaryAdapter(getActivity(), qrItems, clnEnv);
        ListView qrListView = (ListView) dialog.findViewById(R.id.qr_dialog_lv);
        qrListView.setAdapter(billSumAdapter);

        String billTypeStr;

        billTypeStr = getString(R.string.qrcode_bill_type_mobile);

        // A negative amount is clamped to zero before formatting.
        String amount = AppUtils.formatDecimal(amt < 0 ? 0.0 : amt, 2);

        // Strips the decimal point so only digits remain. For example, a formatted "12.50" becomes
        // "1250".
        amount = amount.replaceAll("\\.", "");

        // left-pad the amount in cents with zeros to 10 digits
        char[] paddedAmount = "0000000000".toCharArray();
        char[] amountDigits = amount.toCharArray();

        int lengthAmount = amount.length();
        // For "1250", the length is 4 and the difference is 6. The loop fills positions 6 to 9
        // from amountDigits 0 to 3, giving "0000001250". The digit string must be at most 10
        // characters long.
        int lengthAmountDiff = 10 - lengthAmount;

        for (int i = lengthAmountDiff; i < 10; i++) {
            paddedAmount[i] = amountDigits[i - 10 + lengthAmount];
        }

        // The payload is a fixed prefix, the bill-type text, the account number and the 10-digit
        // amount, joined with no separators.
        String qrCodeStr = String.format("%s%s%s%s", "055", billTypeStr, acctNum, String.valueOf(paddedAmount));

        QrEncoder qrCodeEncoder = new QrEncoder(act, "",
                qrCodeStr, null,
                "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(),
                360);

        // If encoding throws WriterException, the error is logged and the dialog is still shown,
        // without the code image.
        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            ImageView qrCodeIv = (ImageView) dialog.findViewById(R.id.dialog_7eleven_qrcode_iv);
            qrCodeIv.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // The close button is wired to DismissDialogListener with this fragment and the dialog.
        closeButton.setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.show();
    }

    /*
     * ======================================================
     * Interface - BillSumView
     * ======================================================
     */

	public boolean isSpecialCode;

	/**
	 * Replaces any menu items with the chat-only app bar menu. The icon is kept in chatIcon so
	 * tintChatIcon can colour it by whether LiveChatHelper has a web view.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu,MenuInflater inflater){
		menu.clear();
		inflater.inflate(R.menu.appbar_chat,menu);
		chatIcon = menu.findItem(R.id.chat).getIcon();
		this.tintChatIcon(LiveChatHelper.getInstance(getActivity().getApplicationContext(),getActivity()).hasWebView());
	}


	/**
	 * The PDF is opened through runOnUiThread, so OpenPdfRunnable touches views on the main thread
	 * whatever thread calls back. Nothing happens when the fragment is detached.
	 */
	@Override
    public void onBillPdfReady(final File file) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new OpenPdfRunnable(this, file));
    }

    /**
     * Fills the lists like onBillSumUpdated, but formats the account number and shows total charge
     * and current balance. The QR list is built from new cells: service type, last bill date,
     * account number, bill type and amount.
     */
    @Override
    public void onBillSumLoaded(String type, BillSum bill) {
        items = new LinkedList<CellItem>();
        qrItems = new ArrayList<>();

        this.bill = bill;

        if (getActivity() == null) {
            return;
        }

        LoadingHelper.getInstance(getActivity()).updateProgress();

        dataSuccessLayout.setVisibility(View.VISIBLE);
        errMsgLayout.setVisibility(View.GONE);


        CellItem accountNo = new CellItem(3, getString(R.string.accountNo), AppUtils.formatAccountNumber(bill.getAcctNum()));
        CellItem mostRecentBillSum = new CellItem(getString(R.string.mostRecentBill), "");
        CellItem totalCharge = new CellItem(getString(R.string.totalCharge), ClnEnv.moneyFormat(bill.getTotalOSBal()));
        // Converts the due date from the "yyyy-MM-dd HH:mm:ss" pattern to day/month/year.
        CellItem dueDate = new CellItem(getString(R.string.dueDate), AppUtils.convertDateFormat(bill.getPymtDueDate(), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"));
        CellItem currentBalance = new CellItem(getString(R.string.currentBalance), ClnEnv.moneyFormat(bill.getCurrOSBal()));
        CellItem referenceOnly = new CellItem(4, "", getString(R.string.forReferenceOnly));
        CellItem getBillPdf = new CellItem(1, null, null);
        getBillPdf.clickListener = this;
        
        BillDateDTO[] billDates = bill.getBillDateList();
        
        CellItem recentBillsItem = new CellItem.RecentBillsItem(billDates);
        recentBillsItem.clickListener = this;
        
        items.add(accountNo);
        items.add(mostRecentBillSum);
        items.add(totalCharge);
        items.add(dueDate);
        items.add(currentBalance);
        items.add(referenceOnly);
        items.add(getBillPdf);
        
        if(billDates != null && billDates.length > 0){
        	items.add(recentBillsItem);
        }

        billSumAdapter.setItems(items);

        String brand = ClnEnv.getInstance(getActivity()).getSession().getBrand();
        String serviceType;

        // One brand string, ignoring case, gets a fixed label. Every other brand gets the resource
        // text.
        if ("1010".equalsIgnoreCase(brand)) {
            serviceType = "1O1O";
        } else {
            serviceType = getString(R.string.myhkt_qrcode_servicetype_mob);
        }

        qrItems.add(new CellItem(getString(R.string.qrcode_servicetype), serviceType));
        qrItems.add(new CellItem(getString(R.string.qrcode_billDate),
                AppUtils.convertDateFormat(bill.getLastBillDate(), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy")));
        qrItems.add(new CellItem(getString(R.string.accountNo), AppUtils.formatAccountNumber(bill.getAcctNum())));
        qrItems.add(new CellItem(getString(R.string.qrcode_billType), getString(R.string.qrcode_bill_type_mobile)));

        // A negative current balance is shown as 0 in the dialog.
        double currOSBal = bill.getCurrOSBal();

        if (currOSBal < 0) {
            currOSBal = 0;
        }

        qrItems.add(new CellItem(getString(R.string.qrcode_billAmount), ClnEnv.moneyFormat(currOSBal)));
    }

    /**
     * Records whether errMsg equals one code. While isSpecialCode is set, loadBill skips fetching,
     * until a later error with another code clears it. The type text is used both for the popup
     * and for the inline error, and the data layout is hidden.
     */
    @Override
    public void onBillSumError(String type, String errMsg) {
        if (getActivity() == null) {
            return;
        }

        if ("060".equals(errMsg)) {
            isSpecialCode = true;
        } else {
            isSpecialCode = false;
        }

        LoadingHelper.getInstance(getActivity()).updateProgress();
        ErrMsgHelper.showErrorMessage(getActivity(), type);
        dataSuccessLayout.setVisibility(View.GONE);
        errMsgLayout.setVisibility(View.VISIBLE);
        errMsgText.setText(type);
    }

    @Override
    public void onBillError(String error) {

        if (getActivity() == null) {
            return;
        }

        // Reports the PDF failure on the main thread through PdfOpenFailRunnable.
        getActivity().runOnUiThread(new PdfOpenFailRunnable(this));
    }

    /*
     * ======================================================
     * Interface - OnClickListener
     * ======================================================
     */

    /**
     *
     * Description - handle click event on ui components
     *   - get pdf
     *   - show 7-11 qr code
     *   - open pps or other payment methods
     *
     * @param view - clicked to process
     *
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.billPdf:
                // The PDF cell's tag must be a BillDateDTO or null, or the cast throws
                // ClassCastException.
                selectedBillDate = (BillDateDTO) view.getTag();
                requestBillPdf();
                break;
            case R.id.payBillsAt711:
                // The dialog opens only once a bill is loaded, but the analytics event below is
                // logged either way.
                if (bill != null) {
                    LoginResponse session = clnEnv.getSession();
                    showQrDialog(getActivity(), session.getSimType(), session.getBrand(), bill.getLastBillDate(),
                            bill.getAcctNum(),bill.getCurrOSBal());
                }
                AnalyticsTracker.logSelectContent(getActivity(), "bill", "button", "View 7-11 QR Code");
                break;
                
             case R.id.payBillsAtPPS:
            	 // openPpsScreen reads bill without a check, so this click needs a loaded bill.
            	 openPpsScreen();
                 AnalyticsTracker.trackScreen(getActivity(), "PPS Screen");
                 break;
                 
             case R.id.otherPayMethods:
            	 openPaymentMethods(getActivity());
            	 AnalyticsTracker.logSelectContent(getActivity(), "bill", "button", "View Other Payment Method");
                 break;
        }
    }
    
    /**
     * If write storage permission is missing, asks the host activity with request code 101, and
     * the download waits for onRequestPermissionsResult. Otherwise it downloads right away.
     */
    public void requestBillPdf() {
        if (ContextCompat.checkSelfPermission(this.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this.getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    101);
        } else {
            downloadBillPdf();
        }
    }
    
    /**
     * Shows progress and hands bill and selectedBillDate to the presenter. presenter is created in
     * loadBill, so loadBill must have fetched first. The result arrives through onBillPdfReady or
     * onBillError.
     */
    public void downloadBillPdf() {
        LoadingHelper.getInstance(getActivity()).showDefaultProgress(getActivity());
        presenter.checkAndOpenBillPdf(bill, selectedBillDate);
        
        AnalyticsTracker.logSelectContent(getActivity(), "bill", "button", "View Bill pdf");
    }

    /**
     * Starts PPSActivity with the extras ACCTNUM, AMOUNT and BRAND. The amount is the current
     * balance, with negatives sent as 0.
     */
    void openPpsScreen() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), PPSActivity.class);
		Bundle b = new Bundle();

		b.putString("ACCTNUM", bill.getAcctNum());

		double currOSBal = bill.getCurrOSBal();

		if (currOSBal < 0) {
			currOSBal = 0;
		}

		b.putDouble("AMOUNT", currOSBal);
		b.putString("BRAND", ClnEnv.getInstance(getActivity()).getSession().getBrand());
		intent.putExtras(b);
		startActivity(intent);
	}
    
    /*
     * ====================================================== 
     * Presenter
     * ======================================================
     */

    BillSumPresenter presenter;

    /**
     *
     * Description - presenter to load bill data view for user,
     *               retried later while the view is not created yet
     *
     */
    public void loadBill() {
        // Until the view exists, posts BillSummaryLoadRunnable with a 100 ms delay on a Handler
        // tied to the calling thread's looper.
        if (this.container == null) {
            new Handler().postDelayed(new BillSummaryLoadRunnable(this), 100);
        } else {
            // Fetches only when no special error code was recorded and no bill is loaded yet, so
            // repeated calls after a success do nothing. Each fetch creates a new presenter and
            // FileDownloader.
            if (!isSpecialCode) {
                if (bill == null) {
                    LoadingHelper.getInstance(getActivity()).showProgress(getActivity(), getActivity().getString(R.string.usage_loading_msg));
                    presenter = new BillSumPresenter((DataSourceImpl) DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this, new FileDownloader(getActivity(), null));
                    presenter.fetchBillSums();
                }
            }
        }
    }
}
