/*
 * A WebViewClient that keeps links to the configured live-chat and corporate hosts inside the
 * WebView and hands every other link to an external app. tel: links open the dialer, and
 * everything else is sent as an ACTION_VIEW intent. On a load error the WebView is hidden.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obmemex.corporate1o1o.data.AppConfig;

import java.util.Locale;

public class WebViewOverrideUrl extends WebViewClient {

	private Context context;

	boolean blocked = false;

	private UrlFilter urlFilter;

	public WebViewOverrideUrl(Context context){
		this.context = context;
	}

	public interface UrlFilter{
	}

	/**
	 * Returning true tells the WebView not to load the URL because another app received it;
	 * returning false lets the WebView load it. For example, "tel:123" starts a dial intent and
	 * returns true, while a page on a subdomain of CORPORATE_HOST returns false.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean dispatched = false;
		final String originalUrl = view.getOriginalUrl();
		if(originalUrl != null && !originalUrl.equals(url)){
			UrlFilter filter = urlFilter;
		}

		Intent intent = null;

		if (url.startsWith("tel:")) {
        	intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        	dispatched = true;
        }else if (isAppHost(url, AppConfig.LIVECHAT_HOST, AppConfig.UAT_LIVECHAT_HOST,
				AppConfig.CORPORATE_HOST, AppConfig.UAT_CORPORATE_HOST)){
			// the WebView loads these pages itself
		}
		else{
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			dispatched = true;
		}

		if(dispatched){
			// A link that no installed app can handle is dropped.
			try { context.startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
		}
		return dispatched;
	}

	/**
	 * A match is case-insensitive and succeeds on an exact host, on any subdomain of a listed
	 * host, or on an authority (host plus port) equal to a listed value. Null or empty entries are
	 * skipped. URLs without a host, such as mailto:, return false and so go to ACTION_VIEW.
	 */
	private static boolean isAppHost(String url, String... hosts) {
		Uri uri = Uri.parse(url);
		String host = uri.getHost();
		String authority = uri.getAuthority();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.ROOT);
		for (String h : hosts) {
			if (h == null || h.isEmpty()) {
				continue;
			}
			String expected = h.toLowerCase(Locale.ROOT);
			if (host.equals(expected) || host.endsWith("." + expected)
					|| expected.equalsIgnoreCase(authority)) {
				return true;
			}
		}
		return false;
	}

	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
	}


	@Override
	public void onPageFinished(android.webkit.WebView view, String url) {
		super.onPageFinished(view, url);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);

		// Nothing in this class makes the view visible again after an error.
		view.setVisibility(View.GONE);
	}
	
	
}
