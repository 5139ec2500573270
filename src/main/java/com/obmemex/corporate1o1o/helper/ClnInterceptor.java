package com.obmemex.corporate1o1o.helper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Marks successful image responses as cacheable for a day, so the disk cache that PicassoProvider
 * sets up keeps them and offline-first loads can be served from it. PicassoProvider adds it as
 * both application and network interceptor.
 */
class ClnInterceptor implements Interceptor {
    /**
     * 24 * 60 * 60 = 86400 seconds.
     */
    private static final int MAX_AGE_SECONDS = 24 * 60 * 60;

    ClnInterceptor(PicassoProvider owner) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            // Unsuccessful responses keep the server's own headers, so this code never marks an
            // error response as cacheable.
            return response;
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + MAX_AGE_SECONDS)
                .build();
    }
}
