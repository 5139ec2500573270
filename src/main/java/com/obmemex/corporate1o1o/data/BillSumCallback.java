/*
 * Passes the data of a BillSumResponse to the listener, or reports an error as a message plus an
 * error code.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.objects.BillSumResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class BillSumCallback extends ApiCallback<BillSumResponse> {

    final DataSourceImpl dataSource;
    final DataSource.BillSumCallback listener;

    BillSumCallback(DataSourceImpl dataSource,
                                DataSource.BillSumCallback listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<BillSumResponse> call, Response<BillSumResponse> response) {
        BillSumResponse billSumResponse = response.body();
        // A null body goes to the same onError as a server error, but with a fixed message and the
        // code -1.
        if (billSumResponse != null) {
            listener.onSuccess(billSumResponse.getData());
        } else {
            listener.onError("No data returned from server.", "-1");
        }
    }

    @Override
    public void onError(int statusCode, ReturnDto returnDto) {
        // Here the code comes from returnDto.getErrCode instead of -1.
        listener.onError(dataSource.getErrorMessage(statusCode, returnDto), returnDto.getErrCode());
    }
}
