/*
 * Gives OkHttp the cookie list that ClnEnv.getCookies() maps to the request's host, or an empty
 * list when there is none. It puts a response's cookies into that map under the host when the path
 * rule in saveFromResponse allows.
 */
package com.obmemex.corporate1o1o.data;

import android.content.Context;

import com.obmemex.corporate1o1o.helper.ClnEnv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Non-Public API.
 */

class ClnCookieJar implements CookieJar {
    private final FileDownloader downloader;
    final private Context context;
    
    ClnCookieJar(FileDownloader downloader, Context context) {
        this.downloader = downloader;
        this.context = context;
    }
    
    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        // Nothing is filtered by path or expiry here; the whole stored list for the host is sent
        // with the request.
        HashMap<String, List<Cookie>> cookies = ClnEnv.getInstance(context).getCookies();
        List<Cookie> result = cookies.get(url.host());
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }
    
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Login and logout responses always store their cookies; others only while none are stored.
        HashMap<String, List<Cookie>> map = ClnEnv.getInstance(context).getCookies();
        boolean save = false;
        if (url.url().getPath().contains("public_api/account/login")) {
            save = (map != null);
        }
        else if (url.url().getPath().contains("public_api/account/logout")) {
            save = (map != null);
        }
        else {
            save = (map != null && map.size() == 0);
        }
        if (save) {
            // put replaces the host's whole list. For example, with an empty map, the first
            // response from any host seeds it; after that, only login or logout paths overwrite
            // it.
            map.put(url.host(), cookies);
        }
    }
    
}
