/*
 * Lists shops grouped by district, with a title row before each group. setShops buckets the shops
 * by their district name in the app language, keeping districts in the order first seen. It then
 * flattens the groups into one list of district strings and ShopItem objects. getView tells the
 * two kinds apart and inflates or recycles the matching row layout through its holder. Shop rows
 * carry their item in a tag that the shared ShopClickListener reads to open the detail screen.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.PicassoProvider;
import com.obmemex.corporate1o1o.helper.entity.ShopItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class ShopListAdapter extends BaseAdapter {

    // district titles (String) followed by the shops (ShopItem) of each district
    ArrayList<Object> items;
    /**
     * Maps each district name to its shops; insertion order keeps districts in first-seen order.
     */
    LinkedHashMap<String, ArrayList<ShopItem>> groupedShops;

    Context context;
    private final View.OnClickListener itemClickListener = new ShopClickListener(this);

    /**
     * Read once at construction, so the language of the district, name and address fields is fixed
     * for this adapter.
     */
    private final boolean isChinese;

    public ShopListAdapter(FragmentActivity context) {
        this.context = context;
        isChinese = ClnEnv.getInstance(this.context).isAppZh();
    }


    public void setShops(List<ShopItem> shops) {
        ArrayList<String> districts = new ArrayList<>();
        groupedShops = new LinkedHashMap<>();
        items = new ArrayList<>();

        // E.g. shops s1 (A), s2 (B), s3 (A) give A: [s1, s3] and B: [s2], and items becomes [A,
        // s1, s3, B, s2].
        for (ShopItem item: shops) {
            String district = isChinese ? item.getDistrict_zh() : item.getDistrict_en();
            // districts tracks the names already seen; a new name creates an empty group before
            // the shop is added to it.
            if (!districts.contains(district)) {
                districts.add(district);

                ArrayList<ShopItem> shopsInDistrict = new ArrayList<>();
                groupedShops.put(district, shopsInDistrict);
            }
            groupedShops.get(district).add(item);
        }

        for (String district: groupedShops.keySet()) {
            items.add(district);

            for (ShopItem item: groupedShops.get(district)) {
                items.add(item);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setShops runs there is no list, so the adapter reports no rows.
        return (items != null)? items.size(): 0;
    }

    @Override
    public Object getItem(int position) {
        return (items != null) ? items.get(position): null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount(){
        // There are two row layouts: district titles are type 0 and shops are type 1, matching
        // getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        return (getItem(position) instanceof ShopItem) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            ShopViewHolder holder;
            // The type check on the tag rejects a recycled title row, which holds a different
            // holder, and inflates a fresh shop row instead.
            if (convertView == null || !(convertView.getTag() instanceof ShopViewHolder)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.shop_list_item, parent, false);
                holder = new ShopViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ShopViewHolder) convertView.getTag();
            }

            ShopItem item = (ShopItem) getItem(position);

            holder.nameView.setText(isChinese ? item.getName_zh() : item.getName_en());
            holder.addressView.setText(isChinese ? item.getAddr_zh() : item.getAddr_en());


            int iconRes = 0;

            // Each known shop-type code maps to its own icon; any other code leaves iconRes at
            // zero.
            if ("1".equals(item.getShop_ty()))
                iconRes = R.drawable.shop_1010x3;
            else if ("D".equals(item.getShop_ty()))
                iconRes = R.drawable.shop_cslx3;
            else if ("C".equals(item.getShop_ty()))
                iconRes = R.drawable.shop_csx3;
            else if ("1C".equals(item.getShop_ty()))
                iconRes = R.drawable.shop_cs_corp;
            else if ("L".equals(item.getShop_ty()))
                iconRes = R.drawable.shop_smartx3;
            else if ("S".equals(item.getShop_ty()))
                iconRes = R.drawable.shop_hktx3;

            if (iconRes != 0) {
                PicassoProvider.getPicasso(context).load(iconRes).into(holder.iconView);
            } else {
                // Clearing the image stops a recycled row from keeping the previous shop's icon.
                holder.iconView.setImageResource(0);
            }


            // Stored under a separate key from the holder, so ShopClickListener can read the shop
            // without disturbing recycling.
            convertView.setTag(R.id.data_tag, item);

            return convertView;
        } else {
            TitleViewHolder holder;

            if (convertView == null || !(convertView.getTag() instanceof TitleViewHolder)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.shop_list_item_title, parent, false);
                holder = new TitleViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TitleViewHolder) convertView.getTag();
            }

            holder.titleView.setText((String) getItem(position));

            return convertView;
        }


    }

    private class TitleViewHolder {
        TextView titleView;

        public TitleViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.shop_item_title_tv);
        }
    }

    class ShopViewHolder {
        TextView nameView;
        TextView addressView;
        ImageView iconView;

        ShopViewHolder(View row) {
            nameView = (TextView) row.findViewById(R.id.shop_name_tv);
            addressView = (TextView) row.findViewById(R.id.shop_addr_tv);
            iconView = (ImageView) row.findViewById(R.id.shop_type_iv);

            // The listener is attached once, when the row is inflated; the shop it acts on comes
            // from the row's data tag at click time.
            row.setOnClickListener(itemClickListener);
        }
    }
}
