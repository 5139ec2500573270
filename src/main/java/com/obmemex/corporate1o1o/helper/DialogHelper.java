/*
 * Static builders for AlertDialogs that are shown as soon as they are built, from an Activity or a
 * Context. All but showCancelableDialog turn cancelling off, so only a button closes them.
 * Single-button messages get a listener that just dismisses, and callers pass their own listener
 * when a button must act.
 */
package com.obmemex.corporate1o1o.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obmemex.corporate1o1o.R;

public class DialogHelper {
	/**
	 * Same as showMessageWithButton, with the app's OK string on the button.
	 */
	public static void showMessage(Activity context, String message) {
        showMessageWithButton(context, message,context.getString(R.string.btn_ok));
	}

    public static void showMessageWithButton(Activity context, String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(buttonText, new ActivityDismissListener());
        builder.show();
    }

    public static void showConfirmDialog(Activity context, String message, String buttonText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(buttonText, listener);
        builder.show();
    }

    /**
     * The ok text and listener go on the negative button, while the cancel text goes on the
     * positive button, which only dismisses.
     */
    public static void showTwoButtonDialog(Activity context, String message, String ok, DialogInterface.OnClickListener listener, String cancel){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(ok, listener);
        builder.setPositiveButton(cancel, new NegativeDismissListener());
        builder.show();
    }

    /**
     * Same button layout as showTwoButtonDialog, but the cancel button runs cancelListener.
     */
    public static void showChoiceDialog(Activity activity, String message, String ok,
                                          DialogInterface.OnClickListener listener, String cancel, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setNegativeButton(ok, listener);
        builder.setPositiveButton(cancel, cancelListener);
        builder.show();
    }

    public static void showContextMessage(Context context, String message, String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(buttonText, new ContextDismissListener());
        builder.show();
    }

    /**
     * cancelable decides whether the back key may close the dialog without pressing a button.
     */
    public static void showCancelableDialog(Context context, String message, String ok, DialogInterface.OnClickListener listener, boolean cancelable){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        builder.setPositiveButton(ok, listener);
        builder.show();
    }

    public static void showTitledMessage(Context context, String title, String message, String ok) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(ok, new TitleDismissListener());
        builder.show();
    }
}
