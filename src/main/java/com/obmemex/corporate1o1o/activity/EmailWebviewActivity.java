/*
 * Shows the page named by the "url" extra in a WebView under a toolbar titled from the "title"
 * extra. Each link the page opens goes through EmailWebViewClient: tel: links open the dialer,
 * links on the configured corporate and live-chat hosts load in the same WebView, and any other
 * link is handed to an outside app. Downloads are started by EmailDownloadListener, and
 * DownloadManager completion broadcasts reach EmailDownloadCompleteReceiver, which is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.obmemex.corporate1o1o.activity;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.AppConfig;

@Deprecated
public class EmailWebviewActivity extends LiveChatBaseActivity {
    
    /**
     * Package-visible, so the helper classes built with this activity can reach the WebView, the
     * download id and the DownloadManager.
     */
    WebView webView;
    long downloadId;
    DownloadManager downloadManager;
    private BroadcastReceiver downloadReceiver;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setChatScreenId("CPCS_APP_CONTACTUS");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar settings below replace this one: the home button is shown again as an up
        // arrow, and the title comes from the custom title view.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        
        TextView title = (TextView)findViewById(R.id.title);
        String titleText = getIntent().getStringExtra("title");
        // A missing "title" extra leaves the title empty instead of passing null to setText.
        if (titleText == null) titleText = "";
        title.setText(titleText);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    
        downloadReceiver = new EmailDownloadCompleteReceiver(this);
        // The receiver stays registered for this activity's whole life, paired with
        // unregisterReceiver in onDestroy. Without that call the registration would leak when the
        // activity is destroyed.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        
        webView = (WebView) findViewById(R.id.webview);
        
        // The client, settings and download listener are set before loadUrl, so the first page
        // already goes through them.
        setupWebView();
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
    }
    
    private void setupWebView() {
        webView.setWebViewClient(new EmailWebViewClient(EmailWebviewActivity.this));
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // This call runs after setSupportZoom(true), so zoom ends up disabled.
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAppCacheEnabled(false);
        // Pages are always fetched from the network, never from the WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setDownloadListener(new EmailDownloadListener(this));
    }
    
    private class EmailWebViewClient extends WebViewClient {
        private Context context;

        EmailWebViewClient(Context context){
            this.context = context;
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: URLs open the dialer with the number filled in but not dialled. If no app
            // handles the intent, the stack trace is printed and nothing else happens.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                try { context.startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
            } else if (isAppHost(url)) {
                view.loadUrl(url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try { context.startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
            }
            // Returns true on every branch, so the WebView never navigates by itself. Only
            // app-host URLs are loaded, and that is done by the explicit loadUrl.
            return true;
        }

        /**
         * True when the URL's host equals a configured host, ignoring case, or is a subdomain of
         * one. Null or empty entries in the list are skipped. With "example.com" configured,
         * "chat.example.com" matches through the ".example.com" suffix, but "myexample.com" does
         * not, because a dot must come before the suffix. A URL with no host, such as mailto:,
         * returns false and is opened outside.
         */
        private boolean isAppHost(String url) {
            String host = Uri.parse(url).getHost();
            if (host == null) {
                return false;
            }
            String[] appHosts = {AppConfig.CORPORATE_HOST, AppConfig.UAT_CORPORATE_HOST,
                    AppConfig.LIVECHAT_HOST, AppConfig.UAT_LIVECHAT_HOST};
            for (String appHost : appHosts) {
                if (appHost != null && !appHost.isEmpty()
                        && (host.equalsIgnoreCase(appHost) || host.toLowerCase().endsWith("." + appHost.toLowerCase()))) {
                    return true;
                }
            }
            return false;
        }
    
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // After a load error the WebView is hidden. Nothing in this class shows it again.
            view.setVisibility(View.GONE);
        }
    }
}
