/*
 * Type 5 usage row with a title and a click listener, which UsageAdapter binds to the single
 * button layout's title and click handler.
 */
package com.obmemex.corporate1o1o.cell;

import android.view.View;

public class SingleButtonItem extends UsageItem {
	private View.OnClickListener clickListener;
	
	public SingleButtonItem(String title, View.OnClickListener clickListener) {
		super(5, title);
		this.clickListener = clickListener;
	}
	
	public View.OnClickListener getClickListener() {
		return clickListener;
	}

	public String getTitle() {
		return title;
	}
}
