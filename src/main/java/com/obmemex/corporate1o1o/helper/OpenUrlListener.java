/*
 * Dialog button handler that closes its dialog, clears the helper's paused state and opens the
 * live chat dialog for the topic given at construction.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.DialogInterface;

class OpenUrlListener implements DialogInterface.OnClickListener {
        final LiveChatHelper controller;
        final String topic;

        OpenUrlListener(LiveChatHelper controller, String topic) {
            this.controller = controller;
            this.topic = topic;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            LiveChatHelper.setPaused(false);
            controller.showLiveChatDialog(topic);
        }
    }
