/*
 * Web chrome client that routes a web page's file pickers to the helper's chooser.
 */
package com.obmemex.corporate1o1o.helper;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FileChooserClient extends WebChromeClient {

    final LiveChatHelper controller;

    FileChooserClient(LiveChatHelper controller) {
        this.controller = controller;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that the app owns filePathCallback and must call it
        // later.
        controller.openFileChooser(null, filePathCallback, LiveChatHelper.activity);
        return true;
    }
}
