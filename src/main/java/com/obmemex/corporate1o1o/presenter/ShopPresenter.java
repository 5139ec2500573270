/*
 * Serves shop lists by type, answering from an in-memory cache first and then always requesting
 * fresh data, which ShopListPresenterCallback filters, caches and delivers.
 */
package com.obmemex.corporate1o1o.presenter;

import android.util.Log;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.ShopItem;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class ShopPresenter {

    private DataSource repository;
    WeakReference<ShopView> viewRef;
    HashMap<String, List<ShopItem>> cache = new HashMap<>();

    public ShopPresenter(DataSource repository, ShopView shopView) {
        this.repository = repository;
        viewRef = new WeakReference<>(shopView);
    }

    public void loadShops(String shopType) {
        Log.d("ShopPresenter","getShopList shopType: " + shopType);
        // A cache hit is shown at once but does not skip the request, so the view can receive
        // onShops twice for one call.
        if(cache.get(shopType) != null) {
            ShopView shopView = viewRef.get();
            if(shopView != null) shopView.onShops(cache.get(shopType));
        }
        repository.loadShops(new ShopListPresenterCallback(this, shopType));
    }

    public interface ShopView {
        void onShops(List<ShopItem> shopItems);
        void onError(String message);
    }

}
