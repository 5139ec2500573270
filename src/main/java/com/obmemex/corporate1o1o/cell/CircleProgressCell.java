/*
 * A deprecated cell that only inflates the circle-progress layout into itself from either
 * constructor; it has nothing else that drives that content.
 */
package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obmemex.corporate1o1o.R;

@Deprecated
public class CircleProgressCell extends LinearLayout {

    public CircleProgressCell(Context context) {
        super(context);
        inflateLayout();
    }

    public CircleProgressCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LinearLayout.inflate(getContext(), R.layout.cell_circleprogress, this);
    }

}
