/*
 * OK handler for the exit alert built by ExitAlertClickListener. It reaches the helper through
 * that listener and asks it to close the chat.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
            final ExitAlertClickListener outer;

            ExitConfirmListener(ExitAlertClickListener outer) {
                this.outer = outer;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                outer.controller.closeChat();
            }
        }
