/*
 * Long-press handler that does nothing and returns false, so the long press is not consumed and
 * other handling can proceed.
 */
package com.obmemex.corporate1o1o.activity;

import android.view.View;

class LiveChatLongClickListener implements View.OnLongClickListener {
    private final LiveChatBaseActivity activity;

    LiveChatLongClickListener(LiveChatBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
