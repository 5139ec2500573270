/*
 * Turns a long press on the drag-and-drop layout into a long click on the child under the finger,
 * and flags the layout so that its pending intercept is set.
 */
package com.obmemex.corporate1o1o.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
    final DragAndDropLinearLayout layout;

    DragGestureListener(DragAndDropLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return super.onDown(motionEvent);
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // Set before the search, so it holds even when the press lands between children.
        this.layout.interceptPending = true;

        for (int i = 0; i < this.layout.getChildCount(); ++i) {
            View child = this.layout.getChildAt(i);
            // Matches on vertical bounds only, strictly between top and bottom; the first matching
            // child gets the long click and the loop stops.
            if (child.getTop() < motionEvent.getY() && child.getBottom() > motionEvent.getY()) {
                this.layout.longClickListener.onLongClick(child);
                break;
            }
        }

        super.onLongPress(motionEvent);
    }

}
