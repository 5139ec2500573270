/*
 * Runs the settings screen: display language, login and logout, display name, push and
 * full-content switches, terms and the about dialog. onCreate sets the language radio from
 * SettingPresenter before attaching its listener, then applyLabels and refreshLoginState fill the
 * texts from the current ClnEnv session. A language change resets the locale, relabels the screen
 * and saves settings through SettingCallback. It also reloads the live chat URL and moves FCM
 * topics to the new language. Login goes through LoginActivity with request code 123, and a
 * RESULT_OK result refreshes the login rows. After onAccountChanged, back and the up arrow restart
 * MainActivity with the stored tab index.
 */
package com.obmemex.corporate1o1o.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.kyleduo.switchbutton.SwitchButton;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.DialogHelper;
import com.obmemex.corporate1o1o.helper.FcmTopicManager;
import com.obmemex.corporate1o1o.helper.LiveChatHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.presenter.SettingPresenter;
import com.obmemex.corporate1o1o.presenter.SubmitPresenter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

/**
 * This Activity maintain setting page
 */
public class SettingActivity extends LiveChatBaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, SubmitPresenter.SubmitView {
    /**
     * Built in onCreate; supplies the initial language and handles the locale changes and the
     * settings save.
     */
    SettingPresenter settingPresenter;
    private TextView titleView;
    /**
     * Set by onAccountChanged; once true, back rebuilds MainActivity instead of closing this
     * screen.
     */
    private boolean backToMainPending;
    /**
     * "ZH" or "EN" from the most recent radio change; null until the user changes language.
     */
    private String selectedLanguage;

    /**
     * Logged out, this opens LoginActivity with request code 123 instead of editing. Logged in, it
     * shows a dialog whose EditText is prefilled with the current display name, and the submit
     * listener gets that EditText and the session.
     */
    private void onDisplayNameClick(View v) {
        LoginResponse session = ClnEnv.getInstance(this).getSession();
        if (session == null) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent, 123);
        } else {
            final EditText editText = new EditText(this);
            editText.setText(session.getDisplay_name());
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            // set title
            alertDialogBuilder.setTitle(getString(R.string.setting_change_displayname_title));
            alertDialogBuilder.setView(editText);
            alertDialogBuilder.setPositiveButton(getString(R.string.btn_submit), new DisplayNameClickListener(this, editText, session));
            // A null listener still closes the dialog, with no other effect.
            alertDialogBuilder.setNegativeButton(getString(R.string.btn_cancel), null);
            alertDialogBuilder.create().show();
        }

    }

    /**
     * The version reads "versionName (Build: versionCode)"; if the lookup throws, it stays empty
     * and the dialog shows the label alone.
     */
    private void showAboutDialog() {
        StringBuilder builder = new StringBuilder();
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName
                    + " (Build: " + getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode
                    + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.append(getString(R.string.setting_about_copyright));
        builder.append("\n");
        builder.append(getString(R.string.setting_about_version));
        builder.append(" ");
        builder.append(version);

        DialogHelper.showTitledMessage(this, getString(R.string.setting_about), builder.toString(), getString(R.string.btn_ok));

        // Copy the device ID to the clipboard
        ClnEnv clnEnv = new ClnEnv(this);
        // The ClnEnv used here is a new instance, not ClnEnv.getInstance; the clip is labelled
        // "token" and is set each time the about dialog opens.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("token", clnEnv.getDeviceID());
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Re-reads every label from resources, so calling it after a locale change redraws the screen
     * in the new language; it ends by refreshing the login rows.
     */
    private void applyLabels() {
        TextView cNoticeTitle = (TextView) findViewById(R.id.setting_c_notice_tv);
        TextView disLang = (TextView) findViewById(R.id.setting_disLang_tv);
        TextView terms = (TextView) findViewById(R.id.setting_term_condit_tv);
        TextView about = (TextView) findViewById(R.id.setting_about);
        cNoticeTitle.setText(getString(R.string.customNotification));
        disLang.setText(getString(R.string.displayLanguage));
        terms.setText(getString(R.string.termAndCondition));
        about.setText(getString(R.string.setting_about));
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getString(R.string.setting));
        refreshLoginState();
    }

    /**
     * The row is visible only when AppConfig.DEBUG_MODE is set; the switch is re-synced from
     * ClnEnv on each call, and onResume calls this again.
     */
    private void setupFullContentSwitch() {
        View settingFullContent = findViewById(R.id.setting_full_content);
        settingFullContent.setVisibility(AppConfig.DEBUG_MODE ? View.VISIBLE : View.GONE);
        SwitchButton fullContentSwitch = (SwitchButton) findViewById(R.id.setting_full_c_bt);
        fullContentSwitch.setChecked(ClnEnv.getInstance(this).isFullContentMode());
        fullContentSwitch.setOnCheckedChangeListener(new SettingFullContentListener(this));
    }

    /**
     * With a session, the name row, logo, account, display name, logout icon and push row are
     * shown; without one they are hidden or cleared and the row offers login. A brand of "1010" in
     * any case picks the 1010 logo, and every other brand the csl logo. Click listeners are set
     * again on each call, replacing the earlier ones.
     */
    final void refreshLoginState() {
        findViewById(R.id.loginOutLO).setOnClickListener(this);
        View nameLayout = findViewById(R.id.loginTitleLO);
        nameLayout.setOnClickListener(this);
        ImageView loginLogo = (ImageView) findViewById(R.id.setting_user_logo);
        ImageView loginInOutIv = (ImageView) findViewById(R.id.loginOutIV);
        TextView loginTv = (TextView) findViewById(R.id.setting_loginOutTV);
        TextView loginAccountTv = (TextView) findViewById(R.id.loginAccountTv);
        TextView dislayNameTv = (TextView) findViewById(R.id.logDisplayNameTv);
        View pushLayout = findViewById(R.id.setting_push_lo);
        LoginResponse session = ClnEnv.getInstance(this).getSession();
        if (session != null) {
            nameLayout.setVisibility(View.VISIBLE);
            loginLogo.setVisibility(View.VISIBLE);
            loginAccountTv.setText(session.getMrt());
            dislayNameTv.setText(session.getDisplay_name());
            loginInOutIv.setImageResource(R.drawable.homeico_logout);
            loginTv.setText(getString(R.string.logout));
            pushLayout.setVisibility(View.VISIBLE);

            String brand = session.getBrand();
            loginLogo.setImageResource("1010".equalsIgnoreCase(brand) ? R.drawable.logo_1010 : R.drawable.logo_csl);
        } else {
            nameLayout.setVisibility(View.GONE);
            loginLogo.setVisibility(View.INVISIBLE);
            loginAccountTv.setText("");
            dislayNameTv.setText("");
            loginInOutIv.setImageResource(R.drawable.login_90px);
            loginTv.setText(getString(R.string.login));
            pushLayout.setVisibility(View.GONE);
        }
    }

    private void setupPushSwitch() {
        SwitchButton pushSwitch = (SwitchButton) findViewById(R.id.sb_ios);
        // Push defaults to on when "pref_push" has never been stored.
        boolean pushState = ClnEnv.getInstance(this).getPref("pref_push", true);
        pushSwitch.setChecked(pushState);
        pushSwitch.setOnCheckedChangeListener(new PushToggleListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setChatScreenId("CPCS_APP_HOME");
        // init toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // enable back button
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.segmented);
        settingPresenter = new SettingPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(this)));
        // The initial check is made before the listener is attached below, so opening the screen
        // does not set off a save, a chat reload and a topic switch.
        radioGroup.check(settingPresenter.isNotChinese(this) ? R.id.radioButton2 : R.id.radioButton1);
        // on set change radio group
        radioGroup.setOnCheckedChangeListener(this);
        // set text
        applyLabels();
        // update login state
        refreshLoginState();
        setupPushSwitch();
        setupFullContentSwitch();

        AnalyticsTracker.trackScreen(this, "Setting Screen");
    }

    @Override
    protected void onAccountChanged() {
        // Only sets the flag; the return to MainActivity waits for back.
        backToMainPending = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch looks only at resultCode, so any child activity's RESULT_OK refreshes the
        // login rows and reloads the chat URL, whatever the request code.
        switch (resultCode) {
            case RESULT_OK:
                refreshLoginState();
                LiveChatHelper.getInstance(this, this).loadChatUrl();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the full-content switch each time the screen comes back to the front.
        setupFullContentSwitch();
    }

    @Override
    public void onBackPressed() {
        if (backToMainPending) {
            returnToMain();
        } else {
            super.onBackPressed();
        }
    }

    protected void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The incoming extras are passed on, or an empty bundle when there were none, with
        // "tab_index" added from the stored preference, default 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        int currentIndex = ClnEnv.getInstance(this).getPref("tab_index", 0);
        bundle.putInt("tab_index", currentIndex);

        intent.putExtras(bundle);

        startActivity(intent);
    }

    /* Fire when check radioButton */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Built before the switch but used only for the two language ids; any other id returns
        // early, with no relabel or save.
        SettingCallback saveCallback = new SettingCallback(this);
        switch (checkedId) {
            case R.id.radioButton1:  //切換語言
                selectedLanguage = "ZH";
                // The locale is set before applyLabels below, so getString returns the new
                // language's text.
                ClnEnv.setLocale(this, "ZH");
                LiveChatHelper.updateContext(this);
                settingPresenter.setChineseLocale(this);
                break;
            case R.id.radioButton2:
                selectedLanguage = "EN";
                ClnEnv.setLocale(this, "EN");
                LiveChatHelper.updateContext(this);
                settingPresenter.setEnglishLocale(this);
                break;
            default:
                return;
        }
        applyLabels();
        // Progress is shown just before saveSettings is called with the callback built above.
        LoadingHelper.getInstance(this).showDefaultProgress(this);
        settingPresenter.saveSettings(saveCallback);
        LiveChatHelper.getInstance(this, this).loadChatUrl();
        FcmTopicManager.switchTopicLanguage(this);
    }

    /* Opens login when logged out, otherwise asks to confirm logout */
    public void login_outButtonClick(View v) {
        // Logged out, LoginActivity starts with an empty bundle and request code 123. Logged in, a
        // confirmation opens whose "yes" label sits on the negative button, wired to
        // LogoutDialogListener with the session, while "no" only closes it.
        LoginResponse session = ClnEnv.getInstance(this).getSession();
        if (session == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            startActivityForResult(intent, 123);
        } else {
            //show logout dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.logout_msg));
            builder.setNegativeButton(getString(R.string.yes),
                    new LogoutDialogListener(this, session));
            builder.setPositiveButton(getString(R.string.no), null);
            builder.create().show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; refreshLoginState attaches this listener to loginOutLO and
        // loginTitleLO, and ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.loginOutLO:
                login_outButtonClick(v);
                break;
            case R.id.loginTitleLO:
                onDisplayNameClick(v);
                break;
            case R.id.setting_tnc:
                DialogHelper.showTitledMessage(this,
                        getString(R.string.termAndCondition),
                        getString(R.string.term_terms),
                        getString(R.string.btn_ok));
                break;
            case R.id.setting_about:
                showAboutDialog();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs, then takes the default handling.
        Log.d("setting", "onConfigurationChanged: ");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow goes through onBackPressed, so backToMainPending applies to it too.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSubmitSuccess() {
        // Success and error take the same steps: end the progress step, close the live chat and
        // redraw the login rows.
        LoadingHelper.getInstance(this).updateProgress();
        LiveChatHelper.getInstance(this, this).closeChat();
        refreshLoginState();
    }

    @Override
    public void showSubmitError(String error) {
        // Same steps as onSubmitSuccess; the error text itself is not shown here.
        LoadingHelper.getInstance(this).updateProgress();
        LiveChatHelper.getInstance(this, this).closeChat();
        refreshLoginState();
    }
}
