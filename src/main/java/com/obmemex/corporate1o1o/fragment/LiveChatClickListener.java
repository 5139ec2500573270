/*
 * Opens a live chat session through the contact page when the live chat row is tapped, using the
 * chat source that page set.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.View;

class LiveChatClickListener implements View.OnClickListener
{
    final ContactUsFragment host;

    LiveChatClickListener(ContactUsFragment contactUsFragment)
    {
        host = contactUsFragment;
    }

    @Override
    public void onClick(final View v)
    {
        host.openChatSession();
        return;
    }
}
