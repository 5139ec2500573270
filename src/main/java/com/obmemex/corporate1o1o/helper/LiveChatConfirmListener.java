/*
 * Click handler that starts the chat. It marks chat active, highlights the chat icon when the host
 * activity supports it, informs the optional state listener, and cancels the shared dialog.
 */
package com.obmemex.corporate1o1o.helper;

import android.view.View;

import com.obmemex.corporate1o1o.activity.LiveChatBaseActivity;

class LiveChatConfirmListener implements View.OnClickListener {
        final LiveChatHelper controller;

        LiveChatConfirmListener(LiveChatHelper controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            LiveChatHelper.chatActive = true;
            if (LiveChatHelper.activity instanceof LiveChatBaseActivity) {
                ((LiveChatBaseActivity) LiveChatHelper.activity).setChatIconHighlight(Boolean.valueOf(LiveChatHelper.chatActive));
            }
            // The listener is optional, so a null one is skipped rather than notified.
            if (controller.listener != null) {
                controller.listener.onChatStateChanged(LiveChatHelper.chatActive);
            }
            LiveChatHelper.dialog.cancel();
        }
    }
