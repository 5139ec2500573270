/*
 * Links a map info-window tap to ShopDetailActivity. The ShopItem kept as the marker's tag is
 * stored as a Serializable extra in a Bundle and sent with an explicit intent started from the
 * shop map activity.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.obmemex.corporate1o1o.helper.entity.ShopItem;

/**
 * Opens the shop detail screen for a tapped info window. The cast requires the marker's getTag() to
 * return a ShopItem, otherwise it throws ClassCastException.
 */
class ShopInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
    final ShopActivity shopActivity;

    ShopInfoWindowClickListener(ShopActivity shopActivity) {
        this.shopActivity = shopActivity;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // A marker with no tag gives a null item, which is still put in the Bundle.
        ShopItem shopItem = (ShopItem) marker.getTag();
        Intent intent = new Intent(shopActivity, ShopDetailActivity.class);
        Bundle data = new Bundle();
        // ShopDetailActivity reads the item back under this key.
        data.putSerializable("BUN_Shop_item", shopItem);
        intent.putExtras(data);
        // Started from shopActivity, so the detail screen opens on top of the map and Back returns
        // to it.
        shopActivity.startActivity(intent);
    }
}
