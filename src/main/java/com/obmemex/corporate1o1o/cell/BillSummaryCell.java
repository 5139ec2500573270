/*
 * A cell that inflates the bill-summary layout and keeps references to its account number, most
 * recent bill, current balance, due date and please-pay text views.
 */
package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;

public class BillSummaryCell extends LinearLayout {
	
	private TextView accountNoView;
	private TextView mostRecentBillView;
	private TextView currentBalanceView;
	private TextView dueDateView;
	private TextView payView;
	
	public BillSummaryCell(Context context) {
		super(context);
		initViews();
	}
	public BillSummaryCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	/**
	 * Both constructors run this, so all five views are found before any caller can reach the
	 * cell.
	 */
	public void initViews(){
		LinearLayout.inflate(getContext(), R.layout.cell_billsummary, this);
		
		accountNoView = (TextView) findViewById(R.id.accountNo);
		mostRecentBillView = (TextView) findViewById(R.id.mostRecentBill);
		currentBalanceView = (TextView) findViewById(R.id.currentBalance);
		dueDateView = (TextView) findViewById(R.id.dueDate);
		payView = (TextView) findViewById(R.id.pleasePay);
	}
	
}
