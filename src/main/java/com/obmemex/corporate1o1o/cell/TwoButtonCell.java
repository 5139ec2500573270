package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obmemex.corporate1o1o.R;

/**
 * A cell that inflates the back-and-update layout into itself from either constructor and keeps no
 * references to its child views.
 */
public class TwoButtonCell extends LinearLayout {

    public TwoButtonCell(Context context) {
        super(context);
        inflateLayout();
    }

    public TwoButtonCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public void inflateLayout() {
        LinearLayout.inflate(getContext(), R.layout.cell_backandupdate, this);
    }
}
