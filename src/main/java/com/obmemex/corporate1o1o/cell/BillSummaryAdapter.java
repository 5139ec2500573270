/*
 * Builds the rows of a bill summary list from CellItem entries and picks a layout by each item's
 * type. Types 0 and 3 are title and text rows, type 1 holds payment method links, type 2 is a row
 * of recent bill PDFs and type 4 is a static reference row. Types 0 and 3 cache their two text
 * views in a holder stored as the view tag. Types 1 and 2 wire their listeners and content only
 * when the row is first inflated. The recent bills row reads and updates a per-MRT preference
 * through ClnEnv to decide whether the latest bill is marked new.
 */
package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.AppUtils;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.entity.billsum.BillDateDTO;

import java.util.List;

public class BillSummaryAdapter extends BaseAdapter {
    List<CellItem> items;
    LayoutInflater inflater;
    ClnEnv env;

	public BillSummaryAdapter(Context context, List<CellItem> items, ClnEnv env) {
        super();
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.env = env;
    }

    /**
     * Replaces the list and redraws it; a null list shows no rows through getCount.
     */
    public void setItems(List<CellItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CellItem getItem(int position) {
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
        // Types 0 to 4, so a recycled row is only handed back to a row of its own layout.
        return 5;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellItem item = getItem(position);
        View returnView = null;
        BillSummaryViewHolder holder;
        CellItem.RecentBillsItem recentBillsItem;
        switch (item.type) {
            case 0:
                // Inflates once and keeps a holder in the tag, so a recycled row skips the
                // findViewById lookups and only has its two texts reset.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.cell_billsum_row, parent, false);
                    holder = new BillSummaryViewHolder(convertView);
                    convertView.setTag(holder);
                }
                BillSummaryViewHolder viewHolder = (BillSummaryViewHolder) convertView.getTag();
			viewHolder.titleView.setText(getItem(position).title);
			viewHolder.textView.setText(getItem(position).text);
			returnView = convertView;
			break;
		case 1:
			// Listeners and the payBillsAt711 visibility are set only on first inflation; a
			// recycled row comes back unchanged.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cell_paybills, parent, false);
				View layout711 = convertView.findViewById(R.id.payBillsAt711);
				// The link is shown and clickable only when the session SIM type is "H", compared
				// ignoring case; otherwise it is INVISIBLE and still takes its space in the
				// layout.
				if ("H".equalsIgnoreCase(ClnEnv.getInstance(inflater.getContext()).getSession().getSimType())) {
					layout711.setOnClickListener(item.clickListener);
					layout711.setVisibility(View.VISIBLE);
				}
				else layout711.setVisibility(View.INVISIBLE);
				convertView.findViewById(R.id.otherPayMethods).setOnClickListener(item.clickListener);
				convertView.findViewById(R.id.payBillsAtPPS).setOnClickListener(item.clickListener);
			}
			returnView = convertView;
			break;
		case 2:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cell_recentbills, parent, false);
				// Bill PDF views are added only when the row is first inflated, one per entry of
				// billDates, and each carries the item's click listener and its BillDateDTO as
				// tag.
				recentBillsItem = (CellItem.RecentBillsItem) item;
				ViewGroup pdfContainer = (ViewGroup) convertView.findViewById(R.id.pdfContainer);
				// The key is the session MRT plus "_newBillDate", so each number keeps its own
				// last bill date; a missing key yields the default passed here, which the
				// emptiness check below treats as no saved date.
				String prefKey = env.getSession().getMrt() + "_newBillDate";
				String lastBillDay = env.getPref(prefKey, "");
				for (int i = 0; i < recentBillsItem.billDates.length; i++) {
					BillDateDTO date = recentBillsItem.billDates[i];
					View billPdf = inflater.inflate(R.layout.cell_bill_pdf, pdfContainer, false);
					billPdf.setOnClickListener(item.clickListener);
					billPdf.setTag(date);
					ImageView billIcon = (ImageView) billPdf.findViewById(R.id.billIcon);
					// Only the first date has its icon chosen; the others keep the icon from the
					// inflated layout.
					if (i == 0) {
						// mark the latest bill as new if it is later than the last saved bill date
						String selectedMonth = date.getBillDate();
						// A blank or non-numeric date gets the plain icon. Otherwise compareTo on
						// equal-length digit strings orders them like numbers, so a yyyyMMdd date
						// at or before the saved one keeps the plain icon, and a later date or no
						// saved date gives the new icon.
						if (TextUtils.isEmpty(selectedMonth) || !TextUtils.isDigitsOnly(selectedMonth)) {
							billIcon.setImageResource(R.drawable.bill_icon);
						} else if (!TextUtils.isEmpty(lastBillDay) && selectedMonth.compareTo(lastBillDay) <= 0) {
							billIcon.setImageResource(R.drawable.bill_icon);
						} else {
							// Once the date is stored, the next inflation compares equal and shows
							// the plain icon.
							billIcon.setImageResource(R.drawable.bill_new_icon);
							// remember the newest bill date
							env.setPref(prefKey, date.getBillDate());
						}
					}
					((TextView) billPdf.findViewById(R.id.billTitle))
							.setText(AppUtils.convertDateFormat(date.getBillDate(),"yyyyMMdd", inflater.getContext().getString(R.string.bill_date_format)));
					// Views are appended in billDates order, so index 0 is the only bill that can
					// carry the new icon.
					pdfContainer.addView(billPdf);
				}
			}
			returnView = convertView;
			break;
		case 3:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cell_billsum_account_no, parent, false);
				holder = new BillSummaryViewHolder(convertView);
				convertView.setTag(holder);
			}
			// Same holder as type 0, bound over the account number layout.
			BillSummaryViewHolder	accountNoHolder = (BillSummaryViewHolder) convertView.getTag();
			accountNoHolder.titleView.setText(getItem(position).title);
			accountNoHolder.textView.setText(getItem(position).text);
			returnView = convertView;
			break;
		case 4:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cell_billsum_reference, parent, false);
			}
			returnView = convertView;
			break;
		// Any other type returns convertView unchanged, which is null when no view is recycled.
		default:
			returnView = convertView;
			break;
		}

		return returnView;
	}
	
    /**
     * Caches the title and text views found by id, so types 0 and 3 look them up once per inflated
     * row; both layouts need views with ids title and text.
     */
    private class BillSummaryViewHolder {
        TextView titleView;
        TextView textView;
        BillSummaryViewHolder(View convertView) {
			titleView = (TextView) convertView.findViewById(R.id.title);
			textView = (TextView) convertView.findViewById(R.id.text);
		}
	}

}
