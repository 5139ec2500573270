package com.obmemex.corporate1o1o.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.GlobalDialog;
import com.obmemex.corporate1o1o.activity.LoginActivity;
import com.obmemex.corporate1o1o.activity.MainActivity;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.FcmTopicManager;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Push messages: GCMIntentService's notification, GlobalDialog, token registration and FCM topics. */
@RunWith(AppTestRunner.class)
public class PushMessageTest {

    private static RemoteMessage message(String text) {
        return new RemoteMessage("sender", text == null ? null : Collections.singletonMap("BUNDLE_MSG", text), null);
    }

    /** Opens the intent as GlobalDialog, checks its message, taps OK and checks it closed. */
    private static void showAndConfirm(Intent intent, String text) {
        assertEquals(GlobalDialog.class.getName(), intent.getComponent().getClassName());
        GlobalDialog screen = Robolectric.buildActivity(GlobalDialog.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    private static List<String> fcmLog() {
        return ShadowLog.getLogsForTag("FCM").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void pushMessageNotifiesAndItsTapOrALaunchShowsIt() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(message(null)); // no payload: nothing posted
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        service.onMessageReceived(message("Network upgrade tonight 01:00-03:00"));
        service.onMessageReceived(message("Your March bill is ready"));
        assertEquals(1, shadowOf(manager).getAllNotifications().size()); // the newer replaces the older
        Notification notification = shadowOf(manager).getNotification(0);
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("Acme Business", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your March bill is ready", shadowOf(notification).getContentText().toString());
        showAndConfirm(shadowOf(notification.contentIntent).getSavedIntent(), "Your March bill is ready");

        // a launch carrying the message (tray tap while in the background) shows it too; an empty one does not
        Bundle extras = new Bundle();
        extras.putString("BUNDLE_MSG", "");
        assertNull(globalDialogStartedBy(AppRun.launch(new Intent().putExtras(extras)).get()));
        extras.putString("BUNDLE_MSG", "Roaming offer: 50% off");
        showAndConfirm(globalDialogStartedBy(AppRun.launch(new Intent().putExtras(extras)).get()), "Roaming offer: 50% off");
    }

    private static Intent globalDialogStartedBy(MainActivity main) {
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (GlobalDialog.class.getName().equals(next.getComponent().getClassName())) return next;
        }
        return null;
    }

    @Test
    public void newTokenIsRegisteredWithTheServer() throws Exception {
        AppRun.launch(null);
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        service.onNewToken("fcm-token-" + System.nanoTime());
        assertTrue(AppRun.until(() -> fcmLog().contains("Token Registration Success...")));
        service.onNewToken(""); // the server refuses an empty token
        assertTrue(AppRun.until(() -> fcmLog().contains("Token Registration Fail...")));
    }

    @Test
    public void topicsFollowLevelLanguageTestBuildAndPushSwitch() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        assertEquals(set("L1_en"), FirebaseMessaging.getSubscribedTopics()); // at start, logged out

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobileNum)).setText("52345678");
        ((EditText) login.findViewById(R.id.password)).setText("5678");
        login.findViewById(R.id.button_do_login).performClick();
        assertTrue(AppRun.until(login::isFinishing));
        ClnEnv env = ClnEnv.getInstance(main);
        String lang = env.isAppZh() ? "zh" : "en", other = env.isAppZh() ? "en" : "zh"; // the account's saved language
        assertEquals(set("L1_" + lang, "L3_" + lang), FirebaseMessaging.getSubscribedTopics());

        env.setPref(ClnEnv.PREF_LANGUAGE, other);
        FcmTopicManager.switchTopicLanguage(main);
        assertEquals(set("L1_" + other, "L3_" + other), FirebaseMessaging.getSubscribedTopics());

        AppConfig.DEBUG_MODE = true; // a test build
        FcmTopicManager.resetTopicSubscriptions(main);
        assertEquals(set("UAT_L1_" + other, "UAT_L3_" + other), FirebaseMessaging.getSubscribedTopics());

        env.setPref("pref_push", false);
        FcmTopicManager.updateTopicSubscriptions(main);
        assertTrue(FirebaseMessaging.getSubscribedTopics().isEmpty());
    }

    private static HashSet<String> set(String... topics) {
        return new HashSet<>(Arrays.asList(topics));
    }
}
