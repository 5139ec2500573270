/*
 * On click, passes the picker's current selectedIndex to its value listener when one is set; the
 * popup is not dismissed here.
 */
package com.obmemex.corporate1o1o.widget;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
final CardPicker picker;

    DoneClickListener(CardPicker picker) {
        this.picker = picker;
    }

@Override
public void onClick(View view) {
        if(this.picker.listener != null) {
            this.picker.listener.onValueSelected(this.picker.selectedIndex);
        }
    }

}
