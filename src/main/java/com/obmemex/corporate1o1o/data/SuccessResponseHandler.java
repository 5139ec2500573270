/*
 * Reduces a BaseResponse call to a completion signal. A successful response calls onSuccess with
 * no arguments and discards the body. An error calls onError with a message that DataSourceImpl
 * builds from the HTTP code and return details.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.data.DataSource.CompletionCallback;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.objects.BaseResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class SuccessResponseHandler extends ApiCallback<BaseResponse> {

    private final DataSourceImpl dataSource;
    private final CompletionCallback callback;

    SuccessResponseHandler(DataSourceImpl dataSource, CompletionCallback callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    public void onError(int httpCode, ReturnDto returnDto) {
        callback.onError(dataSource.getErrorMessage(httpCode, returnDto));
    }

    @Override
    public void onSuccess(Call<BaseResponse> call, Response<BaseResponse> response) {
        callback.onSuccess();
    }

}
