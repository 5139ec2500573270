/*
 * Shows a pay-by-PPS screen: a web view with a wait placeholder, a confirm dialog, and a footer
 * that cycles through payment details. onCreate reads the account, amount, line of business and
 * brand from the intent extras. loadPaymentInfo then fills footerStrings and sets up the web view,
 * after which updateFooter shows the slot at index. Arrow taps in onClick move index round the
 * four slots, and a tap on the footer copies the account number while slot 1 is showing. index and
 * footerStrings are saved and restored with instance state, and back always goes through an exit
 * dialog.
 */
package com.obmemex.corporate1o1o.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.DialogHelper;
import com.obmemex.corporate1o1o.helper.WebViewOverrideUrl;

/**
 * PPS activity.
 */
public class PPSActivity extends LiveChatBaseActivity implements View.OnClickListener {
    private String className = PPSActivity.class.getName();
    String url = null;
    private String pendingValue = null;
    private TextView footerText;
    WebView webView;
    /**
     * Taken from the "LOB" extra, 0 when absent.
     */
    private int lineOfBusiness = 0;
    private String accountNumber;
    /**
     * From the "BRAND" extra; loadPaymentInfo reads the session's brand into a local of the same
     * name, not this field.
     */
    private String brand;
    /**
     * The footer cycles through footerStrings by index. Slot 0 is the merchant code, 1 the
     * account number, 2 is blank and 3 the bill amount.
     */
    private String[] footerStrings = new String[4];
    private String fallBackText = "";
    /**
     * Footer slot now shown, kept in 0..3 by the modulo steps in onClick.
     */
    private int index = 0;
    /**
     * While false, both arrows step over the blank slot 2.
     */
    private boolean showInvoice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pps_activity);
        this.url = getString(R.string.myhkt_pps_url);
        Toolbar toolbar = findViewById(R.id.toolbar);

        Context context = getBaseContext();
        ClnEnv.setLocale(context, ClnEnv.getInstance(this)
                .getAppLocale());

        setSupportActionBar(toolbar);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.myhkt_pps_paybypps));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setLogo(R.drawable.pps_small);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String defaultValue = "";
            // A missing "ACCTNUM" becomes an empty string, so the footer shows the label with no
            // number.
            accountNumber = bundle.getString("ACCTNUM") != null ? bundle
                    .getString("ACCTNUM") : defaultValue;
            // A missing "AMOUNT" reads as 0.0.
            double amount = bundle.getDouble("AMOUNT", 0.0D);
            // Bundle.getInt already yields 0 for a missing key, so this is simply the extra's
            // value or 0.
            lineOfBusiness = bundle.getInt("LOB") != 0 ? bundle
                    .getInt("LOB") : 0;
            brand = bundle.getString("BRAND") != null ? bundle
                    .getString("BRAND") : defaultValue;
            // This fills footerStrings, which must happen before updateFooter reads it below.
            loadPaymentInfo(accountNumber, amount);
        } else {
            // Without extras the footer is still built, with an empty account and a zero amount,
            // while accountNumber and brand stay null.
            loadPaymentInfo("", 0.0D);
        }
        findViewById(R.id.pps_footbar_doublearrow_left)
                .setOnClickListener(this);
        findViewById(R.id.pps_footbar_doublearrow_right)
                .setOnClickListener(this);
        footerText = (TextView) findViewById(R.id.pps_footbar_Txt);
        // The footer text is itself a click target, handled in onClick under pps_footbar_Txt.
        footerText.setOnClickListener(this);
        // Must run after footerText is assigned, since updateFooter writes to it.
        updateFooter();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // Android calls this after onCreate, so the saved slot and strings replace the ones
        // onCreate built.
        index = state.getInt("INDEX");
        footerStrings = state.getStringArray("STRINGARY");
        super.onRestoreInstanceState(state);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle state) {
        // Keeps the current slot and footer strings across recreation, to be read back in
        // onRestoreInstanceState.
        state.putInt("INDEX", index);
        state.putStringArray("STRINGARY", footerStrings);
        super.onSaveInstanceState(state);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStart()
     */
    @Override
    protected final void onStart() {
        super.onStart();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; it only opens the exit dialog.
        showExitDialog();
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pps_footbar_doublearrow_right:
                // Steps forward one slot with wraparound: from 1 the index becomes 2, and with
                // showInvoice false it jumps to 3; from 3, (3+1)%4 gives 0.
                index += 1;
                index %= 4;
                if (index == 2 && !showInvoice) {
                    index = 3;
                }
                updateFooter();
                break;
            case R.id.pps_footbar_doublearrow_left:
                // Adding 3 and taking mod 4 steps back one slot without going negative: from 0 it
                // gives 3, and from 3 it gives 2, which becomes 1 while showInvoice is false.
                index += 3;
                index %= 4;
                if (index == 2 && !showInvoice) {
                    index = 1;
                }
                updateFooter();
                break;
            case R.id.pps_footbar_Txt:
                // Only the account slot copies; the clip holds the bare accountNumber as both
                // label and text, not the labelled footer string.
                if (index == 1) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(accountNumber, accountNumber);
                    clipboard.setPrimaryClip(clip);
                    DialogHelper.showMessage(this,
                            getString(R.string.myhkt_pps_copyacctnum));
                }
                break;
        }
    }

    private void updateFooter() {
        // The copy icon sits at the right edge only on the account slot, the one slot a tap acts
        // on.
        if (index == 1) {
            footerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pps_btn_copy, 0);
        } else {
            footerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Guards the array read so an index past the end leaves the previous text in place.
        if (index < footerStrings.length) {
            footerText.setText(footerStrings[index]);
        }
    }

    /**
     * Builds the four footer strings, then sets up the web view and shows a confirm dialog whose
     * OK button gets a PpsOpenPageClickListener. The merchant code depends on the session: SIM
     * type "C" gives the O2F code when the brand is "O2F" and the 1010 code otherwise, "H" gives
     * the mobile code, and any other type leaves it empty.
     */
    private void loadPaymentInfo(String account, double amount) {
        ClnEnv clnEnv = ClnEnv.getInstance(getApplicationContext());
        String simType = clnEnv.getSession().getSimType();
        String brand = clnEnv.getSession().getBrand();
        String merchantId = "";
        if ("C".equalsIgnoreCase(simType)) {
            merchantId = "O2F".equalsIgnoreCase(brand) ? getString(R.string.myhkt_pps_merchantcode_o2f)
                    : getString(R.string.myhkt_pps_merchantcode_1010);
        } else if ("H".equalsIgnoreCase(simType)) {
            merchantId = getString(R.string.myhkt_pps_merchantcode_mob);
        }
        // Each slot is label, one space, value, for example the merchant-code label followed by
        // the chosen code.
        footerStrings[0] = String.format("%s %s",
                getString(R.string.myhkt_pps_merchantcode), merchantId);
        footerStrings[1] = String.format("%s %s",
                getString(R.string.qrcode_account_no), account);
        // Blank slot, reachable by the arrows only while showInvoice is true.
        footerStrings[2] = "";
        footerStrings[3] = String.format("%s %s",
                getString(R.string.qrcode_billAmount),
                ClnEnv.moneyFormat(amount));
        webView = findViewById(R.id.webview);
        WebSettings webSetting = webView.getSettings();
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewOverrideUrl(this));
        // Until another page is loaded, the web view shows the please_wait string as HTML.
        webView.loadData(getString(R.string.please_wait),
                "text/html; charset=utf-8", "utf-8");
        DialogHelper.showConfirmDialog(this,
                getString(R.string.myhkt_pps_enterweb),
                getString(R.string.btn_ok), new PpsOpenPageClickListener(this));

    }

    /**
     * Show exit dialog.
     */
    protected void showExitDialog() {
        // The positive button carries the "no" label and the negative button the "yes" label, each
        // wired to its own listener built on this activity.
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
        exitDialog.setMessage(getString(R.string.myhkt_pps_exitweb));
        exitDialog.setPositiveButton(getString(R.string.no),
                new PpsDismissClickListener(this));
        exitDialog.setNegativeButton(getString(R.string.yes),
                new PpsFinishClickListener(this));
        exitDialog.create().show();
    }

}
