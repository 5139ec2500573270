/*
 * Closes the hotline dialog when its cancel button is pressed, taking no other action.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
    final HotlineLongClickListener dialogHost;

    DismissClickListener(HotlineLongClickListener hotlineLongClickListener)
    {
        dialogHost = hotlineLongClickListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
    }
}
