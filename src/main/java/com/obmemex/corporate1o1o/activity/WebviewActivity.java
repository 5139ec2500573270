/*
 * Shows the page given by the "url" extra in a WebView, with the toolbar title taken from the
 * "title" extra, and hands file downloads from the page to the system DownloadManager. onCreate
 * reads the extras and configures the WebView by live chat screen id. It then registers a
 * download-complete receiver and a download listener before loading the URL. onDestroy unregisters
 * the receiver. Storage write permission is requested on demand with request code 2.
 */
package com.obmemex.corporate1o1o.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.WebViewOverrideUrl;

public class WebviewActivity extends LiveChatBaseActivity {

    private static final String TAG = "WebviewActivity";
    /**
     * Registered in registerDownloads from onCreate and unregistered in onDestroy, so these two
     * calls must stay paired.
     */
    protected BroadcastReceiver downloadReceiver;
    protected DownloadManager downloadManager;
    /**
     * Overwritten by each startDownload, so it holds only the most recently queued download.
     */
    protected long downloadId;
    private WebViewOverrideUrl urlHandler;
    WebView webView;

    private void registerDownloads(WebView webView) {
        downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        downloadReceiver = new WebviewDownloadReceiver(this);
        // The filter matches every completed download on the device, so the receiver is also
        // called for downloads queued elsewhere.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        webView.setDownloadListener(new WebviewDownloadListener(this));
    }

    /**
     * Queues url for download into the public Downloads folder under a name guessed from the URL,
     * Content-Disposition header and MIME type. It stores the id and shows a start toast;
     * userAgent and contentLength are not used.
     */
    final void startDownload(String url, String userAgent,
                            String contentDisposition, String mimeType,
                            long contentLength) {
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

        downloadId = downloadManager.enqueue(request);
        Toast.makeText(this, getString(R.string.MYHKT_START_DOWNLOAD), Toast.LENGTH_SHORT).show();
    }

    private void setupWebView() {
        urlHandler = new WebViewOverrideUrl(this);
        webView.setWebViewClient(urlHandler);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Caching is off: with no app cache and LOAD_NO_CACHE, pages are always fetched from the
        // network.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(true);

        WebSettings webSettings = webView.getSettings();
        // The contact-us screen keeps a fixed, non-zoomable layout; every other screen gets a wide
        // viewport with pinch zoom.
        if ("CPCS_APP_CONTACTUS".equals(chatScreenId)) {
            webSettings.setAppCacheEnabled(false);
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
        } else {
            webView.getSettings().setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
        }
        // On every screen, the on-screen zoom buttons are hidden even where pinch zoom is enabled.
        webSettings.setDisplayZoomControls(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //get_support ActionBar
        ActionBar actionBar = getSupportActionBar();

        getSupportActionBar().setDisplayShowHomeEnabled(false);

        // get the UI object
        TextView textView = (TextView) findViewById(R.id.title);

        // get the extra from previous activity
        String title = getIntent().getStringExtra("title");

        if (title == null) {
            title = "";
        }

        // Set the text
        textView.setText(title);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // This must be read before setupWebView, which chooses the zoom settings from this id.
        chatScreenId = getIntent().getStringExtra("live_chat_id");

        webView = (WebView)findViewById(R.id.webview);

        setupWebView();
        String url = getIntent().getStringExtra("url");
        Log.i(TAG, "intent extra url: " + url);
        setChatScreenId(chatScreenId);

        // Downloads are wired up before the page loads, so a download triggered while the page
        // loads is still handled.
        registerDownloads(webView);

        webView.loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // When the "INTENT_ACTIVIY" extra carries the live chat choice marker, the menu is cleared
        // and no options are shown; otherwise the base class builds it.
        if (getIntent().getExtras() != null) {
            if ("INTENT_ACTIVIY_LIVE_CHAT_CHOICE".equals(getIntent().getStringExtra("INTENT_ACTIVIY"))) {
                menu.clear();
                return true;
            } else {
                return super.onCreateOptionsMenu(menu);
            }

        } else {
            return super.onCreateOptionsMenu(menu);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in registerDownloads; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        int i;
        int resultCount = grantResults.length;
        for (i = 0; i < resultCount; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                break;
            }
        }
        // Request code 2, which checkStoragePermission uses, is handled with no further action;
        // other codes go to the base class.
        switch (requestCode) {
            case 2:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
                break;
        }
    }

    /**
     * Returns true only if storage write permission is already granted. Otherwise it starts the
     * permission request with code 2 and returns false, so the caller has to try again after the
     * user answers.
     */
    public boolean checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    2);
            return false;
        }
        return true;
    }
}
