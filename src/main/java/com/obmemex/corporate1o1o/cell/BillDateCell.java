/*
 * A cell that inflates the next-bill-date layout and keeps references to its title and date text
 * views.
 */
package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;

public class BillDateCell extends LinearLayout {
	
	private TextView titleView;
	private TextView dateView;

	public BillDateCell(Context context) {
		super(context);
		initViews();
	}
	public BillDateCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	/**
	 * Both constructors call this; it is public, so a repeat call would inflate the layout into
	 * the cell a second time.
	 */
	public void initViews(){
		LinearLayout.inflate(getContext(), R.layout.cell_nextbilldate, this);
		
		titleView = (TextView) this.findViewById(R.id.titleText);
		dateView = (TextView) this.findViewById(R.id.dateText);
	}
	
}
