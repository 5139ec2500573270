/*
 * Dialog button listener that only dismisses its dialog; showTitledMessage uses it.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.DialogInterface;

final class TitleDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
