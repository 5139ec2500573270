/*
 * Adds the session token as an X-CSRF-Token header to each request passing through, while
 * dataSource.env holds a session with a non-null token. Otherwise the request goes on without that
 * header.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.helper.objects.LoginResponse;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class SessionInterceptor implements Interceptor {

    final DataSourceImpl dataSource;

    SessionInterceptor(DataSourceImpl dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        LoginResponse session = dataSource.env.getSession();

        // Building from the original request keeps its other headers and body.
        Request.Builder builder = original.newBuilder();
        if (session != null && session.getToken() != null) {
            builder.addHeader("X-CSRF-Token", session.getToken());
        }

        Request request = builder.build();
        return chain.proceed(request);
    }
}
