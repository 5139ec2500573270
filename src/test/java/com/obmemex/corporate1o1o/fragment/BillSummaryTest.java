/*
 * Drives the Bill Summary tab of MainActivity after a login. It checks the summary rows, the
 * storage permission and PDF download flow, the payment buttons (otherPayMethods web pages,
 * PPSActivity and the payBillsAt711 QR dialog), bill status polling, and row reuse while
 * scrolling. Native graphics mode makes the QR bitmap hold real pixels that zxing can decode.
 * Download tests call storageAsOnAndroid first, so the file written and the FileProvider URI point
 * at the same place. Account 61234567 has the C100200300 bills and 52345678 the H500600700 bills.
 */
package com.obmemex.corporate1o1o.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.MainActivity;
import com.obmemex.corporate1o1o.activity.PPSActivity;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.entity.billsum.BillDateDTO;
import com.obmemex.corporate1o1o.helper.entity.billsum.BillSum;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** My Account > Bill Summary with the stand-in's bills: rows, bill PDF, 7-Eleven QR, PPS and other payment methods. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the QR bitmap is read back pixel by pixel
public class BillSummaryTest {

    /**
     * Matches the dd/MM/yyyy dates shown in the summary and QR rows.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** Starts the app, logs in from the My Account tab as a user does, and opens the Bill Summary tab. */
    private MainActivity openBillSummary(String mrt, String pin) throws Exception {
        MainActivity main = AppRun.launch(null).get();
        AppRun.logInFromMyAccount(main, mrt, pin);
        AppRun.settle();
        main.findViewById(R.id.button2).performClick();
        // More than 10 visible texts in the list means the summary has loaded. On failure, the
        // message lists what the pager shows instead.
        boolean shown = AppRun.until(() -> texts(main.findViewById(R.id.billSumListView)).size() > 10);
        assertTrue("bill summary: " + texts(main.findViewById(R.id.mViewPager)), shown);
        // Drains every activity started so far. Later getNextStartedActivity calls then return
        // only what the test itself triggers.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        return main;
    }

    /**
     * Host only: Robolectric puts the public Downloads outside external storage (Android has it inside),
     * and FileProvider's static roots would still name an earlier test's temporary directory.
     */
    private static void storageAsOnAndroid() throws Exception {
        // Roots the public directories at external storage, so Downloads resolves under it as the
        // FileProvider paths expect.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // sCache is FileProvider's private static map of path strategies. Clearing it makes the
        // next URI be built from the current directories.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private static BillSumFragment billSum(MainActivity main) {
        BillSumFragment billSum = null;
        // Fails with NullPointerException if the tab content holds no fragment. Returns the last
        // BillSumFragment found, or null if there is none.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof BillSumFragment) billSum = (BillSumFragment) f;
        }
        return billSum;
    }

    /**
     * A depth-first walk that keeps child order. It checks each view's own visibility only, so a
     * visible TextView inside an invisible parent is still collected. Buttons count too, being
     * TextViews.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /**
     * Rows are the children of pdfContainer in order, newest bill first, as the title check below
     * expects.
     */
    private static List<View> billRows(MainActivity main) {
        List<View> rows = new ArrayList<>();
        ViewGroup pdfs = main.findViewById(R.id.pdfContainer);
        for (int i = 0; i < pdfs.getChildCount(); i++) rows.add(pdfs.getChildAt(i));
        return rows;
    }

    @Test
    public void cSimBillSummaryShowsBillsAndOpensThePdfOfATappedBill() throws Exception {
        storageAsOnAndroid();
        MainActivity main = openBillSummary("61234567", "1234");
        LocalDate month = LocalDate.now().withDayOfMonth(1);
        List<String> rows = texts(main.findViewById(R.id.billSumListView));
        // stand-in: this month's bill 412.50 unpaid, last month's 388 unpaid (overdue), older ones paid
        assertEquals(List.of("Account no.", "C100200300", "Most recent bill", "", "Overdue amount", "$388.00",
                "Current due amount", "$412.50", "Due date", month.plusDays(21).format(DMY),
                "Total account balance", "$800.50", "For reference only"), rows.subList(0, 13));
        List<View> bills = billRows(main);
        assertEquals(4, bills.size());
        for (int i = 0; i < 4; i++) {
            // Row i is titled with the month i months before this one, in MM/yyyy.
            assertEquals(month.minusMonths(i).format(DateTimeFormatter.ofPattern("MM/yyyy")),
                    ((TextView) bills.get(i).findViewById(R.id.billTitle)).getText().toString());
        }

        String billDate = month.minusMonths(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        // BASIC_ISO_DATE gives yyyyMMdd, so the file name is the account number, an underscore,
        // that date, and ".pdf".
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "C100200300_" + billDate + ".pdf");
        // Removes any copy from an earlier run, so the read at the end can only see this download.
        pdf.delete();
        bills.get(1).performClick();
        // Tapping a bill first asks for WRITE_EXTERNAL_STORAGE with request code 101. The test
        // grants it and then delivers the result itself.
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        // The permission request is recorded as a started activity. It is consumed here so the
        // next one is the chooser.
        shadowOf(main).getNextStartedActivity(); // the permission request
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(AppRun.until(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_VIEW of a FileProvider content URI under the download path,
        // with read permission granted.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.obmemex.corporate1o1o.fileprovider/download/C100200300_" + billDate + ".pdf", view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The downloaded file is read as US-ASCII to check the PDF header and the account and bill
        // date text.
        String body = new String(Files.readAllBytes(pdf.toPath()), "US-ASCII");
        assertTrue(body.startsWith("%PDF"));
        assertTrue(body.contains("Account number: C100200300"));
        assertTrue(body.contains("Bill date: " + month.minusMonths(1).format(DMY)));
    }

    @Test
    public void refusedStoragePermissionShowsTheMessageAndDownloadsNothing() throws Exception {
        MainActivity main = openBillSummary("61234567", "1234");
        billRows(main).get(2).performClick();
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The denial is delivered by hand, as in the grant case. The message dialog shows up after
        // pending work runs.
        AppRun.settle();
        assertEquals("Please allow storage access to download the bill.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Only the permission request was started. Nothing opens a file after a denial.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cSimPaysByPpsWithAccountAndAmountOrOpensItsPaymentMethodsPage() throws Exception {
        MainActivity main = openBillSummary("61234567", "1234");
        // payBillsAt711 is INVISIBLE for this account, while PPS and other methods stay usable.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.payBillsAt711).getVisibility());
        assertEquals("Other payment methods", ((TextView) main.findViewById(R.id.otherPayMethods)).getText().toString());
        main.findViewById(R.id.otherPayMethods).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://brand.example/e/payment_method_e", web.getDataString());

        main.findViewById(R.id.payBillsAtPPS).performClick();
        Intent ppsIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PPSActivity.class.getName(), ppsIntent.getComponent().getClassName());
        assertEquals("C100200300", ppsIntent.getStringExtra("ACCTNUM"));
        // The PPS amount is the current due of 412.50, not the overdue 388 or the 800.50 total.
        assertEquals(412.5, ppsIntent.getDoubleExtra("AMOUNT", -1), 0.001);
        PPSActivity pps = Robolectric.buildActivity(PPSActivity.class, ppsIntent).setup().get();
        TextView footer = pps.findViewById(R.id.pps_footbar_Txt);
        // Each left-arrow tap moves the footer to its next text: merchant code, then bill amount,
        // then account number.
        assertEquals("Merchant code: 9001", footer.getText().toString());
        pps.findViewById(R.id.pps_footbar_doublearrow_left).performClick();
        assertEquals("Bill amount $412.50", footer.getText().toString());
        pps.findViewById(R.id.pps_footbar_doublearrow_left).performClick();
        assertEquals("Account no.: C100200300", footer.getText().toString());
        // the entry dialog's OK loads the PPS page; a tap on the account number copies it
        android.app.AlertDialog enter = ShadowAlertDialog.getLatestAlertDialog();
        WebView webView = pps.findViewById(R.id.webview);
        enter.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        assertEquals("https://service.example/pps/", shadowOf(webView).getLastLoadedUrl());
        footer.performClick();
        ClipboardManager clipboard = (ClipboardManager) pps.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("C100200300", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Account number copied.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void hSimShowsItsBillsAndA711QrCodeOfAccountAndAmount() throws Exception {
        MainActivity main = openBillSummary("52345678", "5678");
        // This account's latest bill is dated the 5th of last month, and the other rows are
        // derived from it.
        LocalDate latest = LocalDate.now().withDayOfMonth(5).minusMonths(1);
        assertEquals(List.of("Account no.", "H500600700", "Most recent bill", "", "Total charge", "$1,268.00",
                "Due date", latest.plusDays(21).format(DMY), "Current balance", "$1,268.00", "For reference only",
                "Pay at 7-Eleven", "Pay by PPS", "Other payment methods", latest.format(DateTimeFormatter.ofPattern("MM/yyyy")),
                latest.minusMonths(1).format(DateTimeFormatter.ofPattern("MM/yyyy")),
                latest.minusMonths(2).format(DateTimeFormatter.ofPattern("MM/yyyy"))), texts(main.findViewById(R.id.billSumListView)));
        main.findViewById(R.id.otherPayMethods).performClick();
        // H-SIM, brand O2F: the H-SIM page in the app's language
        assertEquals("http://www.carrier.example/" + (ClnEnv.getInstance(main).isAppZh() ? "tc" : "en") + "/Payment-Method-H-SIM",
                shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.payBillsAt711).performClick();
        AppRun.settle();
        Dialog qr = ShadowDialog.getLatestDialog();
        // The QR image is read back as ARGB pixels. HybridBinarizer turns them into black and
        // white, and decode throws NotFoundException if no code is found, which fails the test.
        Bitmap bmp = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.dialog_7eleven_qrcode_iv)).getDrawable()).getBitmap();
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        String payload = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
        // "055", the bill type, the account number, the amount in cents padded to 10 digits
        assertEquals("055MobileH5006007000000126800", payload);
        ListView qrRows = qr.findViewById(R.id.qr_dialog_lv);
        List<String> qrTexts = new ArrayList<>();
        // The QR rows are built with the adapter's getView, so every row is read whether or not it
        // is laid out.
        for (int i = 0; i < qrRows.getAdapter().getCount(); i++) qrTexts.addAll(texts(qrRows.getAdapter().getView(i, null, qrRows)));
        assertEquals(List.of("Service type", "Mobile", "Bill date", latest.format(DMY), "Account no.", "H500600700",
                "Bill type", "Mobile", "Bill amount", "$1,268.00"), qrTexts);
        qr.findViewById(R.id.dialog_7eleven_close).performClick();
        // The close button dismisses the dialog.
        assertFalse(qr.isShowing());
    }

    @Test
    public void billStatusCheckDownloadsAReadyBillAndShowsTheStandInsErrorForAnUnknownOne() throws Exception {
        storageAsOnAndroid();
        MainActivity main = openBillSummary("61234567", "1234");
        BillSumFragment billSum = billSum(main);
        String newest = LocalDate.now().withDayOfMonth(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        // a bill still being prepared is asked for again until it is ready (the stand-in: on the second ask)
        billSum.presenter.checkBillStatus("C100200300", newest);
        AppRun.settle(); // the looper's clock passes the 2 s between asks
        AppRun.settle();
        assertTrue(AppRun.until(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent view = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a view of the newest bill's PDF, so polling ended in a download.
        assertTrue(view.getDataString().endsWith("/C100200300_" + newest + ".pdf"));

        billSum.presenter.checkBillStatus("C100200300", "19990101");
        // isShown is false once the list or any ancestor is hidden. That is the sign the error
        // state has replaced the summary.
        assertTrue(AppRun.until(() -> main.findViewById(R.id.billSumListView).isShown() == false));
        // The same message is shown both in the page's err_msg_tv and in a dialog.
        assertEquals("The bill cannot be found.", ((TextView) billSum.getView().findViewById(R.id.err_msg_tv)).getText().toString());
        assertEquals("The bill cannot be found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    @Config(qualifiers = "+land") // a screen too short for all the rows
    public void scrolledBillSummaryRowsKeepTheirOwnLayouts() throws Exception {
        MainActivity main = openBillSummary("61234567", "1234");
        ListView list = main.findViewById(R.id.billSumListView);
        List<String> top = texts(list);
        // In landscape, the last row lies below the screen, so scrolling has to bind rows that
        // were off screen.
        assertTrue(list.getLastVisiblePosition() < list.getCount() - 1);
        // down to the pay-bill and recent bills rows and back up: each row reused only for its own kind
        for (int i = 0; i < 100 && list.canScrollList(1); i++) {
            list.scrollListBy(40);
        }
        // The payment row and all four bill rows are found after scrolling down.
        assertNotNull(list.findViewById(R.id.payBillsAtPPS));
        assertEquals(4, billRows(main).size());
        for (int i = 0; i < 100 && list.canScrollList(-1); i++) {
            list.scrollListBy(-40);
        }
        // Back at the top, the texts match the first ones, so no row showed another kind's layout.
        assertEquals(top, texts(list));
    }

    @Test
    public void aBillPdfTheServerDoesNotHaveEndsInAMessage() throws Exception {
        storageAsOnAndroid();
        MainActivity main = openBillSummary("61234567", "1234");
        BillSumFragment billSum = billSum(main);
        BillSum sum = new BillSum();
        sum.setAcctNum("C100200300");
        BillDateDTO unknown = new BillDateDTO();
        unknown.setBillDate("19990101");
        // A "R" status sends checkAndOpenBillPdf straight to the PDF request.
        unknown.setBillStatus("R");
        // The current dialog is kept so the wait below passes only when a new dialog appears.
        android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // a bill marked ready that the stand-in does not have: its PDF is answered with 404
        billSum.presenter.checkAndOpenBillPdf(sum, unknown);
        assertTrue(AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before));
        // Neither a file nor a started activity is left, so a 404 ends in a message only.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "C100200300_19990101.pdf").exists());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
