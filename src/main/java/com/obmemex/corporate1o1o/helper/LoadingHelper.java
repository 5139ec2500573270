/*
 * Keeps one app-wide progress dialog shown while a count of pending tasks is above zero. Each show
 * adds one to the count and reuses a dialog that is already showing. Each unforced dismiss takes
 * one away and closes the dialog at zero. A forced dismiss closes it and zeroes the counters at
 * once. The dialog's cancel and dismiss listeners clear the stored reference, so the next show
 * builds a new dialog.
 */
package com.obmemex.corporate1o1o.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.obmemex.corporate1o1o.R;

public class LoadingHelper {
    private static boolean debug;
    private static LoadingHelper instance;
    ProgressDialog progressDialog = null;
    /**
     * Shows not yet matched by a dismiss. maxCount is set equal to it on every increment and never
     * lowered by a decrement, so it stays at least as large.
     */
    private int pendingCount = 0;
    private int maxCount = 0;

    private LoadingHelper(Context context) {
        debug = context.getResources().getBoolean(R.bool.DEBUG);
    }

    public synchronized static LoadingHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LoadingHelper(context);
        }
        return instance;
    }

    public final void reset() {
        pendingCount = 0;
        maxCount = 0;
    }

    public final void showProgress(Context context, String message) {
        showProgressDialog(context, true, message);
    }

    public final void showPleaseWait(Context context, boolean isCancelable) {
        showProgressDialog(context,
                isCancelable,
                context.getString(R.string.please_wait));
    }

    public final void showProgressDialog(
            Context context,
            boolean isCancelable, String message) {
        try {
            // Counted before the dialog is checked, so a show while a dialog is visible only adds
            // to the count and returns.
            incrementPending();
            if (progressDialog != null) {
                Log.i("ProgressDialog", "not null");
                if (progressDialog.isShowing()) {
                    Log.i("ProgressDialog", "showing");
                    return;
                } else {
                    Log.i("ProgressDialog", "dis");
                    // A dialog that exists but is not showing: the decrement cancels the increment
                    // above, closing and resetting at zero, and the next increment counts this
                    // show again. Starting from 0 the count goes 1, 0, 1, and a new dialog is then
                    // created.
                    updateProgress();
                    incrementPending();
                }
            }
            Log.i("ProgressDialog", "create");
            // ProgressDialog.show creates and shows the dialog; because cancelable is passed as
            // false here, the requested setting is applied on the next line.
            progressDialog = ProgressDialog.show(context, "", message, true, false);
            progressDialog.setCancelable(isCancelable);
            Log.i("ProgressDialog", progressDialog != null ? System.identityHashCode(progressDialog) +
                    "not null" : System.identityHashCode(progressDialog) + "null");
            progressDialog.setProgress(0);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();//setup and show the animation construct elements in progress dialog
            progressDialog.setOnDismissListener(new ProgressDismissListener(this));
            progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        } catch (Exception e) {
            if (debug) {
                e.printStackTrace();
            }
            // Any failure while showing falls back to a forced dismiss, which zeroes the counters
            // so later calls start fresh.
            dismissProgress(true);
        }
    }

    /**
     * Forced closes the dialog no matter how many shows are pending. Unforced counts one show as
     * finished and closes only when none remain.
     */
    public final void dismissProgress(boolean forced) {
        try {
            if (forced) {
                if (progressDialog != null) {
                    progressDialog.dismiss();//dismiss the dialog
                    progressDialog = null;
                }
                reset();
            } else {
                updateProgress();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public final void updateProgress() {
        try {
            decrementPending();
            if (getPendingCount() <= 0) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                reset();
            } else {
                // maxCount is at least pendingCount here, so it is not zero. After three shows
                // (max 3), one update leaves 2 pending and gives 2*100/3 = 66.
                int percentage = pendingCount * 100 / maxCount;
                if (progressDialog != null) {
                    progressDialog.setProgress(percentage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showDefaultProgress(Context context) {
        showPleaseWait(context, true);
    }

    public final int getPendingCount() {
        return pendingCount;
    }

    public final void decrementPending() {
        pendingCount--;
    }

    public final void incrementPending() {
        // A count driven below zero by extra dismisses is clamped back to zero first, so the next
        // show starts at one.
        if (pendingCount <= 0) {// reset counters when nothing is pending
            pendingCount = 0;
            maxCount = 0;
        }
        pendingCount++;
        maxCount = pendingCount;
    }
}
