/*
 * Feeds a list of UsageItem rows to a list view and chooses a row view by the item's type. Type 0
 * is a UsageCell table, type 1 a circular remaining-usage gauge and type 2 a titled roaming row.
 * Type 3 is a reference-only row, type 4 a next bill date with an account selector and type 5 a
 * single button. Each case casts the item to its subclass, so the type field and the subclass have
 * to agree. Recycled views are rebound on every call except in the static reference row, and the
 * three gauge colours are read from resources once in the constructor.
 */
package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.widget.CircularProgressBar;
import com.obmemex.corporate1o1o.widget.PopupWindowSelector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UsageAdapter extends BaseAdapter {

    List<UsageItem> items;
    Context context;

    /**
     * Loaded once in the constructor and reused on each gauge bind.
     */
    private int color10p;
    private int color20p;
    private int colorNormal;

    public UsageAdapter(Context context, List<UsageItem> items) {
        super();
        this.context = context;
        this.items = items;

        Resources res = context.getResources();
        color10p = res.getColor(R.color.usage_10p_color);
        color20p = res.getColor(R.color.usage_20p_color);
        colorNormal = res.getColor(R.color.usage_normal_color);
    }

    /**
     * Fills the next bill date row and sets up the account selector. The date arrives as
     * yyyyMMddHHmmss and is shown as dd/MM/yyyy; if parsing fails, the raw string is shown and the
     * stack trace printed.
     */
    private void bindNextBillAccount(final UsageItem.UsageAccountItem item, View view) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

        String date = item.usage.getNextBillDate();
        try {
            Date parsedDate = sourceFormat.parse(date);
            date = displayFormat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        TextView titleText = (TextView) view.findViewById(R.id.nextBillDateTitle);
        TextView dateText = (TextView) view.findViewById(R.id.nextBillDate);
        titleText.setText(context.getString(R.string.nextBillDate) + ":");
        dateText.setText(date);

        PopupWindowSelector selector = (PopupWindowSelector) view.findViewById(R.id.account_Options);

        // The selector appears only when the session's primary flag is exactly "P" and there are
        // at least two options.
        if (!"P".equals(ClnEnv.getInstance(context).getSession().getPrimaryFlag())
                || item.mrtOptions == null
                || item.mrtOptions.length < 2) {
            selector.setVisibility(View.GONE);
        } else {
            selector.setVisibility(View.VISIBLE);
            List<String> dataList = new ArrayList<String>();
            // Builds one label per option in the same order, so a label index is also an index
            // into the mrtOptions array passed to setDataValue. The total usage string is kept as
            // it is and every other number is wrapped in the usage_of_account format. For example,
            // options {total, X, Y} give {total, format(X), format(Y)}.
            for (String number : item.mrtOptions) {
                if (!context.getString(R.string.total_usage).equals(number)) {
                    dataList.add(String.format(context.getString(R.string.usage_of_account), number));
                } else {
                    dataList.add(number);
                }
            }
            selector.setData(dataList);
            selector.setDataValue(item.mrtOptions);
            // The selected position has to be inside the mrtOptions array.
            selector.setText(dataList.get(selector.getSelectedPosition()));
            selector.setSelectListener(item.mrtSelectionListener);
        }
    }

    /**
     * Swaps the list without calling notifyDataSetChanged, so the view refreshes only when the
     * caller notifies the adapter.
     */
    public void setItems(List<UsageItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public UsageItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UsageItem item = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        UsageItem.UsageRowItem rowItem;
        View returnView = null;

        switch (item.type) {
		case 0:
			// Type 0 builds a UsageCell in code instead of inflating a layout.
			if (convertView == null) convertView = new UsageCell(context);
			rowItem = (UsageItem.UsageRowItem) item;
			UsageCell cell = (UsageCell) convertView;
			// Order matters here. The setRow calls below override the row visibility set at this
			// point: a null text array hides its row and a non-null one shows it, whatever
			// rowCount says.
			cell.setRowAndColumnVisibility(rowItem.rowCount, rowItem.columnCount);
			// headerTexts is read without a null check and must hold three entries. The rows are
			// shifted: firstRowTexts fills cell row 1, and so on.
			cell.setTitleAndSubrows(rowItem.iconResId, rowItem.title, rowItem.headerTexts[0], rowItem.headerTexts[1], rowItem.headerTexts[2]);
			// Must follow setTitleAndSubrows, which clears the column 1 drawable of the header
			// subrow.
			cell.setColumnLeftDrawing(rowItem.arrowResId);
			cell.setRow1WithBreak(rowItem.firstRowTexts, rowItem.showSecondRow);
			cell.setRow2WithBreak(rowItem.secondRowTexts, rowItem.showThirdRow);
			cell.setRow3WithBreak(rowItem.thirdRowTexts, rowItem.row3BreakVisible);
			cell.setFooterBreakVisible(rowItem.showDivider);
			// A null listener hides the cell's top-up button.
			cell.setListener(rowItem.clickListener);
			returnView = cell;
			break;
		case 1:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cell_circleprogress, parent, false);
			}
			UsageItem.CircleProgressItem cpItem = (UsageItem.CircleProgressItem) item;
			TextView titleTextView = (TextView) convertView.findViewById(R.id.titleText);
			TextView subrow = (TextView) convertView.findViewById(R.id.subrow);
			CircularProgressBar cpBar = (CircularProgressBar) convertView.findViewById(R.id.tablecell_circleview_bar);
			TextView percentageTextView = (TextView) convertView.findViewById(R.id.percentageTextView);
			TextView usageTextView = (TextView) convertView.findViewById(R.id.usageTextView);
            TextView remainTextView = (TextView) convertView.findViewById(R.id.circle_remain_tv);
			titleTextView.setText(cpItem.title);
			subrow.setText(" " + cpItem.asOfDateText);
			subrow.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.rightarrow_small, 0, 0, 0);
			// A remainPercent of 8 gives color10p, 15 gives color20p and 25 gives colorNormal; the
			// same colour goes to the percentage and the remaining texts.
			int color = color10p;
			if (cpItem.remainPercent <= 10) {
				color = color10p;
                remainTextView.setTextColor(color);
            } else if (cpItem.remainPercent <= 20) {
				color = color20p;
                remainTextView.setTextColor(color);
			} else {
				color = colorNormal;
                remainTextView.setTextColor(color);
			}
            percentageTextView.setTextColor(color);

            usageTextView.setText(cpItem.usedText);
            remainTextView.setText(cpItem.remainingText);

            // A remainPercent of 15 sets the bar to 15 and the label to "15%".
            cpBar.setProgress(cpItem.remainPercent);
            percentageTextView.setText(Integer.toString(cpItem.remainPercent) + "%");

            // Visibility is set on every bind, so a recycled row does not keep the button state of
            // a previous item.
            if (cpItem.clickListener == null) {
                convertView.findViewById(R.id.topUpButton).setVisibility(
                        View.GONE);
            } else {
                convertView.findViewById(R.id.topUpButton).setVisibility(
                        View.VISIBLE);
                convertView.findViewById(R.id.topUpButton).setOnClickListener(
                        cpItem.clickListener);
            }
            returnView = convertView;
            break;
		case 2:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cell_roaming, parent, false);
			}
			TextView rTitle = (TextView) convertView
                            .findViewById(R.id.titleText);
            rTitle.setText(item.title);
            returnView = convertView;
                break;
		case 3:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cell_usage_reference_only, parent, false);
			}
			returnView = convertView;
			break;
		case 4:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.usage_next_bill_account_lo, parent, false);
			}
			// UsageAccountItem takes its type in the constructor, so it has to be built with type
			// 4 to reach this branch.
			bindNextBillAccount((UsageItem.UsageAccountItem) item, convertView);
			returnView = convertView;
			break;
		case 5:
            SingleButtonItem btnItem;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cell_single_button, parent, false);
            }
            // Items of type 5 must be SingleButtonItem instances; its constructor sets that type.
            btnItem = (SingleButtonItem) item;
            TextView titleV = (TextView) convertView
                    .findViewById(R.id.single_btn_title);
            titleV.setText(btnItem.getTitle());

            ((LinearLayout) convertView.findViewById(R.id.single_btn_layout)).setOnClickListener(btnItem.getClickListener());
			returnView = convertView;
			break;
		}

		// Types outside 0 to 5 leave returnView null.
		return returnView;
	}
	
}
