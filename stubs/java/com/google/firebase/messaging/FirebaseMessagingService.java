/*
 * Nothing here delivers pushes or tokens, so hooks run only when called directly.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's messaging service (the push service is not rebuilt): a plain Service
 * whose hooks the app overrides. A message is handed in by calling onMessageReceived with a
 * RemoteMessage built from a data map.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
