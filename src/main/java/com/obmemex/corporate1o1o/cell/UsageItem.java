package com.obmemex.corporate1o1o.cell;

import android.view.View;

import com.obmemex.corporate1o1o.helper.entity.usage.Usage;
import com.obmemex.corporate1o1o.widget.PopupWindowSelector;

/**
 * A row model for UsageAdapter. type must be 0 to 5, because the adapter casts the item to a
 * subclass based on it.
 */
public class UsageItem {
	public String title;
	public int type;
	
	public UsageItem() {
		super();
	}

	public UsageItem(int type, String title) {
		super();
		this.title = title;
		this.type = type;
	}

	/**
	 * Type 1. A percentage of 10 or less and of 20 or less picks the two warning colours.
	 */
	public static class CircleProgressItem extends UsageItem {
		public String caption;
		public String subrowText;
		public int percentage;
		public View.OnClickListener topUpListener;
        public String remainingText;
        public String usageText;
		public float ringStart;
		public float ringEnd;

		public CircleProgressItem(String title) {
			super(1, title);
		}
	}
	
	/**
	 * Type 0. row1Values fills the subrow titles and row2Values to row4Values fill value rows 1 to
	 * 3. Every non-null array needs three entries.
	 */
	public static class UsageRowItem extends UsageItem {
		public UsageCell.UsageCellRow row;
		public UsageCell.UsageCellColumn column;
		public int iconRes;
		public int leftDrawable;
		public String[] row1Values;
		public String[] row2Values;
		public String[] row3Values;
		public String[] row4Values;
		public boolean row1BreakVisible;
		public boolean row2BreakVisible;
		public boolean row3BreakVisible;
		public boolean footerBreakVisible;
		public View.OnClickListener topUpListener;

		public UsageRowItem(String title) {
			super(0, title);
		}
	}
	
	/**
	 * The caller chooses the type; UsageAdapter casts to this class only for type 4.
	 */
	public static class UsageAccountItem extends UsageItem {
        public Usage usage;
        public String[] accounts;
        public PopupWindowSelector.OnSelectListener selectListener;

		public UsageAccountItem(int type, String title) {
			super(type, title);
		}
	}
}
