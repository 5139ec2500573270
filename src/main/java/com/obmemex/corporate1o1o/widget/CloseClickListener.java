/*
 * Dismisses the CardPicker's popup when clicked, whatever its cancelable setting.
 */
package com.obmemex.corporate1o1o.widget;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
final CardPicker picker;

    CloseClickListener(CardPicker picker) {
        this.picker = picker;
    }

@Override
public void onClick(View view) {
        this.picker.dismiss();
    }

}
