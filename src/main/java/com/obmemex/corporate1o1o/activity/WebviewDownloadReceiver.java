/*
 * Shows a long toast with the "done" string when DownloadManager reports that a download has
 * finished, but only if its id matches the one stored on WebviewActivity.
 */
package com.obmemex.corporate1o1o.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obmemex.corporate1o1o.R;

class WebviewDownloadReceiver extends BroadcastReceiver {
    final WebviewActivity webviewActivity;

    WebviewDownloadReceiver(WebviewActivity webviewActivity) {
        this.webviewActivity = webviewActivity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an id reads as 0, which shows the toast only if the activity's
        // downloadId is also 0.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        if (downloadId == webviewActivity.downloadId) {
            Toast.makeText(webviewActivity, webviewActivity.getResources().getString(R.string.done), Toast.LENGTH_LONG).show();
        }
    }
}
