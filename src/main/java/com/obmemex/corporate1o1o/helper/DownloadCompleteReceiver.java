/*
 * Broadcast receiver that shows a long "done" toast when a finished download matches the download
 * id the helper stored.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obmemex.corporate1o1o.R;

class DownloadCompleteReceiver extends BroadcastReceiver {

        final LiveChatHelper controller;

        DownloadCompleteReceiver(LiveChatHelper controller) {
            this.controller = controller;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, so it matches only if the stored id is also 0;
            // broadcasts for any other download id are ignored.
            if (intent.getLongExtra("extra_download_id", 0L) == controller.downloadId) {
                Toast.makeText(LiveChatHelper.activity, LiveChatHelper.activity.getResources().getString(R.string.done), Toast.LENGTH_LONG).show();
            }
        }
    }
