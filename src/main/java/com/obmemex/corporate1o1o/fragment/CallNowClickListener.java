/*
 * Call button handler for the dialog that HotlineLongClickListener shows. It takes the number
 * captured at construction, builds a tel: URI and starts the dial intent from that listener's
 * host.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Call button of the hotline long-press dialog; it opens the dialer with the given number.
 */
class CallNowClickListener implements DialogInterface.OnClickListener
{
    final HotlineLongClickListener dialogHost;
    final String phoneNumber;

    CallNowClickListener(HotlineLongClickListener hotlineLongClickListener, String phone)
    {
        dialogHost = hotlineLongClickListener;
        phoneNumber = phone;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // The dialog is not dismissed here. If no dialer app exists, the stack trace is only
        // printed.
        try { dialogHost.host.startActivity(intent); } catch (ActivityNotFoundException e) { e.printStackTrace(); }
    }
}
