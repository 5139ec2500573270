/*
 * Supplies OkHttp with cookies from the shared ClnEnv store, keyed by the request's host. Cookies
 * that arrive in responses are dropped rather than saved.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

class ClnCookieJar implements CookieJar {
    final PicassoProvider owner;
    final Context context;

    ClnCookieJar(PicassoProvider owner, Context c) {
        this.owner = owner;
        this.context = c;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        //do nothing
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = ClnEnv.getInstance(context).getCookies().get(url.host());
        // OkHttp expects a non-null list, so a host with no entry gets an empty list and the
        // request goes out without cookies.
        return cookies != null ? cookies : new ArrayList<Cookie>();
    }
}
