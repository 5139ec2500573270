/*
 * Login screen that checks a mobile number and password, hands them to LoginPresenter and, on
 * success, stores the login preferences and picks where to go next. The INTENT_ACTIVIY extra of
 * the starting intent drives two steps. checkAlarmIntent, run in onCreate, marks any calendar
 * alarms passed in as alerted. onLoginSuccess then routes to those alarms, to MainActivity, or
 * back to the caller. The presenter reports back through showLoginError or onLoginSuccess, and
 * each first updates the progress shown by doLogin. Request code 5 is handled here so that a live
 * chat choice made before login can be carried into the login result.
 */
package com.obmemex.corporate1o1o.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.kyleduo.switchbutton.SwitchButton;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.DialogHelper;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.FcmTopicManager;
import com.obmemex.corporate1o1o.helper.LiveChatHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;
import com.obmemex.corporate1o1o.presenter.EventCalendarPresenter;
import com.obmemex.corporate1o1o.presenter.LoginPresenter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

import java.util.ArrayList;

public class LoginActivity extends LiveChatBaseActivity implements LoginPresenter.LoginView, View.OnClickListener {

    /**
     * Its state decides whether the password is kept after a successful login.
     */
    private SwitchButton savePswSwitch;
    private EditText mobileNumInput, passwordInput;
    /**
     * Its text goes to the presenter as the display name; in debug builds the text "changemode"
     * opens the environment switch instead.
     */
    EditText displayNameInput;

    LoginPresenter loginPresenter;


    // Marks the alarms passed in the intent as alerted
    private void checkAlarmIntent(Activity activity){


        // Only intents from the main screen or the event calendar carry an alarm list to process
        // here.
        if(getIntent().getExtras() != null) {
            String from = getIntent().getExtras().getString("INTENT_ACTIVIY");

            if ("INTENT_ACTIVIY_MAIN".equals(from) || "INTENT_ACTIVIY_EVENT_CALENDAR".equals(from) ) {

                // A missing or empty list leaves everything as it is.
                ArrayList<EventCalendarItem> calendarAlarmList = (ArrayList<EventCalendarItem>)getIntent().getExtras().getSerializable("ALARM_LIST");
                if (calendarAlarmList != null && calendarAlarmList.size()>0){

                    //reset all the alarm
                    EventCalendarPresenter eventCalendarPresenter = new EventCalendarPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(activity)), new LoginCallbacks(this));
                    // Iterates all the alarms and update both alert and alarm status
                    for (EventCalendarItem eventCalendarItem: calendarAlarmList){
                        eventCalendarItem.setAlarm(false);
                        eventCalendarItem.setAlerted(true);
                    }
                    // After each item is turned off and marked alerted, all are saved in one call
                    // through a presenter whose callbacks go to LoginCallbacks.
                    eventCalendarPresenter.saveEventItems(calendarAlarmList);

                }// end of alarm list not empty

            }
        } // end of extra not null
    }

    /**
     * Only reached from onLoginSuccess with a non-empty list, so the intent's extras exist here.
     * Exactly one alarm opens its promotion detail, titled in Chinese or English by the app
     * language, with the English title also passed. Two or more alarms open the event calendar
     * with all the original extras. Either way the caller's INTENT_ACTIVIY is passed on and this
     * screen finishes.
     */
    private void navigateAfterAlarms(ArrayList<EventCalendarItem> calendarAlarmList) {
        String from = getIntent().getExtras().getString("INTENT_ACTIVIY");
        if (calendarAlarmList != null && calendarAlarmList .size() == 1) {
            EventCalendarItem eventCalendarItem = calendarAlarmList .get(0);
            Intent intent = new Intent(this, PromotionDetailActivity.class);
            intent.putExtra("promotion_id", eventCalendarItem.getTnid());
            intent.putExtra("node_title", ClnEnv.getInstance(this).isAppZh()?eventCalendarItem.getTitle_zh():eventCalendarItem.getTitle_en());
            intent.putExtra("node_type", "CalendarAlarm");
            intent.putExtra("eng_title" , eventCalendarItem.getTitle_en());
            intent.putExtra("INTENT_ACTIVIY", from);
            startActivity(intent);

        } else{
            Intent intent = new Intent(this, EventCalendarActivity.class);
            // CLEAR_TOP reuses an event calendar already in the back stack by closing the screens
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(getIntent().getExtras());
            intent.putExtra("INTENT_ACTIVIY", from);
            startActivity(intent);
        }
        finish();
    }

    private void openMainActivity(){
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK makes MainActivity the root of a fresh task and removes this
        // screen and those beneath it. All extras, including any alarm list, are forwarded.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if(getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
    }

    private void showEnvironmentSwitch(){

        // Choosing UAT or PRD goes to one of the two listeners built with this activity.
        DialogHelper.showChoiceDialog(this, "changeMode", "UAT", new UatModeEnableListener(this), "PRD", new UatModeDisableListener(this));
    }

    private void loadSavedLogin(){
        // Fills the form from what ClnEnv stored. When nothing is saved, the save-password switch
        // defaults to on and the number to empty.
        String password = ClnEnv.getInstance(this).getPswEnc();
        passwordInput.setText(password);
        savePswSwitch.setChecked(ClnEnv.getInstance(this).getPref("PREF_IS_SAVE_PSW", true));
        mobileNumInput.setText(ClnEnv.getInstance(this).getPref("PREF_MOBILE_NUM", ""));
    }

    @Override
    public void showLoginError(String message) {
        LoadingHelper.getInstance(getApplicationContext()).updateProgress();
        ErrMsgHelper.showErrorMessage(this, message);
        // A failed login clears the stored password preference.
        ClnEnv.getInstance(this).setPref("PREF_PSW","");
    }

    @Override
    public void onLoginSuccess(){
        LoadingHelper.getInstance(getApplicationContext()).updateProgress();
        // Saves the number, the display name from the new session and the switch state. The
        // password is saved only when the switch is on and is cleared otherwise.
        ClnEnv.getInstance(this).setPref("PREF_MOBILE_NUM", mobileNumInput.getText().toString());
        ClnEnv.getInstance(this).setPref("PREF_DISPLAY_NAME", ClnEnv.getInstance(this).getSession().getDisplay_name());
        ClnEnv.getInstance(this).setPref("PREF_IS_SAVE_PSW", savePswSwitch.isChecked());
        if (savePswSwitch.isChecked()) {
            ClnEnv.getInstance(this).savePswEnc(passwordInput.getText().toString());
        } else {
            ClnEnv.getInstance(this).setPref("PREF_PSW","");
        }

        LiveChatHelper.setPaused(true);

        // The result is set to OK before routing, so a caller waiting for a result sees success;
        // the live chat branch sets it again with this intent as data.
        setResult(Activity.RESULT_OK);
        if(getIntent().getExtras() != null) {
            String from = getIntent().getExtras().getString("INTENT_ACTIVIY");


            // For example, arriving from the main screen with two alarms leads navigateAfterAlarms
            // to open the event calendar. With no alarms, MainActivity opens, and its clearing
            // flags remove this screen.
            if ("INTENT_ACTIVIY_MAIN".equals(from) || "INTENT_ACTIVIY_EVENT_CALENDAR".equals(from) ) {
                ArrayList<EventCalendarItem> calendarAlarmList = (ArrayList<EventCalendarItem>) getIntent().getExtras().getSerializable("ALARM_LIST");
                if (calendarAlarmList != null && calendarAlarmList .size()>0){
                    navigateAfterAlarms(calendarAlarmList );
                }else{
                    openMainActivity();
                }

            } else if ("INTENT_ACTIVIY_LIVE_CHAT_CHOICE".equals(from)){
                // Hands back this activity's intent as result data, including any extras merged in
                // from the choice screen by onActivityResult.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            } else {
                finish();
            }
        }
        else
        {
            openMainActivity();
            finish();
        }

        // Reset topic subscriptions
        FcmTopicManager.resetTopicSubscriptions(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
        /* --- Result of the live chat choice screen --- */
            case 5:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getExtras() != null) {
                        if (!"INTENT_ACTIVIY_LIVE_CHAT_CHOICE".equals(data.getExtras().getString("INTENT_ACTIVIY"))) {
                            return;
                        }
                        // Choice 1 copies the result extras into this screen's intent and waits.
                        // Those extras include INTENT_ACTIVIY marking the choice screen, so a
                        // later onLoginSuccess takes the live chat branch and returns them. Choice
                        // 2 starts chat at once, and any other value does nothing. A result
                        // without extras also starts chat.
                        int choice = data.getExtras().getInt("LIVE_CHAT_CHOICE");
                        if (choice == 1)  {
                            getIntent().putExtras(data);
                            return;
                        } else if (choice != 2) {
                            return;
                        }
                    }
                    sendLiveChatRequest();
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // The forgot-password item only shows an information dialog with an OK button.
        switch (v.getId()) {
            case R.id.login_forget_psw_lo:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.login_forget_psw_msg));
                builder.setPositiveButton(getString(R.string.btn_ok), null);
                builder.create().show();
                break;
            case R.id.button_do_login:
                doLogin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Screen id sent with live chat requests started from this screen.
        setChatScreenId("CPCS_ACCT_LOGIN");

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The home icon is hidden and then enabled again with the up arrow. The end state shows
        // the up button, and the toolbar title is hidden in favour of the custom title view.
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((TextView)findViewById(R.id.title)).setText(getString(R.string.login_actitle));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        savePswSwitch = ((SwitchButton) findViewById(R.id.login_save_psw_sb));
        displayNameInput = (EditText) findViewById(R.id.displayName);
        mobileNumInput = (EditText) findViewById(R.id.mobileNum);
        passwordInput = (EditText) findViewById(R.id.password);
        findViewById(R.id.button_do_login).setOnClickListener(this);
        findViewById(R.id.login_forget_psw_lo).setOnClickListener(this);

        loginPresenter = new LoginPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(this)), this);
        // Saved values are loaded before the text watchers are attached, so filling the form does
        // not trigger them.
        loadSavedLogin();

        mobileNumInput.addTextChangedListener(new MobileTextWatcher(this));
        passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
        displayNameInput.addTextChangedListener(new DisplayNameTextWatcher(this));

        // Mark alarms passed in the intent as alerted
        checkAlarmIntent(this);

        AnalyticsTracker.trackScreen(this,"Login Screen");
    }

    public void doLogin(){
        // Hide keyboard
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(displayNameInput.getWindowToken(), 0);
        // Validation
        String mobileNum = mobileNumInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String displayName = displayNameInput.getText().toString().trim();

        // This shortcut exists only when AppConfig.DEBUG_MODE is on; the field is cleared and no
        // login is attempted.
        if(AppConfig.DEBUG_MODE && "changemode".equals(displayName)){
            showEnvironmentSwitch();
            displayNameInput.setText("");
            return;
        }

        int error;
        // Checks run in order, and the first failure picks the message: an empty number, then a
        // number field whose length is not 8, then an empty password.
        if (TextUtils.isEmpty(mobileNum)) {
            error = R.string.login_input_no;
        } else if (mobileNumInput.length() != 8){
            error = R.string.login_invalid_input;
        } else if (TextUtils.isEmpty(password)) {
            error = R.string.login_input_psw;
        } else {
            // On valid input the presenter is called and progress is shown; the outcome arrives
            // later through showLoginError or onLoginSuccess.
            loginPresenter.login(displayName, mobileNum, password, savePswSwitch.isChecked());
            LoadingHelper.getInstance(getApplicationContext()).showDefaultProgress(this);
            return;
        }

        DialogHelper.showMessage(this, getString(error));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without calling the base, so the chat action from LiveChatBaseActivity is
        // not inflated on this screen.
        return true;
    }
}
