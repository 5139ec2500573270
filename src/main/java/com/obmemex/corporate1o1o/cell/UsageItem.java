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
	 * Type 1. A remainPercent of 10 or less and of 20 or less picks the two warning colours.
	 */
	public static class CircleProgressItem extends UsageItem {
		public String entitledText;
		public String asOfDateText;
		public int remainPercent;
		public View.OnClickListener clickListener;
        public String remainingText;
        public String usedText;
		public float remainingValue;
		public float entitledValue;

		public CircleProgressItem(String title) {
			super(1, title);
		}
	}
	
	/**
	 * Type 0. headerTexts fills the subrow titles and firstRowTexts to thirdRowTexts fill value rows
	 * 1 to 3. Every non-null array needs three entries. showSecondRow and showThirdRow show the
	 * break lines below rows 1 and 2.
	 */
	public static class UsageRowItem extends UsageItem {
		public UsageCell.UsageCellRow rowCount;
		public UsageCell.UsageCellColumn columnCount;
		public int iconResId;
		public int arrowResId;
		public String[] headerTexts;
		public String[] firstRowTexts;
		public String[] secondRowTexts;
		public String[] thirdRowTexts;
		public boolean showSecondRow;
		public boolean showThirdRow;
		public boolean row3BreakVisible;
		public boolean showDivider;
		public View.OnClickListener clickListener;

		public UsageRowItem(String title) {
			super(0, title);
		}
	}
	
	/**
	 * The caller chooses the type; UsageAdapter casts to this class only for type 4.
	 */
	public static class UsageAccountItem extends UsageItem {
        public Usage usage;
        public String[] mrtOptions;
        public PopupWindowSelector.OnSelectListener mrtSelectionListener;

		public UsageAccountItem(int type, String title) {
			super(type, title);
		}
	}
}
