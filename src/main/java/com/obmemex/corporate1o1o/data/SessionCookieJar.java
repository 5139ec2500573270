/*
 * Keeps OkHttp cookies per host in the map returned by dataSource.getEnv().getCookies(). Each
 * request is sent the cookies stored for its host.
 */
package com.obmemex.corporate1o1o.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

class SessionCookieJar implements CookieJar {

    final DataSourceImpl dataSource;

    SessionCookieJar(DataSourceImpl dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = dataSource.getEnv().getCookies().get(url.host());
        // A host with no entry gets a new empty list rather than null.
        return cookies != null ? cookies : new ArrayList<Cookie>();
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        HashMap<String, List<Cookie>> cookieList = dataSource.getEnv().getCookies();
        // Login and logout always replace the stored cookies; other calls only fill an empty store
        boolean shouldUpdate = url.url().getPath().contains("public_api/account/login") ? cookieList != null
                : url.url().getPath().contains("public_api/account/logout") ? cookieList != null
                : cookieList != null && cookieList.size() == 0;
        // The new list replaces any earlier list for this host instead of being merged. A null map
        // is never written, since every branch above requires it to be non-null.
        if (shouldUpdate)
            cookieList.put(url.host(), cookies);
    }
};
