/*
 * A cell that inflates the roaming layout and shows one title string in its titleText view, set
 * through setTitle.
 */
package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;

public class BigTitleCell extends LinearLayout {
	
	private TextView titleView;

	public BigTitleCell(Context context) {
		super(context);
		initViews();
	}
	public BigTitleCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	/**
	 * Both constructors call this, so titleView exists before setTitle can run.
	 */
	public void initViews(){
		LinearLayout.inflate(getContext(), R.layout.cell_roaming, this);
		
		titleView = (TextView) this.findViewById(R.id.titleText);
	}
	
	public void setTitle(String s){
		titleView.setText(s);
	}
	
}
