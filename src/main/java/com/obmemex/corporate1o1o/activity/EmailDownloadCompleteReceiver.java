/*
 * Listens for download-complete broadcasts and shows a "done" toast only when the finished
 * download is the one whose id is stored in the activity's downloadId.
 */
package com.obmemex.corporate1o1o.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obmemex.corporate1o1o.R;

class EmailDownloadCompleteReceiver extends BroadcastReceiver {

    private final EmailWebviewActivity activity;

    EmailDownloadCompleteReceiver(EmailWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
        // Only the stored id is compared, and that id is overwritten by each new download. So an
        // earlier download that finishes shows nothing.
        if (id == activity.downloadId)
            //Notify your user here
            Toast.makeText(activity, activity.getResources().getString(R.string.done), Toast.LENGTH_LONG).show();
    }
}
