package com.google.firebase;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for Firebase's app object (Firebase is not served by any registry here): it only keeps
 * the application context for the other Firebase stand-ins, whose getInstance() takes no context.
 * The running process's Application is used.
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * The kept context is dropped when the process's Application changes (as between test runs).
     */
    public static synchronized FirebaseApp getInstance() {
        Application current = currentApplication();
        // The app is made on the first call from the process's Application, with no initializeApp
        // or config needed, whereas the real getInstance throws IllegalStateException until the
        // default app is initialized.
        if (current != null && (instance == null || instance.applicationContext != current)) {
            instance = new FirebaseApp(current);
        }
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
