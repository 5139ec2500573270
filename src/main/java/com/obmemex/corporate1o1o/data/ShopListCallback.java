/*
 * Passes the shop list from a ShopListResponse to the listener. On error it passes a message built
 * by dataSource.getErrorMessage from the status code and the ReturnDto.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;
import com.obmemex.corporate1o1o.helper.objects.ShopListResponse;

import retrofit2.Call;
import retrofit2.Response;

class ShopListCallback extends ApiCallback<ShopListResponse> {

    final DataSourceImpl dataSource;
    final DataSource.ShopCallback listener;

    ShopListCallback(DataSourceImpl dataSource,
                         DataSource.ShopCallback listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<ShopListResponse> call, Response<ShopListResponse> response) {
        ShopListResponse shopListResponse = response.body();
        // Only getShopList is handed on; the other fields of the body are not used.
        listener.onSuccess(shopListResponse.getShopList());
    }

    @Override
    public void onError(int statusCode, ReturnDto returnDto) {
        // Only the message text is given; unlike the bill callbacks, no error code goes with it.
        listener.onError(dataSource.getErrorMessage(statusCode, returnDto));
    }
}
