/*
 * Forwards every click to the held cell's rightButtonListener by calling onRightButtonClick, and
 * ignores the click while that listener is null.
 */
package com.obmemex.corporate1o1o.cell;

import android.view.View;

class ToDetailClickListener implements View.OnClickListener {
    final ToDetailCell toDetailCell;

    ToDetailClickListener(ToDetailCell cell) {
        toDetailCell = cell;
    }

    @Override
    public void onClick(View view) {
        if (toDetailCell.rightButtonListener != null) toDetailCell.rightButtonListener.onRightButtonClick();
    }
}
