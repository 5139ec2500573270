/*
 * Tests WebviewActivity and EmailWebviewActivity, reaching the first as a user would through More
 * > Travel Manager. The tests take the WebViewClient from the shadow WebView and call
 * shouldOverrideUrlLoading directly. False keeps a link in the page, and true means the activity
 * handled it by starting an intent or dropping it. A download goes through the WebView's
 * DownloadListener, needs the storage permission, and is enqueued on DownloadManager. Its id is
 * kept in downloadId and matched against completion broadcasts.
 */
package com.obmemex.corporate1o1o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WebviewActivity (url, title): the page loaded, links routed by scheme and host, downloads. */
@RunWith(AppTestRunner.class)
public class WebviewTest {

    /** More > Travel Manager > "Roaming rates" (an in-app item), as a user gets there. */
    static WebviewActivity openRoamingRatesPage() throws Exception {
        // Main must be running first, because openFromMore taps its tabs.
        MainActivity main = AppRun.launch(null).get();
        TravelManagerActivity list = Robolectric.buildActivity(TravelManagerActivity.class,
                TravelGuideTest.openFromMore(main, R.string.more_item_travel_manage)).setup().get();
        RecyclerView rv = TravelGuideTest.rowsWhenLoaded(list, 3);
        // Row 0, Roaming rates, is an in-app item, so the started intent targets WebviewActivity.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        return Robolectric.buildActivity(WebviewActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pageIsLoadedUnderItsTitleAndLinksAreRoutedBySchemeAndHost() throws Exception {
        WebviewActivity page = openRoamingRatesPage();
        WebView webView = page.findViewById(R.id.webview);
        assertEquals("Roaming rates", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The page loads the url extra it was started with.
        assertEquals("https://portal.example/corpmapi/rs/pages/travel/roaming-rates.html", shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // the app's own hosts (and their subdomains) stay in the page
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://portal.example/corpmapi/rs/pages/travel/before-you-go.html"));
        // An http link with an upper-case host on a subdomain of an app host still stays in the
        // page, so host matching ignores case and scheme.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://WWW.livechat.example/chat/"));
        // Null shows that neither app-host link started an activity.
        assertNull(shadowOf(page).getNextStartedActivity());
        // tel: opens the dialer
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:28880001"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:28880001", dial.getDataString());
        // another host, even one whose name ends like an app host, goes to the browser
        for (String url : new String[]{"https://www.other.example/offer", "https://notportal.example/x"}) {
            // The second host ends with an app host's name but is neither that host nor a
            // subdomain of it. Matching is therefore on whole domain labels, not on a plain string
            // suffix.
            assertTrue(client.shouldOverrideUrlLoading(webView, url));
            Intent view = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // a link to an app that is not installed is dropped, and the page stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "whatsapp://send?phone=85212345678"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void downloadAsksForStorageThenGoesToDownloadManager() throws Exception {
        WebviewActivity page = openRoamingRatesPage();
        WebView webView = page.findViewById(R.id.webview);
        DownloadManager dm = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        String pdf = "https://portal.example/corpmapi/rs/pages/travel/rates.pdf";

        // no storage permission yet: the app asks for it and downloads nothing
        shadowOf(webView).getDownloadListener().onDownloadStart(pdf, "ua", null, "application/pdf", 100);
        // The storage permission is the first one in the request.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // A request count of 0 shows nothing was enqueued before the permission was granted.
        assertEquals(0, shadowOf(dm).getRequestCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(webView).getDownloadListener().onDownloadStart(pdf, "ua", null, "application/pdf", 100);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // Looking the request up by downloadId confirms the field holds the id DownloadManager
        // returned.
        assertEquals(pdf, shadowOf(shadowOf(dm).getRequest(page.downloadId)).getUri().toString());
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());

        // its completion (and no other) shows "Done"
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, page.downloadId + 7));
        AppRun.settle();
        assertEquals("Download started", ShadowToast.getTextOfLatestToast());
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, page.downloadId));
        AppRun.settle();
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailPageLinkNoAppHandlesLeavesThePageOpen() throws Exception {
        // Main is launched only to set the app up; the email page is built directly from url and
        // title extras.
        AppRun.launch(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailWebviewActivity.class)
                .putExtra("url", "https://portal.example/corpmapi/rs/pages/contact/email.html").putExtra("title", "Email us");
        EmailWebviewActivity page = Robolectric.buildActivity(EmailWebviewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // no installed app handles these: the tap does nothing and the page stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, neither the browser intent nor the dialer intent resolves.
        // The client still returns true and the last loaded URL is the page's own, so nothing
        // navigated.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.other.example/offer"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:28880001"));
        assertFalse(page.isFinishing());
        assertEquals("https://portal.example/corpmapi/rs/pages/contact/email.html", shadowOf(webView).getLastLoadedUrl());
    }
}
