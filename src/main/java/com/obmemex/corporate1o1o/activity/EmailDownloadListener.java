/*
 * Turns a download started inside the email web view into a system DownloadManager request saved
 * to the public Downloads folder. It stores the returned id on the activity for the completion
 * receiver and shows a start toast.
 */
package com.obmemex.corporate1o1o.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.obmemex.corporate1o1o.R;

class EmailDownloadListener implements DownloadListener {
    private final EmailWebviewActivity activity;

    EmailDownloadListener(EmailWebviewActivity activity) {
        this.activity = activity;
    }


    @SuppressLint("NewApi")
    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimeType,
                                long contentLength) {
        // The name is guessed from the URL, the Content-Disposition header and the MIME type;
        // userAgent and contentLength are not used.
        String filename = URLUtil.guessFileName(url, contentDisposition, mimeType);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // On Honeycomb and later, the file is offered to the media scanner and its notification
        // stays visible after it completes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        // Each call replaces downloadId, so only the latest queued download is matched on
        // completion.
        activity.downloadId = activity.downloadManager.enqueue(request);
        Toast.makeText(activity, activity.getString(R.string.MYHKT_START_DOWNLOAD), Toast.LENGTH_SHORT).show();
    }
}
