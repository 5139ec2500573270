/*
 * Filters the full shop list returned by the DataSource down to one shop type, caches the result
 * in the owning ShopPresenter under that type, and passes it to the view.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.activity.ShopMapBaseActivity;
import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.ShopItem;

import java.util.LinkedList;
import java.util.List;

class ShopListPresenterCallback implements DataSource.ShopCallback {
    final String shopType;
    final ShopPresenter owner;

    ShopListPresenterCallback(ShopPresenter shopPresenter, String shopType) {
        owner = shopPresenter;
        this.shopType = shopType;
    }

    @Override
    public void onError(String message) {
        // Errors leave the cache untouched.
        ShopPresenter.ShopView shopView = owner.viewRef.get();
        if(shopView != null) shopView.onError(message);
    }

    @Override
    public void onSuccess(ShopItem[] shops) {
        // A LinkedList keeps the reply's order; when no shop matches, an empty list is still
        // cached and delivered.
        List<ShopItem> shopItemList = new LinkedList<>();
        if(shops != null) {

            for(ShopItem shop : shops) {
                // the EMPTY_STRING type takes every shop not of type "S", any other type only its own shops
                if(ShopMapBaseActivity.EMPTY_STRING.equals(shopType) ? !"S".equals(shop.getShop_ty()) : shopType.equals(shop.getShop_ty())) {
                    shopItemList.add(shop);
                }
            }
            owner.cache.put(shopType, shopItemList);

            ShopPresenter.ShopView shopView = owner.viewRef.get();
            if(shopView != null) shopView.onShops(shopItemList);
        } else {
            ShopPresenter.ShopView shopView = owner.viewRef.get();
            // A null array caches nothing, so a list cached earlier for this type stays in place.
            if(shopView != null) shopView.onError("No data!");
        }
    }
}
