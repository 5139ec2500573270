/*
 * Handles the confirm button of a close-chat dialog by tearing down the live chat. It blanks and
 * drops the shared web view, marks chat inactive, refreshes the chat icon, and closes both the
 * chat dialog and this one.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.DialogInterface;

import com.obmemex.corporate1o1o.activity.LiveChatBaseActivity;

class CloseChatListener implements DialogInterface.OnClickListener {
    final LiveChatHelper controller;

    CloseChatListener(LiveChatHelper controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The page is blanked before the reference is dropped so the loaded chat content stops.
        if (controller.webView != null) {
            controller.webView.loadUrl("about:blank");
            controller.webView = null;
        }
        LiveChatHelper.chatActive = false;
        if (LiveChatHelper.activity instanceof LiveChatBaseActivity) {
            ((LiveChatBaseActivity) LiveChatHelper.activity).setChatIconHighlight(Boolean.valueOf(LiveChatHelper.chatActive));
        }
        LiveChatHelper.dialog.cancel();
        LiveChatHelper.dialogOpen = false;
        dialog.dismiss();
    }
}
