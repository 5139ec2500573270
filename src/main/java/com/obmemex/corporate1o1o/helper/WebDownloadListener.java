/*
 * WebView download listener that hands each download request to the helper, but only after the
 * helper's storage permission check passes.
 */
package com.obmemex.corporate1o1o.helper;

import android.annotation.SuppressLint;
import android.webkit.DownloadListener;

class WebDownloadListener implements DownloadListener {
    final LiveChatHelper controller;

    WebDownloadListener(LiveChatHelper controller) {
        this.controller = controller;
    }

    @SuppressLint("NewApi")
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // When the check returns false, the request is dropped and nothing here retries it.
        if (controller.checkStoragePermission()) {
            controller.downloadFile(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }
}
