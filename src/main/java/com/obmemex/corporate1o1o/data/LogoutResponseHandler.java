/*
 * Completes a logout call by clearing the environment's session whatever the server answers, then
 * reports the outcome. Success passes the whole Retrofit Response, and an error passes a message
 * from DataSourceImpl.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.data.DataSource.ResponseCallback;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.objects.BaseResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class LogoutResponseHandler extends ApiCallback<BaseResponse> {

    private final DataSourceImpl dataSource;
    private final ResponseCallback callback;

    LogoutResponseHandler(DataSourceImpl dataSource, ResponseCallback callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    public void onError(int httpCode, ReturnDto returnDto) {
        // The session is cleared before the callback, so the local session is gone even when the
        // server rejects the logout.
        dataSource.env.clearSession();
        callback.onError(dataSource.getErrorMessage(httpCode, returnDto));
    }

    @Override
    public void onSuccess(Call<BaseResponse> call, Response<BaseResponse> response) {
        dataSource.env.clearSession();
        callback.onSuccess(response);
    }

}
