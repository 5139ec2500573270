package com.obmemex.corporate1o1o.cell;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.PicassoProvider;
import com.obmemex.corporate1o1o.helper.entity.PromotionItem;

import java.util.ArrayList;

/**
 * List adapter for promotion tiles. setItems replaces every item, treating a null array as empty,
 * and notifies the list. getView inflates the promotion row layout only when no row is offered for
 * reuse and keeps the row's image and title views in a holder set as its tag. It then loads the
 * item's image through the shared Picasso instance and sets the title.
 */
public class PromotionAdapter extends ArrayAdapter<PromotionItem> {

    public PromotionAdapter(Context context) {
        // The resource id is 0 because getView always inflates its own row layout.
        super(context, 0, new ArrayList<PromotionItem>());
    }

    public void setItems(PromotionItem[] items) {
        clear();
        if (items != null) {
            addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public PromotionItem getItem(int position) {
        // This delegates unchanged to ArrayAdapter, so the position must be below the current
        // count.
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String title = getItem(position).getTitle();

        PromotionViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_promotion, parent, false);

            holder = new PromotionViewHolder();

            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.titleView = (TextView) convertView.findViewById(R.id.titleView);

            convertView.setTag(holder);
        } else {
            holder = (PromotionViewHolder) convertView.getTag();
        }

        // Picasso replaces any pending request for this ImageView, so a reused row does not later
        // receive the image of the item it showed before.
        PicassoProvider.getPicasso(getContext()).load(getItem(position).getImage()).into(holder.imageView);
        holder.titleView.setText(title);

        return convertView;
    }

	private static class PromotionViewHolder {
	    ImageView imageView;
	    TextView titleView;
	}

}
