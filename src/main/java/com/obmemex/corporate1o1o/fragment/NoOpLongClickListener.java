/*
 * Ignores long presses on a row and returns false, so the press is not consumed and normal click
 * handling still applies.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.View;

class NoOpLongClickListener implements View.OnLongClickListener
{
    final ContactUsFragment host;

    NoOpLongClickListener(ContactUsFragment contactUsFragment)
    {
        host = contactUsFragment;
    }

    @Override
    public boolean onLongClick(View v)
    {
        return false;
    }
}
