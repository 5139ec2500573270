package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;

/**
 * A cell that inflates the reference layout and shows one line of text in its titleText view, set
 * by setTitle.
 */
public class ReferenceCell extends LinearLayout {

    private TextView titleView;

    public ReferenceCell(Context context) {
        super(context);
        initViews();
    }

    public ReferenceCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void initViews(){
        LinearLayout.inflate(getContext(), R.layout.cell_reference, this);

        titleView = (TextView) this.findViewById(R.id.titleText);
    }

    /**
     * This relies on initViews having run, which both constructors guarantee.
     */
    public void setTitle(String s){
        titleView.setText(s);
    }

}
