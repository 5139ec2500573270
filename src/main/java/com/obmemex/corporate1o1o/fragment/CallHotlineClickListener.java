/*
 * Opens the system dialer with the corporate hotline number when its button is tapped, reading the
 * number from the button's tag; the call itself is not placed.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

class CallHotlineClickListener implements View.OnClickListener
{
    final ContactUsFragment host;

    CallHotlineClickListener(ContactUsFragment contactUsFragment)
    {
        host = contactUsFragment;
    }

    @Override
    public void onClick(final View v)
    {
        // findViewById searches the clicked view and its descendants, so the tapped view must be
        // or contain the hot-line button whose tag holds the number.
        Button phones = v.findViewById(R.id.hot_line_right_btn);

        String clickedPhoneNumber = (String)phones.getTag();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + clickedPhoneNumber));
        // On a device with no dialer only the stack trace is printed; the analytics event below is
        // still sent.
        try { host.startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }

        AnalyticsTracker.logSelectContent(host.getActivity(), "hotline", "phone call", "Setting Screen");
    }
}
