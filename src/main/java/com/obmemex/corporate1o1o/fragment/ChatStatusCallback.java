/*
 * Relays live chat availability changes from LiveChatHelper to the owning LiveChatFragment, which
 * tints its chat icon to match the reported state.
 */
package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.helper.LiveChatHelper;

class ChatStatusCallback implements LiveChatHelper.LiveChatStateListener {

    final LiveChatFragment fragment;

    ChatStatusCallback(LiveChatFragment liveChatFragment) {
        this.fragment = liveChatFragment;
    }

    @Override
    public void onChatStateChanged(final boolean available) {
                fragment.tintChatIcon(available);
    }
}
