/*
 * Handles a tap on a row of the selector's drop-down list: it stores the position, tells the
 * select listener if one is set, shows the row's text in the selector and dismisses the popup.
 */
package com.obmemex.corporate1o1o.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class PopupItemClickListener implements AdapterView.OnItemClickListener {
final PopupWindowSelector selector;
    final PopupWindow window;


    PopupItemClickListener(PopupWindowSelector selector, PopupWindow window) {
        this.selector = selector;
        this.window = window;
    }

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.selector.selectedPosition = position;
        if(this.selector.selectListener != null) {
            // Runs before setText, so the listener is called while the selector still shows the
            // previous text.
            this.selector.selectListener.onSelected(this.selector, this.selector.items.get(position), position);
        }

        this.selector.setText(this.selector.items.get(position));
        this.window.dismiss();
    }


}
