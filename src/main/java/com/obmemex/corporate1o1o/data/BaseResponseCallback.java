/*
 * Passes a BaseResponse straight to a BaseResponseCallback listener without building any message.
 * Success hands over the whole body, and errors hand over the raw ReturnDto.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.objects.BaseResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class BaseResponseCallback extends ApiCallback<BaseResponse> {

    final DataSourceImpl dataSource;
    final DataSource.BaseResponseCallback listener;

    BaseResponseCallback(DataSourceImpl dataSource,
                       DataSource.BaseResponseCallback listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<BaseResponse> call, Response<BaseResponse> response) {
        listener.onSuccess(response.body());
    }

    @Override
    public void onError(int statusCode, ReturnDto returnDto) {
        // statusCode is dropped; the listener reads any error detail from returnDto alone.
        listener.onFailure(returnDto);
    }
}
