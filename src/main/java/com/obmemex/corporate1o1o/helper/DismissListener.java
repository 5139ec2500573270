/*
 * Button handler that only closes the dialog it was clicked in; the held helper reference is not
 * used here.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
        final LiveChatHelper controller;

        DismissListener(LiveChatHelper controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
