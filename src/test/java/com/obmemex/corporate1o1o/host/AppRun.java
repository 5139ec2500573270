package com.obmemex.corporate1o1o.host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.StandInBackendProcess;
import com.obmemex.corporate1o1o.activity.LoginActivity;
import com.obmemex.corporate1o1o.activity.MainActivity;
import com.obmemex.corporate1o1o.helper.ClnEnv;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a run: the stand-in backend up, then the app started as Android starts it
 * (the manifest's Application, which Robolectric creates, then the launcher activity), and the
 * main looper run while the app's network calls come back.
 */
public final class AppRun {

    public static ActivityController<MainActivity> launch(Intent extras) throws Exception {
        StandInBackendProcess.start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (extras != null) intent.putExtras(extras);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return controller;
    }

    /**
     * Logs in as a user does from the My Account tab: the tab opens LoginActivity, the number and
     * PIN are typed and login tapped; then the tab is tapped again to show the account.
     */
    public static void logInFromMyAccount(MainActivity main, String mrt, String pin) throws Exception {
        View myAccountTab = ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1);
        myAccountTab.performClick();
        Intent started;
        do {
            started = shadowOf(main).getNextStartedActivity();
        } while (!LoginActivity.class.getName().equals(started.getComponent().getClassName()));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        ((EditText) login.findViewById(R.id.mobileNum)).setText(mrt);
        ((EditText) login.findViewById(R.id.password)).setText(pin);
        login.findViewById(R.id.button_do_login).performClick();
        assertTrue(until(() -> ClnEnv.getInstance(main).isLoggedIn()));
        myAccountTab.performClick();
    }

    /** Runs the main looper until the condition holds (at most 20 s); then returns it. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** Lets pending network calls come back and the looper run them (about 1.5 s). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }
}
