/*
 * Picker callback for the solution fragment. It writes the picked position into currentIndex, then
 * loads that item, closes the picker, relabels the type and records the screen, in that order.
 */
package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.widget.CardPicker;

class CategorySelectListener implements CardPicker.OnValueSelectedListener {
    final CorpSolutionFragment outer;

    CategorySelectListener(CorpSolutionFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onValueSelected(int pos) {
        // The index is stored first so every later call on the outer fragment sees the picked
        // position.
        outer.currentIndex = pos;
        outer.loadCurrentItem();
        outer.picker.dismiss();
        outer.updateTypeLabel();
        outer.trackScreen();
    }
}
