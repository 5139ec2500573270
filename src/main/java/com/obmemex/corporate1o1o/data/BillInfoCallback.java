/*
 * Delivers the data part of a BillInfoResponse to the listener. On error it passes the message
 * from dataSource.getErrorMessage and, as a separate argument, the ReturnDto's error code.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.objects.BillInfoResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class BillInfoCallback extends ApiCallback<BillInfoResponse> {

    final DataSourceImpl dataSource;
    final DataSource.BillInfoCallback listener;

    BillInfoCallback(DataSourceImpl dataSource,
                                 DataSource.BillInfoCallback listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<BillInfoResponse> call, Response<BillInfoResponse> response) {
        BillInfoResponse baseResponse = response.body();
        listener.onSuccess(baseResponse.getData());
    }

    @Override
    public void onError(int statusCode, ReturnDto returnDto) {
        // Reads getErrCode from returnDto directly, so this path expects a non-null ReturnDto.
        listener.onError(dataSource.getErrorMessage(statusCode, returnDto), returnDto.getErrCode());
    }
}
