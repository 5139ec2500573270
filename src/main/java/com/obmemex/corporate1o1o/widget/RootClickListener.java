/*
 * Dismisses the picker when its background is tapped, but only while the picker's cancelable flag
 * is true.
 */
package com.obmemex.corporate1o1o.widget;

import android.view.View;

class RootClickListener implements View.OnClickListener {
final CardPicker picker;

    RootClickListener(CardPicker picker) {
        this.picker = picker;
    }

@Override
public void onClick(View view) {
        if(this.picker.cancelable) {
            this.picker.dismiss();
        }
    }

}
