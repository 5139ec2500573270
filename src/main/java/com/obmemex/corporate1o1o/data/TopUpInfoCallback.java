/*
 * Forwards the whole TopUpInfoResponse body to the listener on success. On error it sends a single
 * message from dataSource.getErrorMessage, without the error code.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;
import com.obmemex.corporate1o1o.helper.objects.TopUpInfoResponse;

import retrofit2.Call;
import retrofit2.Response;

class TopUpInfoCallback extends ApiCallback<TopUpInfoResponse> {

    final DataSourceImpl dataSource;
    final DataSource.TopUpInfoCallback listener;

    TopUpInfoCallback(DataSourceImpl dataSource,
                         DataSource.TopUpInfoCallback listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<TopUpInfoResponse> call, Response<TopUpInfoResponse> response) {
        // There is no unwrapping to getData here, unlike the usage and bill callbacks; the
        // listener gets the full body.
        listener.onSuccess(response.body());
    }

    @Override
    public void onError(int statusCode, ReturnDto returnDto) {
        listener.onError(dataSource.getErrorMessage(statusCode, returnDto));
    }
}
