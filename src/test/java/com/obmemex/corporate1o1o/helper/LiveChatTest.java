package com.obmemex.corporate1o1o.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.LiveChatChoiceActivity;
import com.obmemex.corporate1o1o.activity.LoginActivity;
import com.obmemex.corporate1o1o.activity.MainActivity;
import com.obmemex.corporate1o1o.activity.SettingActivity;
import com.obmemex.corporate1o1o.activity.WebviewActivity;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Live chat from the Home tab's chat icon: choice screen, disclaimer, chat dialog, minimise, close. */
@RunWith(AppTestRunner.class)
public class LiveChatTest {

    private static final String GUEST_EN = "http://livechat.example/chat/?c_id=guest&m_n=CPCS_APP_HOME&l=en&c_t=NTK"
            + "&n_n=Guest&e_s=iChat&PhoneNumber=&lv=1&a_t=";

    /** Taps the screen's chat icon; the choice screen it starts, or null when none was started. */
    private static Intent tapChatIcon(Activity main) {
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.chat_button).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps a button of the choice screen started by main and hands its result back to main. */
    private static LiveChatChoiceActivity choose(Activity main, Intent started, int button) {
        assertEquals(LiveChatChoiceActivity.class.getName(), started.getComponent().getClassName());
        LiveChatChoiceActivity choice = Robolectric.buildActivity(LiveChatChoiceActivity.class, started).setup().get();
        assertEquals(choice.getString(R.string.live_chat_existing_customer), label(choice, R.id.live_chat_bt_exist_cst));
        assertEquals(choice.getString(R.string.live_chat_visitor), label(choice, R.id.live_chat_bt_visiter));
        assertEquals(choice.getString(R.string.support_email_enquiries), label(choice, R.id.live_chat_bt_email_form));
        choice.findViewById(button).performClick();
        assertTrue(choice.isFinishing());
        shadowOf(main).receiveResult(started, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
        return choice;
    }

    /** Agrees to the disclaimer that is showing; returns the chat dialog then shown. */
    private static Dialog agree(Activity activity) {
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(disclaimer.isShowing());
        assertEquals(activity.getString(R.string.LIVE_CHAT_DISCLAIMER), shadowOf(disclaimer).getMessage().toString());
        disclaimer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(disclaimer.isShowing());
        Dialog chat = ShadowDialog.getLatestDialog();
        assertTrue(chat.isShowing());
        return chat;
    }

    private static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static WebView web(Dialog chat) {
        return (WebView) ((ViewGroup) chat.findViewById(R.id.dialog_livechat_frame)).getChildAt(0);
    }

    private static PorterDuffColorFilter tint(String colour) {
        return new PorterDuffColorFilter(Color.parseColor(colour), PorterDuff.Mode.SRC_ATOP);
    }

    @Test
    public void visitorChatsFromHomeThenMinimisesAndCloses() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        ImageButton icon = main.findViewById(R.id.chat_button);

        // a visitor who cancels the disclaimer gets no chat
        choose(main, tapChatIcon(main), R.id.live_chat_bt_visiter);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(LiveChatHelper.getInstance(main, main).hasWebView());

        // agreeing opens the chat page for Home's chat id, as a guest in English
        choose(main, tapChatIcon(main), R.id.live_chat_bt_visiter);
        Dialog chat = agree(main);
        WebView web = web(chat);
        assertEquals(GUEST_EN, shadowOf(web).getLastLoadedUrl());
        assertEquals(main.getString(R.string.MYHKT_BTN_LIVECHAT),
                ((TextView) chat.findViewById(R.id.dialog_livechat_title)).getText().toString());

        // minimise hides the dialog, keeps the chat and tints the icon; the icon brings the same chat back
        chat.findViewById(R.id.dialog_livechat_mini).performClick();
        assertFalse(chat.isShowing());
        assertEquals(tint("#F2C81E"), icon.getDrawable().getColorFilter());
        assertNull(tapChatIcon(main));
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(chat, again);
        assertTrue(again.isShowing());
        assertSame(web, web(again));
        assertEquals(GUEST_EN, shadowOf(web).getLastLoadedUrl());

        // close asks first; OK ends the chat, and the next tap starts over at the choice screen
        again.findViewById(R.id.dialog_livechat_close).performClick();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.LIVE_CHAT_EXIT_ALERT), shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertFalse(LiveChatHelper.getInstance(main, main).hasWebView());
        assertEquals(tint("#FFFFFF"), icon.getDrawable().getColorFilter());
        assertEquals(LiveChatChoiceActivity.class.getName(), tapChatIcon(main).getComponent().getClassName());
    }

    @Test
    public void existingCustomerLogsInThenChatsWithTheAccount() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        Intent started = tapChatIcon(main);
        LiveChatChoiceActivity choice = Robolectric.buildActivity(LiveChatChoiceActivity.class, started).setup().get();
        choice.findViewById(R.id.live_chat_bt_exist_cst).performClick();
        assertFalse(choice.isFinishing()); // stays until the login comes back
        ShadowActivity.IntentForResult toLogin = shadowOf(choice).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        ((EditText) login.findViewById(R.id.mobileNum)).setText("52345678");
        ((EditText) login.findViewById(R.id.password)).setText("5678");
        login.findViewById(R.id.button_do_login).performClick();
        AppRun.until(login::isFinishing);
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latest == null ? "no dialog" : latest + " " + shadowOf(latest).getMessage(), login.isFinishing());
        shadowOf(choice).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(choice).getResultIntent());

        // a fresh login shows the disclaimer again; the chat carries the account's name, number, level and type
        LoginResponse session = ClnEnv.getInstance(main).getSession();
        WebView web = web(agree(main));
        String lang = ClnEnv.getInstance(main).isAppZh() ? "zh" : "en"; // the account's saved language
        assertEquals("http://livechat.example/chat/?c_id=guest&m_n=CPCS_APP_HOME&l=" + lang + "&c_t=NTK&n_n="
                        + java.net.URLEncoder.encode(session.getDisplay_name(), "UTF-8") + "&e_s=iChat&PhoneNumber=52345678&lv=3&a_t="
                        + java.net.URLEncoder.encode(session.getAccountype(), "UTF-8"),
                shadowOf(web).getLastLoadedUrl());

        // once agreed, a logged-in user's next chat opens at once, without the choice or the disclaimer
        LiveChatHelper.getInstance(main, main).closeChat();
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(tapChatIcon(main));
        assertSame(disclaimer, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotSame(web, web(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void chatFromSettingsFollowsLanguageAndTestBuildMode() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(4).performClick(); // More > Setting
        AppRun.until(() -> main.getSupportFragmentManager().findFragmentByTag("more") != null);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("more").getView().findViewById(R.id.more_list_view);
        AppRun.until(() -> list.getChildCount() == 8);
        shadowOf(main).clearNextStartedActivities();
        list.getChildAt(7).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        // the e-form opens the web page in the app's language and closes the choice without a chat
        LiveChatChoiceActivity choice = choose(settings, tapChatIcon(settings), R.id.live_chat_bt_email_form);
        Intent form = shadowOf(choice).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("http://livechat.example/email/?l=en", form.getStringExtra("url"));
        assertEquals("CPCS_APP_CONTACTUS", form.getStringExtra("live_chat_id"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        choose(settings, tapChatIcon(settings), R.id.live_chat_bt_visiter);
        Dialog chat = agree(settings);
        WebView web = web(chat);
        assertEquals(GUEST_EN, shadowOf(web).getLastLoadedUrl());
        settings.findViewById(R.id.radioButton1).performClick(); // Chinese: the chat reloads in it
        assertEquals(GUEST_EN.replace("l=en", "l=zh"), shadowOf(web).getLastLoadedUrl());
        AppRun.settle();

        // a test build switched to UAT reloads the chat from the UAT server, and titles it with the chat id
        AppConfig.DEBUG_MODE = true;
        ClnEnv.getInstance(settings).setChgModeUAT(true);
        LiveChatHelper.getInstance(settings, settings).loadChatUrl();
        assertEquals("http://uat-livechat.example/chat-resources/chat/?c_id=guest&m_n=CPCS_APP_HOME&l=zh&c_t=NTK"
                + "&n_n=Guest&e_s=iChat_uat&PhoneNumber=&lv=1&a_t=", shadowOf(web).getLastLoadedUrl());
        chat.findViewById(R.id.dialog_livechat_mini).performClick();
        assertEquals(tint("#F2C81E"), ((ImageButton) settings.findViewById(R.id.chat_button)).getDrawable().getColorFilter());
        assertNull(tapChatIcon(settings));
        assertEquals(settings.getString(R.string.MYHKT_BTN_LIVECHAT) + " - CPCS_APP_HOME",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_livechat_title)).getText().toString());

        LiveChatHelper.getInstance(settings, settings).closeChat();
        choice = choose(settings, tapChatIcon(settings), R.id.live_chat_bt_email_form);
        assertEquals("http://uat-livechat.example/chat-resources/email/?l=zh", shadowOf(choice).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void chatOpenedTwiceReportsADownloadOnceAndDropsLinksNoAppOpens() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        choose(main, tapChatIcon(main), R.id.live_chat_bt_visiter);
        agree(main).findViewById(R.id.dialog_livechat_mini).performClick();
        assertNull(tapChatIcon(main)); // the minimised chat, started again
        Dialog chat = ShadowDialog.getLatestDialog();
        WebView web = web(chat);

        // a file the chat page hands over is downloaded, and its completion shows "Done" once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(web).getDownloadListener().onDownloadStart("http://livechat.example/chat/files/form.pdf", "ua", null, "application/pdf", 100);
        ShadowToast.reset();
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, LiveChatHelper.getInstance(main, main).downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Done", ShadowToast.getTextOfLatestToast());

        // a link to an app that is not installed is dropped, and the chat stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "whatsapp://send?phone=85212345678"));
        assertTrue(chat.isShowing());
    }
}
