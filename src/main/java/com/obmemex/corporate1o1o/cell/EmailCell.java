package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obmemex.corporate1o1o.R;

/**
 * A cell that inflates the email-address layout into itself from either constructor and keeps no
 * references to its child views.
 */
public class EmailCell extends LinearLayout {

    public EmailCell(Context context) {
        super(context);
        inflateLayout();
    }

    public EmailCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public void inflateLayout() {
        LinearLayout.inflate(getContext(), R.layout.cell_emailaddress, this);
    }
}
