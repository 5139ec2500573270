/*
 * Closes a popup window when a touch lands outside it and consumes that event. Every other touch
 * returns false and is handled as normal.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupDismissTouchListener implements View.OnTouchListener {
    final PopupWindow window;
    final TopupFragment owner;

    PopupDismissTouchListener(TopupFragment owner, PopupWindow popupwindow) {
        this.owner = owner;
        window = popupwindow;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Popups receive ACTION_OUTSIDE only when they are set to watch outside touches.
        if (motionevent.getAction() == MotionEvent.ACTION_OUTSIDE) {
            window.dismiss();
            return true;
        } else {
            return false;
        }
    }
}
