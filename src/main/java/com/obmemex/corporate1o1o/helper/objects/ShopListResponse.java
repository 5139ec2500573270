/*
 * Response that carries an array of shop items alongside the base response fields, through a plain
 * getter and setter.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.ShopItem;

public class ShopListResponse extends BaseResponse {

    private ShopItem[] ShopList;

    public ShopItem[] getShopList() {
        return ShopList;
    }

    public void setShopList(ShopItem[] shopList) {
        ShopList = shopList;
    }
}
