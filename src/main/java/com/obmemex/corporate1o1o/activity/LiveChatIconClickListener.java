/*
 * On a tap of the live chat button, stores the button's current drawable on the activity and opens
 * live chat.
 */
package com.obmemex.corporate1o1o.activity;

import android.view.View;
import android.widget.ImageButton;

class LiveChatIconClickListener implements View.OnClickListener {
    private final LiveChatBaseActivity activity;

    LiveChatIconClickListener(LiveChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cast requires that this listener is attached only to an ImageButton.
        activity.chatIcon = ((ImageButton) v).getDrawable();
        activity.openLiveChat();
    }
}
