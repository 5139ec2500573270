/*
 * Turns Retrofit's callback into two outcomes, onSuccess and onError, for response bodies that
 * extend BaseResponse. A transport failure becomes code -1 for a refused connection or unknown
 * host, and -3 otherwise with the exception message copied into both language fields. An HTTP
 * response counts as success only when its status is successful and the body's ReturnDto carries
 * the error code "000".
 */
package com.obmemex.corporate1o1o.data.api;

import com.obmemex.corporate1o1o.helper.objects.BaseResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <pre>
 * For lower level error handling before return to higher level.
 * Some simple error like connectivity can be handled here.
 * </pre>
 */
public abstract class ApiCallback<T extends BaseResponse> implements Callback<T> {

    public abstract void onError(int code, ReturnDto returnDto);
    public abstract void onSuccess(Call<T> call, Response<T> response);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        int error = -3;
        ReturnDto returnDto = new ReturnDto();

        if (t instanceof ConnectException || t instanceof UnknownHostException) {
            // Connectivity errors pass an empty ReturnDto with no message set.
            error = -1; //network connectivity error
        } else {
            returnDto.setErrMsgEn(t.getMessage());
            returnDto.setErrMsgZh(t.getMessage());
        }
        this.onError(error, returnDto);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        ReturnDto returnDto = null;
        if (response.body() != null) {
            returnDto = response.body().getReturnDto();
        }
        if (returnDto != null) {
            int errCode = -1;
            try {
                if ("000".equals(returnDto.getErrCode())) {
                    // Only the exact string "000" is parsed, giving 0. Any other code, such as
                    // "001", leaves -1 and goes to onError with the HTTP status code.
                    errCode = Integer.valueOf(returnDto.getErrCode());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (response.isSuccessful() && (errCode == 0)) {
                this.onSuccess(call, response);
            }else{
                this.onError(response.code(), returnDto);
            }
        } else {
            // A missing body or a missing ReturnDto still reaches onError with an empty ReturnDto,
            // so subclasses never receive null here.
            returnDto = new ReturnDto();
            this.onError(response.code(), returnDto);
        }
    }
}
