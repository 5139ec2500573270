/*
 * Opens ShopDetailActivity for a tapped shop row, passing the shop as a serializable extra under
 * "BUN_Shop_item".
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.ShopDetailActivity;
import com.obmemex.corporate1o1o.helper.entity.ShopItem;

class ShopClickListener implements View.OnClickListener
{
    final ShopListAdapter adapter;

    ShopClickListener(ShopListAdapter shopListAdapter)
    {
        this.adapter = shopListAdapter;
    }

    @Override
    public void onClick(View v)
    {
        // ShopListAdapter.getView stores the row's ShopItem under this key each time the row is
        // bound, so a recycled row carries its current shop.
        ShopItem data = (ShopItem) v.getTag(R.id.data_tag);

        Intent i = new Intent(adapter.context, ShopDetailActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("BUN_Shop_item", data);
        i.putExtras(b);

        adapter.context.startActivity(i);
    }
}
