/*
 * Listener for long clicks tied to a LiveChatFragment; it does nothing and leaves each long click
 * unconsumed.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.View;

class ChatLongClickListener implements View.OnLongClickListener {
    final LiveChatFragment fragment;

    ChatLongClickListener(LiveChatFragment liveChatFragment) {
        this.fragment = liveChatFragment;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
