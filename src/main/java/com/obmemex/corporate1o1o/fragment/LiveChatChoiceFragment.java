/*
 * Lets the user pick how to reach support (as an existing customer, as a visitor, or by an email
 * form) and reports that choice through the host activity's result. What each button does depends
 * on the host activity's launch extras. When INTENT_ACTIVIY is INTENT_ACTIVIY_LOGIN, the choice
 * goes back to the caller as a LIVE_CHAT_CHOICE number and the activity finishes. Otherwise the
 * existing-customer button first runs LoginActivity for request code 6, and onActivityResult
 * finishes the activity when that returns. The email-form button opens a web view on both paths.
 */
package com.obmemex.corporate1o1o.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.LoginActivity;
import com.obmemex.corporate1o1o.activity.WebviewActivity;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

public class LiveChatChoiceFragment extends LiveChatFragment implements View.OnClickListener {
    private View rootView;

    public LiveChatChoiceFragment() {
    }

    /**
     * Builds the email-form URL from the UAT or production base and appends the app language as
     * the l query parameter. For example, a Chinese-language app gets base + "?l=zh", and any
     * other gets base + "?l=en".
     */
    private void launchEmailForm() {
        String email_url = env.isChgModeUAT() ? AppConfig.UAT_LIVECHAT_EMAIL_URL : AppConfig.LIVECHAT_EMAIL_URL;
        email_url = String.format(email_url + "?l=%s", new Object[]{env.isAppZh() ? "zh" : "en"});
        Intent intent = new Intent(this.getContext(), WebviewActivity.class);
        // SINGLE_TOP reuses a WebviewActivity that is already at the top of the stack instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", email_url);
        intent.putExtra("title", this.getContext().getString(R.string.support_email_enquiries));
        intent.putExtra("live_chat_id", "CPCS_APP_CONTACTUS");
        intent.putExtra("INTENT_ACTIVIY", "INTENT_ACTIVIY_LIVE_CHAT_CHOICE");
        this.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.livechat_choice_page, container, false);
        this.rootView.findViewById(R.id.live_chat_bt_exist_cst).setOnClickListener(this);
        this.rootView.findViewById(R.id.live_chat_bt_visiter).setOnClickListener(this);
        this.rootView.findViewById(R.id.live_chat_bt_email_form).setOnClickListener(this);
        return this.rootView;
    }

    /**
     * Does not call super, so the chat menu item that LiveChatFragment would add is not shown on
     * this page.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public void onClick(View view) {
        Bundle extras = this.getActivity().getIntent().getExtras();
        Intent loginIntent;
        Bundle bundle;
        // Opened from login: hand the choice back to the caller instead of acting on it
        if (extras != null && "INTENT_ACTIVIY_LOGIN".equals(extras.getString("INTENT_ACTIVIY"))) {
            loginIntent = new Intent(this.getContext(), LoginActivity.class);
            bundle = new Bundle();
            bundle.putString("INTENT_ACTIVIY", "INTENT_ACTIVIY_LIVE_CHAT_CHOICE");
            int liveChatViewId;
            // Codes returned to the caller are 1 for existing customer, 2 for visitor and 3 for
            // email form. A click on any other view still returns RESULT_OK, but with no
            // LIVE_CHAT_CHOICE.
            if (view.getId() == R.id.live_chat_bt_exist_cst) {
                AnalyticsTracker.logSelectContent(this.getActivity(), "livechat", "button", "LiveChat - Existing Customer");
                liveChatViewId = 1;
                bundle.putInt("LIVE_CHAT_CHOICE", liveChatViewId);
            } else if (view.getId() != R.id.live_chat_bt_visiter) {
                if (view.getId() == R.id.live_chat_bt_email_form) {
                    AnalyticsTracker.logSelectContent(this.getActivity(), "livechat", "button", "LiveChat - eform");
                    bundle.putInt("LIVE_CHAT_CHOICE", 3);
                    this.launchEmailForm();
                }
            } else {
                AnalyticsTracker.logSelectContent(this.getActivity(), "livechat", "button", "LiveChat - Visitor");
                liveChatViewId = 2;
                bundle.putInt("LIVE_CHAT_CHOICE", liveChatViewId);
            }

            loginIntent.putExtras(bundle);
            this.getActivity().setResult(Activity.RESULT_OK, loginIntent);
        } else if (view.getId() == R.id.live_chat_bt_exist_cst) {
            AnalyticsTracker.logSelectContent(this.getActivity(), "livechat", "button", "LiveChat - Existing Customer");
            loginIntent = new Intent(this.getContext(), LoginActivity.class);
            bundle = new Bundle();
            bundle.putString("INTENT_ACTIVIY", "INTENT_ACTIVIY_LIVE_CHAT_CHOICE");
            loginIntent.putExtras(bundle);
            // The activity stays open while login runs, and onActivityResult with code 6 finishes
            // it.
            this.startActivityForResult(loginIntent, 6);
            return;
        } else if (view.getId() == R.id.live_chat_bt_visiter) {
            AnalyticsTracker.logSelectContent(this.getActivity(), "livechat", "button", "LiveChat - Visitor");
            // A visitor needs no login, so the result is RESULT_OK with no data and the activity
            // finishes below.
            this.getActivity().setResult(Activity.RESULT_OK);
        } else {
            if (view.getId() != R.id.live_chat_bt_email_form) {
                return;
            }

            AnalyticsTracker.logSelectContent(this.getActivity(), "livechat", "button", "LiveChat - eform");
            this.launchEmailForm();
        }

        // Every path reaches this line except the login launch for existing customers and a click
        // on an unknown view outside the login flow.
        this.getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful login is passed on as RESULT_OK. A cancelled or failed login still
        // finishes the activity, which keeps whatever result was set before (RESULT_CANCELED if
        // none was set).
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                this.getActivity().setResult(Activity.RESULT_OK);
            }

            this.getActivity().finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }
}
