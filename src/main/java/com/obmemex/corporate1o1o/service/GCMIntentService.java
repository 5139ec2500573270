/*
 * Receives Firebase Cloud Messaging callbacks. A refreshed token is sent to the server through an
 * ActionPresenter, and the outcome is shown in a toast. Each incoming message with data or
 * notification content becomes a system notification, and tapping it opens GlobalDialog with the
 * message text.
 */
package com.obmemex.corporate1o1o.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.GlobalDialog;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.presenter.ActionPresenter;

import java.util.UUID;

public class GCMIntentService extends FirebaseMessagingService implements ActionPresenter.ActionView {

    private final String TAG = "GCMIntentService";
    private ActionPresenter tokenPresenter;

    /**
     * title and body fill the notification; dialogTitle and dialogMsg travel as extras to
     * GlobalDialog when the notification is tapped.
     */
    private void showNotification(String title, String body, String dialogTitle, String dialogMsg) {
        Intent intent = new Intent(this, GlobalDialog.class);
        // NEW_TASK is needed because a service has no activity task to start from; SINGLE_TOP with
        // CLEAR_TOP reuses a GlobalDialog already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_TITLE", dialogTitle);
        bundle.putString("BUNDLE_MSG", dialogMsg);
        bundle.putInt("requestCode", 1);
        intent.putExtras(bundle);
        // A random request code gives each PendingIntent its own identity, so FLAG_UPDATE_CURRENT
        // does not overwrite the extras of an earlier notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Log.e(TAG, "Testing");
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Channel id push must match the channel created below on Android O and later; the
        // vibrate, lights and sound settings apply only on older versions, where channels do not
        // govern them.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "push")
                .setSmallIcon(R.drawable.ic_push_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setVibrate(new long[] {500,500,500,500,500})
                .setLights(Color.BLUE,1, 1)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel leaves its settings unchanged apart from the name,
            // so calling this on every message is allowed.
            notificationManager.createNotificationChannel(new NotificationChannel("push", getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }

        // Fixed id 0 means a new message replaces the previous notification rather than adding
        // another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void sendTokenToServer(String token) {
        Log.d("FCM", "Start to call API:"+token);
        tokenPresenter = new ActionPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(this)), this);
        tokenPresenter.runAction(token);
    }

    @Override
    public void onActionSuccess() {
        Log.d("FCM", "Token Registration Success...");
        Toast.makeText(getApplicationContext(), "Register Success...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActionError(String errorMessage) {
        Log.d("FCM", "Token Registration Fail...");
        Toast.makeText(getApplicationContext(), "Register Fail...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("GCMIntentService", "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0 || remoteMessage.getNotification() != null) {
            String msg ="";
            String dialogMsg ="";
            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d("GCMIntentService", "Message data payload: " + remoteMessage.getData());
                // Both texts come from the BUNDLE_MSG data key; a missing key gives null.
                msg =  remoteMessage.getData().get("BUNDLE_MSG");
                dialogMsg = remoteMessage.getData().get("BUNDLE_MSG");
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                // A notification body always wins for the shown text, while the dialog keeps the
                // data message unless it is null or empty; e.g. data hello with body hi shows hi
                // in the notification and hello in the dialog.
                msg =  remoteMessage.getNotification().getBody();
                if (dialogMsg == null || dialogMsg.equals("")) {
                    dialogMsg = remoteMessage.getNotification().getBody();
                }
            }
            showNotification("Acme Business", msg, "Acme Business", dialogMsg);
        }
    }


    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendTokenToServer(token);
    }


}
