/*
 * Row model for BillSummaryAdapter. Its type selects the layout, title and text fill rows of type
 * 0 and 3, and clickListener serves the payment and bill rows.
 */
package com.obmemex.corporate1o1o.cell;

import android.view.View;

import com.obmemex.corporate1o1o.helper.entity.billsum.BillDateDTO;

public class CellItem {
	public String title;
	public int type;
	public String text;
	public View.OnClickListener clickListener;
	
	public CellItem() {
	}
	
	public CellItem(int type, String title, String text) {
		super();
		this.title = title;
		this.type = type;
		this.text = text;
	}

	/**
	 * create a summary cell
	 */
	public CellItem(String title, String text) {
		super();
		this.title = title;
		this.type = 0;
		this.text = text;
	}

	/**
	 * Type 2 row whose billDates become PDF entries in order; only index 0 can show the new icon.
	 */
	public static class RecentBillsItem extends CellItem {
        public BillDateDTO[] billDates;

		public RecentBillsItem(BillDateDTO[] dates) {
			super();
			billDates= dates;
			this.type = 2;
		}
	}
}
