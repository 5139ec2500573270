/*
 * Tests logout from two places, Home's login/logout button and the Settings login row, each
 * through the confirm dialog. A user logs in through Home first because logout is offered only
 * with a session. The test also checks that the ended session's token is refused by the server,
 * and that Settings hides its logged-in rows afterwards.
 */
package com.obmemex.corporate1o1o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;
import com.obmemex.corporate1o1o.presenter.SettingPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging out, from Home's login/logout button and from Settings, each with its confirm dialog. */
@RunWith(AppTestRunner.class)
public class LogoutTest {

    /** Logs in through Home's login button, as a user does. */
    private static void logInFromHome(MainActivity main, String number, String pin) throws Exception {
        // Home's login button starts login for a result; the screen is built from that intent and
        // the display name is left empty.
        main.findViewById(R.id.login_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.mobileNum)).setText(number);
        ((EditText) login.findViewById(R.id.password)).setText(pin);
        login.findViewById(R.id.button_do_login).performClick();
        // Waits on ClnEnv's session, which login sets only after the server accepts the number and
        // PIN.
        assertTrue(AppRun.until(() -> ClnEnv.getInstance(main).getSession() != null));
    }

    /**
     * Resets the dialog record, then asserts that the button opened the logout confirmation; the
     * dialog is returned so the caller can choose.
     */
    private static AlertDialog confirm(View button) {
        ShadowAlertDialog.reset();
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(button.getContext().getString(R.string.logout_msg), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void logOutFromHomeAndFromSettings() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        ClnEnv env = ClnEnv.getInstance(main);
        logInFromHome(main, "52345678", "5678");
        LoginResponse session = env.getSession();

        // In this dialog the positive button declines, so the session must survive.
        confirm(main.findViewById(R.id.login_button)).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // No
        AppRun.settle();
        assertNotNull(env.getSession());
        confirm(main.findViewById(R.id.login_button)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Yes
        AppRun.until(() -> env.getSession() == null);
        assertNull(env.getSession());
        assertTrue(AppRun.until(() -> main.getString(R.string.logoutOk).equals(ShadowToast.getTextOfLatestToast())));
        // A confirmed logout shows a toast and restarts Main.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the stand-in ended that login's token: a call made with it is refused
        env.setSession(session);
        String[] refused = new String[1];
        new SettingPresenter(DataSourceImpl.getInstance(env)).saveSettings(new DataSource.CompletionCallback() {
            @Override public void onSuccess() { refused[0] = "accepted"; }
            @Override public void onError(String msg) { refused[0] = msg; }
        });
        assertTrue(AppRun.until(() -> refused[0] != null));
        // The refusal text follows the app's language setting.
        assertEquals(env.isAppZh() ? "登入已逾時，請重新登入。" : "Your session has expired. Please log in again.", refused[0]);
        // Cleared again so the next login starts with no session.
        env.setSession(null);

        logInFromHome(main, "61234567", "1234");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The display-name row shows only while logged in.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.loginTitleLO).getVisibility());
        confirm(settings.findViewById(R.id.loginOutLO)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.until(() -> env.getSession() == null);
        assertNull(env.getSession());
        // The row's label changes back to "Login" after logout; the test waits because the update
        // is asynchronous.
        AppRun.until(() -> ((TextView) settings.findViewById(R.id.setting_loginOutTV)).getText().toString().equals("Login"));
        assertEquals("Login", ((TextView) settings.findViewById(R.id.setting_loginOutTV)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.loginTitleLO).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.setting_push_lo).getVisibility());
        // The account number is blanked, and both logged-in rows are hidden.
        assertEquals("", ((TextView) settings.findViewById(R.id.loginAccountTv)).getText().toString());
    }
}
