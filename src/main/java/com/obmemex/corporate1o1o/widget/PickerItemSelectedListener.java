/*
 * Copies the wheel's newly selected position into the picker's selectedIndex, which the done
 * button later reports; the data object is ignored.
 */
package com.obmemex.corporate1o1o.widget;

import com.aigestudio.wheelpicker.WheelPicker;

class PickerItemSelectedListener implements WheelPicker.OnItemSelectedListener {
final CardPicker picker;

    PickerItemSelectedListener(CardPicker picker) {
        this.picker = picker;
    }

@Override
public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
        this.picker.selectedIndex = position;
    }

}
