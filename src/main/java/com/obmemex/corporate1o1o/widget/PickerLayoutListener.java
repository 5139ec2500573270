/*
 * Runs once after the wheel's first layout: it unregisters itself, stores the wheel width in the
 * picker and applies the items again so they get shortened.
 */
package com.obmemex.corporate1o1o.widget;

import android.view.ViewTreeObserver;

class PickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
final CardPicker picker;

    PickerLayoutListener(CardPicker picker) {
        this.picker = picker;
    }

@Override
public void onGlobalLayout() {
        this.picker.wheel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.picker.width = this.picker.wheel.getWidth();
        this.picker.updateWheelData();
    }

}
