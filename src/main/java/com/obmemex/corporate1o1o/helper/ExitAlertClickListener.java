/*
 * Click handler that asks the user to confirm leaving the live chat before anything is closed.
 */
package com.obmemex.corporate1o1o.helper;

import android.view.View;

import com.obmemex.corporate1o1o.R;

class ExitAlertClickListener implements View.OnClickListener {
        final LiveChatHelper controller;

        ExitAlertClickListener(LiveChatHelper controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            // Only the OK button is given a listener, ExitConfirmListener, which closes the chat;
            // the cancel button gets no listener here.
            DialogHelper.showTwoButtonDialog(LiveChatHelper.activity,LiveChatHelper.context.getString(R.string.LIVE_CHAT_EXIT_ALERT),
                    LiveChatHelper.context.getString(R.string.btn_ok), new ExitConfirmListener(this), LiveChatHelper.context.getString(R.string.cancel));

        }

    }
