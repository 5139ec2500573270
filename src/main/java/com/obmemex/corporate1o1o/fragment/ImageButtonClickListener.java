/*
 * Click handler for a chat image button: it stores the button's current drawable as the fragment's
 * chat icon, then opens live chat.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.View;
import android.widget.ImageButton;

class ImageButtonClickListener implements View.OnClickListener {
    final LiveChatFragment fragment;

    ImageButtonClickListener(LiveChatFragment liveChatFragment) {
        this.fragment = liveChatFragment;
    }

        @Override
        public void onClick(View v) {
        fragment.chatIcon = ((ImageButton) v).getDrawable();
        fragment.openLiveChat();
    }
}
