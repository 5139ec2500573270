/*
 * Receives the info card list from the network and stores the array for the current language in
 * DataSourceImpl's shared infoCards field. It passes that same array to the callback. On error the
 * callback gets a message built by DataSourceImpl, and infoCards is left unchanged.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.data.DataSource.InfoCardCallback;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.objects.InfoCardListResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class InfoCardListResponseHandler extends ApiCallback<InfoCardListResponse> {

    private final DataSourceImpl dataSource;
    private final InfoCardCallback callback;

    InfoCardListResponseHandler(DataSourceImpl dataSource, InfoCardCallback callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    public void onError(int httpCode, ReturnDto returnDto) {
        callback.onError(dataSource.getErrorMessage(httpCode, returnDto));
    }

    @Override
    public void onSuccess(Call<InfoCardListResponse> call, Response<InfoCardListResponse> response) {
        // The app language "zh" takes the zh array and any other the en array. The chosen array
        // replaces dataSource.infoCards before the callback receives it.
        if (dataSource.isChinese()) {
            dataSource.infoCards = response.body().getZh();
        } else {
            dataSource.infoCards = response.body().getEn();
        }

        // The callback receives the array held in the shared field rather than a copy, so later
        // changes to it are seen by both.
        callback.onSuccess(dataSource.infoCards);
    }

}
