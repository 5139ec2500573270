/*
 * Shows a message from an intent as an alert that can only be closed with its OK button. Both
 * onCreate and onNewIntent call showDialog, which first dismisses any alert already shown, so a
 * new intent replaces the message instead of stacking another alert. onDestroy dismisses the alert
 * and clears the static instance, but only while it still points to this activity.
 */
package com.obmemex.corporate1o1o.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.obmemex.corporate1o1o.R;

/**
 * Activity that shows a single alert with the BUNDLE_MSG extra and closes when the alert is
 * cancelled. The static instance points to the latest created activity until it is destroyed.
 */
public class GlobalDialog extends Activity implements
                                           android.content.DialogInterface.OnCancelListener {

    /**
     * Read from R.bool.DEBUG in onCreate. It only controls the log line in onNewIntent.
     */
    private boolean    debugEnabled          = false;
    private static GlobalDialog  instance    = null;
    private AlertDialog       dialog         = null;
    private AlertDialog.Builder dialogBuilder;

    /**
     * The builder uses the static instance as its context, so instance must be set before this
     * call, as both callers do. The intent must carry extras, and the type argument is not read
     * here.
     */
    protected void showDialog(int type, Intent intent) {
        if (dialog != null) {
            dialog.dismiss();
        }

        dialogBuilder = new AlertDialog.Builder(instance);

        dialogBuilder.setMessage(intent.getExtras().getString("BUNDLE_MSG"));
        // The alert cannot be dismissed with Back or an outside tap. Only the OK button, handled
        // by GlobalDialogClickListener, closes it.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("OK", new GlobalDialogClickListener(this));

        dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        debugEnabled = res.getBoolean(R.bool.DEBUG);
        setContentView(R.layout.activity_global_dialog);
        // Set before showDialog, which builds the alert on instance.
        instance = this;

        Intent intent = instance.getIntent();
        Bundle bundle = intent.getExtras();
        int type = bundle.getInt("DIALOGTYPE");
        showDialog(type, getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The alert's window and the static instance must not outlive this activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Only this activity's own reference is cleared, so a newer GlobalDialog that has already
        // replaced it is left alone.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (debugEnabled) Log.i("test", "dialog create1");
        // A re-delivered intent makes this activity the instance again before the new message is
        // shown.
        instance = this;
        Bundle bundle = intent.getExtras();
        int type = bundle.getInt("DIALOGTYPE");
        showDialog(type, intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
