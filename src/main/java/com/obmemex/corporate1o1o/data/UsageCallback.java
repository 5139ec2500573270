/*
 * Sends the server time of a usage response to listener.onSystemTime, then the data part to
 * onSuccess. Errors pass the message and the ReturnDto's error code.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;
import com.obmemex.corporate1o1o.helper.objects.UsageResponse;

import retrofit2.Call;
import retrofit2.Response;

class UsageCallback extends ApiCallback<UsageResponse> {

    final DataSourceImpl dataSource;
    final DataSource.UsageCallback listener;

    UsageCallback(DataSourceImpl dataSource,
                              DataSource.UsageCallback listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<UsageResponse> call, Response<UsageResponse> response) {
        // onSystemTime is called before onSuccess, so the listener already has the time when the
        // data arrives.
        listener.onSystemTime(response.body().getReturnDto().getSystemTime());
        listener.onSuccess(response.body().getData());
    }

    @Override
    public void onError(int statusCode, ReturnDto returnDto) {
        listener.onError(dataSource.getErrorMessage(statusCode, returnDto), returnDto.getErrCode());
    }
}
