/*
 * On a long press of the hotline row, shows a dialog stating the number from the view's tag. Its
 * call-now button is handled by CallNowClickListener, and its cancel button only closes the
 * dialog.
 */
package com.obmemex.corporate1o1o.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.obmemex.corporate1o1o.R;

class HotlineLongClickListener implements View.OnLongClickListener
{
    final Activity activity;
    final ContactUsFragment host;

    HotlineLongClickListener(ContactUsFragment contactUsFragment, Activity activity)
    {
        host = contactUsFragment;
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(final View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final String phoneToCall;

        phoneToCall = (String)v.getTag();

        builder.setMessage(host.getString(R.string.servicehotline_numberis) + v.getTag());
        // The call action sits on the negative button and cancel on the positive one, so their
        // places on screen follow the platform's negative/positive placement.
        builder.setNegativeButton(host.getString(R.string.btn_call_now),
                                  new CallNowClickListener(this, phoneToCall));
        builder.setPositiveButton(host.getString(R.string.btn_cancel),
                                  new DismissClickListener(this));
        builder.show();

        // Returning false leaves the long press unconsumed, so the framework can still deliver the
        // row's normal click when the finger lifts.
        return false;
    }
}
