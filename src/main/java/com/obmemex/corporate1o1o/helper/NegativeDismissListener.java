/*
 * Dialog button listener that only dismisses its dialog; showTwoButtonDialog puts it on the
 * positive button.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.DialogInterface;

final class NegativeDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
