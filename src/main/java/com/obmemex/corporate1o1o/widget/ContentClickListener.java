/*
 * Consumes clicks on the picker's content panel and does nothing with them, so they stop at the
 * panel.
 */
package com.obmemex.corporate1o1o.widget;

import android.view.View;

class ContentClickListener implements View.OnClickListener {
final CardPicker picker;

    ContentClickListener(CardPicker picker) {
        this.picker = picker;
    }

@Override
public void onClick(View view) {
    }

}
