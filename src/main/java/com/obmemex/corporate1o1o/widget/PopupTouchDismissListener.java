package com.obmemex.corporate1o1o.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupTouchDismissListener implements View.OnTouchListener {
final PopupWindowSelector selector;
    final PopupWindow window;

    PopupTouchDismissListener(PopupWindowSelector selector, PopupWindow window) {
        this.selector = selector;
        this.window = window;
    }

  // Dismisses the popup on a touch outside of it
  @Override
  public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes a touch outside, and false lets touches inside reach the list.
        if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            this.window.dismiss();
            return true;
        } else {
            return false;
        }
    }


}
