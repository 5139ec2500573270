/*
 * When run, makes its view visible again; alongside the view it keeps a reference to a
 * DragAndDropLinearLayout.DragListener.
 */
package com.obmemex.corporate1o1o.widget;

import android.view.View;

class ShowViewRunnable implements Runnable {
final DragAndDropLinearLayout.DragListener owner;
    final View view;

    ShowViewRunnable(DragAndDropLinearLayout.DragListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

@Override
public void run() {
        // Shows the view again.
        this.view.setVisibility(View.VISIBLE);
    }
}
