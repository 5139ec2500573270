/*
 * Checks a bill-status response and reports the bill data only when its status is R. The retry
 * limit given to the constructor is handed to RetryingCallback. Every other outcome goes to
 * listener.onError with the code -1: a null body, a different status, or an exception while
 * reading the body.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.data.api.RetryingCallback;
import com.obmemex.corporate1o1o.helper.objects.BillStatusResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class BillStatusCallback extends RetryingCallback<BillStatusResponse> {

    final DataSourceImpl dataSource;
    final DataSource.BillStatusCallback listener;

    BillStatusCallback(DataSourceImpl dataSource, int retryLimit,
                                   DataSource.BillStatusCallback listener) {
        super(retryLimit);
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<BillStatusResponse> call, Response<BillStatusResponse> response) {
        BillStatusResponse billStatusResponse = response.body();
        if (billStatusResponse != null) {
            try {
                // A null data object or null status throws here and is caught below, so it also
                // ends in onError with that exception's message.
                if (billStatusResponse.getData().getBillStatus().equals("R")) {
                    listener.onSuccess(billStatusResponse.getData());
                } else {
                    listener.onError("The bill is not available now, please try again later.", "-1");
                }
            } catch (Exception ex) {
                listener.onError(ex.getLocalizedMessage(), "-1");
            }
        } else {
            listener.onError("No data returned from server.", "-1");
        }
    }

    @Override
    public void onError(int statusCode, ReturnDto returnDto) {
        listener.onError(dataSource.getErrorMessage(statusCode, returnDto), returnDto.getErrCode());
    }
}
