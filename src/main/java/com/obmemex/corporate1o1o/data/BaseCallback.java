/*
 * Turns a BaseResponse into a MessageCallback result. On success, onSaved gets the remark from the
 * response's ReturnDto. On error, onError gets the text built by dataSource.getErrorMessage from
 * the status code and the ReturnDto.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.objects.BaseResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class BaseCallback extends ApiCallback<BaseResponse> {

    final DataSourceImpl dataSource;
    final DataSource.MessageCallback listener;

    BaseCallback(DataSourceImpl dataSource,
                              DataSource.MessageCallback listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<BaseResponse> call, Response<BaseResponse> response) {
        BaseResponse baseResponse = response.body();
        // Only the remark is passed on; the rest of the body is dropped.
        listener.onSaved(baseResponse.getReturnDto().getRemark());
    }

    @Override
    public void onError(int statusCode, ReturnDto returnDto) {
        listener.onError(dataSource.getErrorMessage(statusCode, returnDto));
    }
}
