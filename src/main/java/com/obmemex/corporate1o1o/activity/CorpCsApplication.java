/*
 * Runs once at process start. It applies the saved "language" preference, falling back to the
 * current app locale, to the application context. It sets AppConfig.DEBUG_MODE from the UAT_MODE
 * resource. In non-debug builds it forces the UAT and full-content flags off, whatever was stored
 * before.
 */
package com.obmemex.corporate1o1o.activity;

import android.app.Application;
import android.util.Log;
import android.webkit.WebView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.helper.ClnEnv;

public class CorpCsApplication extends Application {

	@Override
    public void onCreate() {
        super.onCreate();

        String defLang = ClnEnv.getInstance(this).getPref("language", ClnEnv.getInstance(this).getAppLocale());
        ClnEnv.getInstance(this);
        ClnEnv.setLocale(this, defLang);

        // set UAT check base on the resource
        AppConfig.DEBUG_MODE = getResources().getBoolean(R.bool.UAT_MODE);
        Log.d("Application", "UAT_MODE=" + AppConfig.DEBUG_MODE);
        // With the resource false, both flags are reset on every launch, so the BaseActivity
        // snapshot always reads them as off.
        if(!AppConfig.DEBUG_MODE) {
            ClnEnv.getInstance(this).setChgModeUAT(false);
            ClnEnv.getInstance(this).setIsFullContentMode(false);
        }

        // Create and destroy a WebView once at startup
        WebView webView = new WebView(this);
        webView.destroy();
	}
}
