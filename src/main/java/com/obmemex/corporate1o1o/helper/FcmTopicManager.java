/*
 * Keeps the device's Firebase Cloud Messaging topic subscriptions in line with the push
 * preference, the app language and the debug flag. Topic names join a level string and a language
 * suffix, with a UAT prefix in debug builds. The reset methods clear every level in both
 * environments and then subscribe to level 1 and the user's level. updateTopicSubscriptions and
 * switchTopicLanguage make narrower changes. Each call reads its settings fresh from ClnEnv, so
 * callers only need to run the matching method after a preference or language change.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obmemex.corporate1o1o.data.AppConfig;

public class FcmTopicManager {
    private static String uatZhTopicFormat = "UAT_L%s_zh";
    private static String uatEnTopicFormat = "UAT_L%s_en";
    private static String zhTopicFormat = "L%s_zh";
    private static String enTopicFormat = "L%s_en";

    /**
     * Reset and check again the FCM setting
     */
    public static void resetTopicSubscriptions(Context context) {
        // Push counts as on when the preference was never saved.
        boolean isPushEnabled = ClnEnv.getInstance(context).getPref("pref_push", true);
        boolean isAppZh = ClnEnv.getInstance(context).isAppZh();
        boolean isDebugMode = AppConfig.DEBUG_MODE;
        // Unsubscribe all
        unsubscribeAllLevels(true);
        unsubscribeAllLevels(false);
        // Subscribe selected topics
        if (isPushEnabled) {
            // Level 1 is always subscribed alongside the user's own level; if the user is level 1,
            // the same topic is subscribed twice.
            subscribeTopic("1", isAppZh, isDebugMode);
            subscribeTopic(ClnEnv.getInstance(context).getLevel(), isAppZh, isDebugMode);
        }

    }

    public static void unsubscribeAllLevels(Boolean isDebugMode) {
        // Unsubscribe all
        for (int i = 1; i < 7; i++) {
            String level = String.valueOf(i);
            Log.i("FCM", "unscr" + String.format(isDebugMode ? uatZhTopicFormat : zhTopicFormat, level));
            Log.i("FCM", "unscr" + String.format(isDebugMode ? uatEnTopicFormat : enTopicFormat, level));
            FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(isDebugMode ? uatZhTopicFormat : zhTopicFormat, level));
            FirebaseMessaging.getInstance().unsubscribeFromTopic(String.format(isDebugMode ? uatEnTopicFormat : enTopicFormat, level));
        }
    }

    public static void subscribeTopic(String level, Boolean isAppZh, Boolean isDebugMode) {
        Log.i("FCM", "scr" + buildTopicName(level, isAppZh, isDebugMode));
        FirebaseMessaging.getInstance().subscribeToTopic(buildTopicName(level, isAppZh, isDebugMode));
    }

    /**
     * Reset and check again the FCM setting
     */
    public static void resetTopicSubscriptionsLegacy(Context context) {
        boolean isPushEnabled = ClnEnv.getInstance(context).getPref("pref_push", true);
        boolean isAppZh = ClnEnv.getInstance(context).isAppZh();
        boolean isDebugMode = AppConfig.DEBUG_MODE;
        // Unsubscribe all
        unsubscribeAllLevels(true);
        unsubscribeAllLevels(false);
        // Subscribe selected topics
        if (isPushEnabled) {
            subscribeTopic("1", isAppZh, isDebugMode);
            subscribeTopic(ClnEnv.getInstance(context).getLevel(), isAppZh, isDebugMode);
        }

    }

    public static void unsubscribeTopic(String level, Boolean isAppZh, Boolean isDebugMode) {
        Log.i("FCM", "unscr" + buildTopicName(level, isAppZh, isDebugMode));
        FirebaseMessaging.getInstance().unsubscribeFromTopic(buildTopicName(level, isAppZh, isDebugMode));
    }

    private static String buildTopicName(String level, Boolean isAppZh, Boolean isDebugMode) {
        // Example: level "3", Chinese, release gives "L3_zh"; the same in debug gives "UAT_L3_zh".
        return isDebugMode
                ? String.format(isAppZh ? uatZhTopicFormat : uatEnTopicFormat, level)
                : String.format(isAppZh ? zhTopicFormat : enTopicFormat, level);
    }

    public static void updateTopicSubscriptions(Context context) {
        // Get mobile settings
        boolean isPushEnabled = ClnEnv.getInstance(context).getPref("pref_push", true);
        boolean isAppZh = ClnEnv.getInstance(context).isAppZh();
        boolean isDebugMode = AppConfig.DEBUG_MODE;
        // Unlike the reset methods, this only subscribes to level 1 and never adds the user's
        // level topic.
        if (isPushEnabled) {
            // Unsubscribe the UAT topics if it is not debug mode
            if (!isDebugMode) {
                unsubscribeAllLevels(true);
            }
            // Subscribe to 1
            subscribeTopic("1", isAppZh, isDebugMode);
        } else {
            // Unsubscribe all
            unsubscribeAllLevels(true);
            unsubscribeAllLevels(false);
        }
    }
    public static void switchTopicLanguage(Context context) {
        boolean isPushEnabled = ClnEnv.getInstance(context).getPref("pref_push", true);
        boolean isAppZh = ClnEnv.getInstance(context).isAppZh();
        boolean isDebugMode = AppConfig.DEBUG_MODE;
        if (isPushEnabled) {
            // Push is enabled
            // Subscribe in the current language, unsubscribe from the other one
            subscribeTopic(ClnEnv.getInstance(context).getLevel(), isAppZh, isDebugMode);
            unsubscribeTopic(ClnEnv.getInstance(context).getLevel(), !isAppZh, isDebugMode);
            subscribeTopic("1", isAppZh, isDebugMode);
            unsubscribeTopic("1", !isAppZh, isDebugMode);
        } else {
            // Push is disabled
            // Unsubscribe all (just in case)
            unsubscribeAllLevels(true);
            unsubscribeAllLevels(false);
        }
    }
}
