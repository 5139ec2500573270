/*
 * Tests login from the My Account tab through LoginActivity, using reusable helpers that other
 * test classes also call. tapLogin fills the form and taps login, then waits until ClnEnv reports
 * the number as logged in or a message dialog appears. It returns that message, or null on
 * success. The test checks form validation, the saved session and preferences, and how a saved
 * login refills the form.
 */
package com.obmemex.corporate1o1o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Logging in from the My Account tab. */
@RunWith(AppTestRunner.class)
public class LoginTest {

    /**
     * Tab 1 is expected to open LoginActivity for a result with request code 123. The login screen
     * is built from that very intent so it sees the same extras.
     */
    static LoginActivity loginFromMyAccountTab(MainActivity main) {
        main.tabWidget.getChildTabViewAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(123, started.requestCode);
        return Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
    }

    static String tapLogin(LoginActivity login, String name, String number, String pin) throws Exception {
        // Cleared first, so a message left over from an earlier attempt is not returned for this
        // one.
        ShadowAlertDialog.reset();
        ((EditText) login.findViewById(R.id.displayName)).setText(name);
        ((EditText) login.findViewById(R.id.mobileNum)).setText(number);
        ((EditText) login.findViewById(R.id.password)).setText(pin);
        login.findViewById(R.id.button_do_login).performClick();
        // Stops at whichever comes first; a blocking dialog is how this screen reports every
        // failure checked here.
        AppRun.until(() -> number.equals(ClnEnv.getInstance(login).getCurrentLoginAccount()) || message() != null);
        return message();
    }

    private static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Progress dialogs and dismissed dialogs count as no message, so a busy spinner is never
        // read as an error.
        if (dialog == null || !dialog.isShowing() || dialog instanceof android.app.ProgressDialog) return null;
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void logInFromMyAccountSavesTheLoginAndReturnsToMyAccount() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        LoginActivity login = loginFromMyAccountTab(main);
        // The checks run in this order: an empty number, then a seven-digit number, then a blank
        // PIN, and then a wrong PIN that reaches the login call.
        assertEquals(main.getString(R.string.login_input_no), tapLogin(login, "", "", "1234"));
        assertEquals(main.getString(R.string.login_invalid_input), tapLogin(login, "", "6123456", "1234"));
        assertEquals(main.getString(R.string.login_input_psw), tapLogin(login, "", "61234567", " "));
        assertEquals("The mobile number or PIN is incorrect.", tapLogin(login, "", "61234567", "9999"));
        // No failed attempt leaves a session behind.
        assertNull(ClnEnv.getInstance(login).getSession());

        assertNull(tapLogin(login, "", "61234567", "1234"));
        ClnEnv env = ClnEnv.getInstance(login);
        assertEquals("61234567", env.getSession().getMrt());
        assertEquals("61234567", env.getPref("PREF_MOBILE_NUM", ""));
        assertEquals(env.getSession().getDisplay_name(), env.getPref("PREF_DISPLAY_NAME", ""));
        assertNotEquals("1234", env.getPref("PREF_PSW", "")); // kept encrypted
        // After success, login returns to Main on tab 1 and marks Main as the caller.
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("tab_index", 0));
        assertEquals("INTENT_ACTIVIY_MAIN", back.getStringExtra("INTENT_ACTIVIY"));

        // the saved login fills the form next time; with the switch off the PIN is not kept
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The number and the PIN are refilled from the saved preferences; the PIN was not stored
        // as plain text.
        assertEquals("61234567", ((EditText) next.findViewById(R.id.mobileNum)).getText().toString());
        assertEquals("1234", ((EditText) next.findViewById(R.id.password)).getText().toString());
        ((CompoundButton) next.findViewById(R.id.login_save_psw_sb)).setChecked(false);
        assertNull(tapLogin(next, "", "52345678", "5678"));
        // The default "x" shows the key is still there but has been emptied, not removed.
        assertEquals("", env.getPref("PREF_PSW", "x"));
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("52345678", ((EditText) third.findViewById(R.id.mobileNum)).getText().toString());
        assertEquals("", ((EditText) third.findViewById(R.id.password)).getText().toString());
        // The switch's off state is remembered, along with the last number used.
        assertFalse(((CompoundButton) third.findViewById(R.id.login_save_psw_sb)).isChecked());
    }

    @Test
    public void keptPinStillFillsTheFormAfterThePushTokenChanges() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        assertNull(tapLogin(loginFromMyAccountTab(main), "", "61234567", "1234"));
        // the push service hands the app a new token, as it does from time to time
        main.getSharedPreferences("firebase_iid_stand_in", Context.MODE_PRIVATE).edit().putString("token", "a-new-token").commit();
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("61234567", ((EditText) next.findViewById(R.id.mobileNum)).getText().toString());
        // The kept PIN must still come back as "1234" after the token has changed.
        assertEquals("1234", ((EditText) next.findViewById(R.id.password)).getText().toString());
    }
}
