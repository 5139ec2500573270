/*
 * Completes a login call. On success the response body becomes the environment's session and
 * supplies the app language and display name, and then the callback receives the body. On error
 * the session is left as it was, and the callback gets a message from DataSourceImpl built from
 * the HTTP code and return details.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.data.DataSource.LoginCallback;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class LoginResponseHandler extends ApiCallback<LoginResponse> {

    private final DataSourceImpl dataSource;
    private final LoginCallback callback;

    LoginResponseHandler(DataSourceImpl dataSource, LoginCallback callback) {
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    public void onError(int httpCode, ReturnDto returnDto) {
        callback.onError(dataSource.getErrorMessage(httpCode, returnDto));
    }

    @Override
    public void onSuccess(Call<LoginResponse> call, Response<LoginResponse> response) {
        // The session is stored first, then the returned language and the display name are set.
        // The callback runs only after all three.
        dataSource.env.setSession(response.body());
        dataSource.setLanguage(response.body().getLanguage());
        dataSource.setDisplayName(response.body().getDisplay_name());

        callback.onSuccess(response.body());
    }

}
