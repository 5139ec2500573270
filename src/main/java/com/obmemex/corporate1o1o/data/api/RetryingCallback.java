/*
 * Polls the bill status endpoint until the bill is ready. A response with a successful status and
 * error code 0, whose bill status is not "R", schedules a clone of the call two seconds later on a
 * Handler shared by all instances. Once maxRetries retries are spent, the not-ready response goes
 * to onSuccess anyway. Failures go to onError. retryCount belongs to the instance and is never
 * reset, so one instance serves one polling sequence.
 */
package com.obmemex.corporate1o1o.data.api;

import android.os.Handler;
import android.util.Log;

import com.obmemex.corporate1o1o.helper.objects.BillStatusResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

public abstract class RetryingCallback<T extends BillStatusResponse> extends  ApiCallback<T>{

    private static final String TAG = "e";
    private static Handler retryHandler;
    private int retryCount = 0;
    private final int maxRetries;

    public RetryingCallback(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        ReturnDto returnDto = extractReturnDto(response);
        // Unlike ApiCallback, any numeric code is parsed. Only 0 counts as success, and a missing
        // ReturnDto or a non-numeric code gives -1.
        int errCode = parseErrCode(returnDto);
        if (response.isSuccessful() && (errCode == 0)) {
            String status = extractBillStatus(response);
            if (!"R".equals(status)) {
                // bill status not ready yet
                if(retryCount++ < maxRetries) {
                    Log.d(TAG,"Retrying... ("+retryCount+" / "+maxRetries+")");
                    enqueueRetry(call,2000);
                    return;
                } else {
                    // retry limit reach
                    Log.d(TAG,"retry finish, still not ready");
                }
            } // else send to outer callback if it is ready or retry times exceeded
            this.onSuccess(call, response);
        } else {
            // Here returnDto can be null when the body is missing, unlike in ApiCallback.
            this.onError(response.code(), returnDto);
        }
    }

    private ReturnDto extractReturnDto(Response<T> response) {
        ReturnDto returnDto = null;
        if(response != null && response.body() != null) {
            returnDto = response.body().getReturnDto();
        }
        return returnDto;
    }

    private String extractBillStatus(Response<T> response) {
        String status = null;
        try {
            // try to extract bill status from response body
            status = response.body().getData().getBillStatus();
        } catch(Exception ex) {
            Log.w(TAG,ex.getLocalizedMessage(),ex);
        }
        return status;
    }

    private int parseErrCode(ReturnDto returnDto) {
        int errCode = -1;
        try {
            if(returnDto!=null) {
                errCode = Integer.valueOf(returnDto.getErrCode());
            }
        } catch (NumberFormatException ex) {
            Log.w(TAG,ex.getLocalizedMessage(),ex);
        }
        return errCode;
    }

    private void enqueueRetry(Call<T> call, long millis) {
        getHandler().postDelayed(new RetryCallRunnable(this, call), millis);
    }

    private Handler getHandler() {
        if(retryHandler==null) {
            // Created lazily on the first retry and kept in a static field. new Handler() binds to
            // the calling thread's Looper, so that first call must come from a thread with a
            // Looper, such as the main thread, where Retrofit on Android delivers callbacks.
            retryHandler = new Handler();
        }
        return retryHandler;
    }
}
