/*
 * Opens the email enquiry e-form inside WebviewActivity. It picks the UAT or production address
 * from the environment and passes the app language as a query parameter.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.Intent;
import android.view.View;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.WebviewActivity;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

class ContactEmailClickListener implements View.OnClickListener
{
    final ContactUsFragment host;

    ContactEmailClickListener(ContactUsFragment contactUsFragment)
    {
        host = contactUsFragment;
    }

    @Override
    public void onClick(View v)
    {
        String baseUrlIntent = (host.env.isChgModeUAT()) ? AppConfig.UAT_LIVECHAT_EMAIL_URL : AppConfig.LIVECHAT_EMAIL_URL;

        String locale = (host.env.isAppZh()) ? "zh" : "en";
        // E.g. in Chinese mode the URL becomes the base address followed by "?l=zh"; the base is
        // joined before formatting, so it becomes part of the format pattern.
        String eFormURL = String.format(baseUrlIntent + "?l=%s", locale);

        Intent emailIntent = new Intent(host.getActivity(), WebviewActivity.class);
        emailIntent.putExtra("url", eFormURL);
        emailIntent.putExtra("title", host.getString(R.string.support_email_enquiries));
        // Tags the web view with the same chat source string that the contact page sets on itself.
        emailIntent.putExtra("live_chat_id", "CPCS_APP_CONTACTUS");

        host.startActivity(emailIntent);

        AnalyticsTracker.logSelectContent(host.getActivity(), "hotline", "eform", "Contact Us - Service hotline Screen - eform");
    }
}
