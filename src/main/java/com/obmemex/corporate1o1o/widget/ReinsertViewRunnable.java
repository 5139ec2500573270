package com.obmemex.corporate1o1o.widget;

import android.view.View;

class ReinsertViewRunnable implements Runnable {
final DragAndDropLinearLayout.DragListener owner;
    final View view;
    final int index;

    ReinsertViewRunnable(DragAndDropLinearLayout.DragListener owner, View view, int index) {
        this.owner = owner;
        this.view = view;
        this.index = index;
    }

@Override
public void run() {
        // Removing and re-adding at index moves the view to its new slot.
        this.owner.layout.removeView(this.view);
        this.owner.layout.addView(this.view, this.index);
        this.view.setVisibility(View.VISIBLE);
    }
}
