/*
 * Turns a Retrofit callback for a BaseResponse call into a BaseCallback. A successful response
 * body goes to onSuccess. Server errors and transport failures both reach onError as a message
 * that DataSourceImpl builds. The handler keeps no state besides the two references given to its
 * constructor.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.data.DataSource.BaseCallback;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.objects.BaseResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class BaseResponseHandler extends ApiCallback<BaseResponse> {

    private final DataSourceImpl dataSource;
    private final BaseCallback callback;

    BaseResponseHandler(DataSourceImpl dataSource, BaseCallback callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    public void onError(int httpCode, ReturnDto returnDto) {
        callback.onError(dataSource.getErrorMessage(httpCode, returnDto));
    }

    @Override
    public void onSuccess(Call<BaseResponse> call, Response<BaseResponse> response) {
        callback.onSuccess(response.body());
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        String msg = t.getMessage();
        // getMessage() can return null, and that value is passed on unchanged.
        callback.onError(dataSource.formatErrorMessage(msg));
    }

}
