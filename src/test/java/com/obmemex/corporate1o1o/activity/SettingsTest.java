/*
 * Tests the Settings screen, reached the way a user reaches it: from Main's More tab, then its
 * last row. openSettings drives that route, and the shared helpers wait for dialogs while ignoring
 * progress spinners. The tests check language switching and its push topics, the terms and about
 * dialogs, login through Settings with a result passed back, the push switch, and renaming the
 * display name.
 */
package com.obmemex.corporate1o1o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.entity.PromotionItem;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;
import com.obmemex.corporate1o1o.fragment.MoreDialogFragment;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings, reached as a user reaches it: Main > More > Setting. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    /**
     * Tab 4 opens the More dialog fragment tagged "more"; its list must show all 8 rows before row
     * 7, Setting, is tapped.
     */
    static SettingActivity openSettings() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        main.tabWidget.getChildTabViewAt(4).performClick();
        AppRun.until(() -> main.getSupportFragmentManager().findFragmentByTag("more") != null);
        MoreDialogFragment more = (MoreDialogFragment) main.getSupportFragmentManager().findFragmentByTag("more");
        RecyclerView list = more.getView().findViewById(R.id.more_list_view);
        AppRun.until(() -> list.getChildCount() == 8);
        list.getChildAt(7).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
    }

    /**
     * Builds a Chinese-locale context only to read the expected strings, leaving the app's own
     * configuration as it was.
     */
    private static String inChinese(int id) {
        Configuration config = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        config.setLocale(Locale.CHINESE);
        return RuntimeEnvironment.getApplication().createConfigurationContext(config).getString(id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Waits for a dialog that is not a progress dialog, so callers get the content dialog and not
     * the spinner in front of it.
     */
    static AlertDialog shownDialog() throws Exception {
        assertTrue(AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void languageSwitchRelabelsAtOnceAndTermsAndAboutShow() throws Exception {
        SettingActivity settings = openSettings();
        ClnEnv env = ClnEnv.getInstance(settings);
        // English is selected on a fresh start.
        assertTrue(((RadioButton) settings.findViewById(R.id.radioButton2)).isChecked());
        assertEquals("Settings", text(settings, R.id.title));
        assertEquals(View.GONE, settings.findViewById(R.id.setting_full_content).getVisibility()); // not a test build
        assertEquals("中文", text(settings, R.id.radioButton1));
        assertEquals("English", text(settings, R.id.radioButton2));

        // Tapping Chinese relabels the screen at once, but the two language buttons keep their own
        // names.
        settings.findViewById(R.id.radioButton1).performClick();
        assertEquals(inChinese(R.string.setting), text(settings, R.id.title));
        assertEquals("中文", text(settings, R.id.radioButton1));
        assertEquals("English", text(settings, R.id.radioButton2));
        assertEquals(inChinese(R.string.login), text(settings, R.id.setting_loginOutTV));
        assertEquals("ZH", env.getPref("language", ""));
        AppRun.settle(); // updateInfo answered: the progress closes and no error shows
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The topic suffix follows the language; level 1 is subscribed while logged out.
        Set<String> topics = FirebaseMessaging.getSubscribedTopics();
        assertTrue(topics.contains("L1_zh"));
        assertFalse(topics.contains("L1_en"));

        settings.findViewById(R.id.radioButton2).performClick();
        assertEquals("Settings", text(settings, R.id.title));
        assertEquals("EN", env.getPref("language", ""));
        AppRun.settle();
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("L1_en"));

        ShadowAlertDialog.reset();
        settings.findViewById(R.id.setting_tnc).performClick();
        AlertDialog terms = shownDialog();
        assertEquals(settings.getString(R.string.term_terms), shadowOf(terms).getMessage().toString());
        assertEquals(settings.getString(R.string.termAndCondition), shadowOf(terms).getTitle().toString());

        ShadowAlertDialog.reset();
        settings.findViewById(R.id.setting_about).performClick();
        // The about text ends with the app's version and build.
        assertTrue(shadowOf(shownDialog()).getMessage().toString().endsWith("Version 1.0 (Build: 1)"));
    }

    @Test
    public void loggedInRowsPushSwitchAndDisplayName() throws Exception {
        SettingActivity settings = openSettings();
        ClnEnv env = ClnEnv.getInstance(settings);
        assertEquals(View.GONE, settings.findViewById(R.id.setting_push_lo).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.loginTitleLO).getVisibility());

        // logging in from Settings: the login row opens login for 123; its RESULT_OK shows the account
        settings.findViewById(R.id.loginOutLO).performClick();
        // The login row opens login for request code 123, as the My Account tab does.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(123, started.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        ((EditText) login.findViewById(R.id.mobileNum)).setText("61234567");
        ((EditText) login.findViewById(R.id.password)).setText("1234");
        login.findViewById(R.id.button_do_login).performClick();
        assertTrue(AppRun.until(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Robolectric does not hand the result back by itself, so it is passed to Settings here.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("61234567", text(settings, R.id.loginAccountTv));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_push_lo).getVisibility());
        String name = env.getSession().getDisplay_name();
        assertEquals(name, text(settings, R.id.logDisplayNameTv));

        CompoundButton push = settings.findViewById(R.id.sb_ios);
        // The push switch is on by default.
        assertTrue(push.isChecked());
        push.setChecked(false);
        // Turning it off saves the preference and drops the language topic at once.
        assertFalse(env.getPref("pref_push", true));
        assertFalse(FirebaseMessaging.getSubscribedTopics().contains("L1_en"));
        AppRun.settle();
        push.setChecked(true);
        assertTrue(env.getPref("pref_push", false));
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("L1_en"));
        // While logged in, turning push on subscribes to the language topic of level 1 and also to
        // the one of the account's level.
        assertTrue(FirebaseMessaging.getSubscribedTopics().contains("L2_en")); // the account's level
        AppRun.settle();

        // An empty name is rejected with input_error, and the shown name stays the same.
        assertEquals(settings.getString(R.string.input_error), renameTo(settings, ""));
        assertEquals(name, text(settings, R.id.logDisplayNameTv));
        assertNull(renameTo(settings, "Sam Tester"));
        assertEquals("Sam Tester", text(settings, R.id.logDisplayNameTv));
        // A successful rename changes both the label and the saved preference.
        assertEquals("Sam Tester", env.getPref("PREF_DISPLAY_NAME", ""));
        assertNull(renameTo(settings, name)); // the stand-in keeps names: put the account's back
    }

    /** The offers list as the data source loads it for the Promotion tab. */
    static List<String> offerTitles(ClnEnv env) throws Exception {
        // One-element arrays let the anonymous callback set results that this method then reads.
        List<String> titles = new ArrayList<>();
        boolean[] done = new boolean[1];
        DataSourceImpl.getInstance(env).loadPromotionList("PromotionFragment", new DataSource.PromotionListCallback() {
            @Override public void onSuccess(PromotionResponse response) {
                for (PromotionItem item : response.getEn()) titles.add(item.getTitle());
                done[0] = true;
            }
            // An error still sets done so the wait ends; titles stays empty, and the check that
            // follows then fails.
            @Override public void onError(String message) { done[0] = true; }
        });
        assertTrue(AppRun.until(() -> done[0]));
        // Fails unless the loaded offers include this title.
        assertTrue(titles.contains("5G Business Plans"));
        return titles;
    }

    /** Types a name in the display-name dialog and submits it; returns the error shown, if any. */
    private static String renameTo(SettingActivity settings, String name) throws Exception {
        // Reset so the dialog fetched next is the display-name dialog that the tap opens.
        ShadowAlertDialog.reset();
        settings.findViewById(R.id.loginTitleLO).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until a dialog replaces the name dialog and is not a showing progress dialog.
        // Either an error message or a progress dialog that has closed ends the wait.
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog
                        && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // A progress dialog as the latest one means the save ran with no error; anything else is
        // the error whose text is returned.
        return latest instanceof android.app.ProgressDialog ? null : shadowOf(latest).getMessage().toString();
    }
}
