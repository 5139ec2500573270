/*
 * Reveals the event item's button on a left swipe and hides it on a right swipe, forwarding both
 * to EventCalendarItemLayout.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;

class EventSwipeListener extends OnSwipeTouchListener {
final EventCalendarItemLayout layout;

    EventSwipeListener(EventCalendarItemLayout layout, Context context) {
        super(context);
        this.layout = layout;
    }

    @Override
    public void onSwipeLeft() {
        this.layout.showButton();
    }

    @Override
    public void onSwipeRight() {
        this.layout.hideButton();
    }
}
