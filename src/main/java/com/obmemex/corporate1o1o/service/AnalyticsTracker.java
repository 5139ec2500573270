/*
 * Static helpers that send screen views and select-content events to Firebase Analytics through
 * one shared instance.
 */
package com.obmemex.corporate1o1o.service;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {
    private static FirebaseAnalytics analytics;

    public static void trackScreen(Activity activity, String screenName) {

        // Created lazily on the first screen call; later calls reuse it.
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(activity);
        }
        analytics.setCurrentScreen(activity, screenName, null);
    }

    public static void logSelectContent(Activity activity, String itemCategory, String contentType, String item_name) {

        // Fetched on every call here, which also fills the field for trackScreen.
        analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        Log.d(AnalyticsTracker.class.getSimpleName() + ".logSelectContent", "item_name, " + item_name);
        // With a null item name nothing is logged at all; the content type is sent under a custom
        // method parameter.
        if (item_name != null) {
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);
            bundle.putString("method", contentType);
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }
}
