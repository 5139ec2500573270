/*
 * Download listener for WebviewActivity's web view. It passes each download request, with all its
 * details, to startDownload only when checkStoragePermission returns true; otherwise nothing
 * starts here.
 */
package com.obmemex.corporate1o1o.activity;

import android.annotation.SuppressLint;
import android.webkit.DownloadListener;

class WebviewDownloadListener implements DownloadListener {
    final WebviewActivity webviewActivity;

    WebviewDownloadListener(WebviewActivity webviewActivity) {
        this.webviewActivity = webviewActivity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (webviewActivity.checkStoragePermission()) {
            webviewActivity.startDownload(url, userAgent, contentDisposition, mimeType, contentLength);
        }
    }
}
