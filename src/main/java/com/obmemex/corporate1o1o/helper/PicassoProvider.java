/*
 * Builds one Picasso instance on first use. Its OkHttp client has a disk cache in the app cache
 * directory, ClnInterceptor as both application and network interceptor, and ClnCookieJar
 * supplying cookies. The constructor writes the result into the static field, so getPicasso only
 * constructs the provider for that side effect and drops the object itself.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.Context;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class PicassoProvider {

    private static Picasso picasso;

    /**
     * Helper method return Cache Controlled Picasso
     *
     * @param context
     */
    @SuppressWarnings("deprecation")
    private PicassoProvider(Context context) {
        // set app cache file location and add interceptor
        ClnInterceptor mClnInterceptor = new ClnInterceptor(this);

        // The cache limit is 200 * 1024 * 1024 = 209,715,200 bytes.
        final OkHttpClient.Builder client = new OkHttpClient.Builder()
                .cache(new Cache(context.getCacheDir(), 200 * 1024 * 1024))
                .addInterceptor(mClnInterceptor)
                .addNetworkInterceptor(mClnInterceptor)
                .cookieJar(new ClnCookieJar(this, context));

        picasso = new Picasso.Builder(context).downloader(new OkHttp3Downloader(client.build())).build();
    }

    /**
     * Helper method return Cache Controlled Picasso
     *
     * @param context
     * @return Picasso
     */
    public static Picasso getPicasso(Context context) {

        // Only the first context passed decides the cache directory and Picasso's context;
        // contexts passed later are ignored.
        if (picasso == null) {
            new PicassoProvider(context);
        }

        return picasso;
    }


}
