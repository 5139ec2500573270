/*
 * Handles the response of an app-library request. It clears the request's flag in
 * dataSource.pendingRequests and prefixes every icon in the en and zh arrays with the UAT or
 * production base chosen by isChgModeUAT(). It then caches the whole response as JSON in a
 * CMS_ListPage row and passes it to the listener. An error clears the same flag and sends the
 * listener the text built by dataSource.getErrorMessage.
 */
package com.obmemex.corporate1o1o.data;

import com.google.gson.Gson;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.entity.AppLibraryItem;
import com.obmemex.corporate1o1o.helper.entity.CMS_ListPage;
import com.obmemex.corporate1o1o.helper.objects.AppLibraryResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class AppLibraryCallback extends ApiCallback<AppLibraryResponse> {

    final DataSourceImpl dataSource;
    final String key;
    final String appId;
    final DataSource.AppLibraryCallback listener;

    AppLibraryCallback(DataSourceImpl dataSource, String key, String appId,
                         DataSource.AppLibraryCallback listener) {
        this.dataSource = dataSource;
        this.key = key;
        this.appId = appId;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<AppLibraryResponse> call, Response<AppLibraryResponse> response) {
        // Done before any parsing, so the entry for key is reset even if a later step throws.
        dataSource.pendingRequests.put(key, false);
        AppLibraryResponse appListResponse = response.body();

        AppLibraryItem[] enList = appListResponse.getEn();
        AppLibraryItem[] zhList = appListResponse.getZh();
        // A missing array is skipped; every icon gets the base prefix, a null icon becoming the
        // base plus the text null.
        if (enList != null) {
            for (AppLibraryItem item : enList) {
                // In UAT mode the UAT base is used, otherwise the production base; e.g. icon a.png
                // becomes the chosen base followed by a.png.
                item.setIcon((dataSource.env.isChgModeUAT() ? "https://uat-api.example/corpmapi/rs/" : "https://api.example/corpmapi/rs/") + item.getIcon());
            }
        }
        if (zhList != null) {
            for (AppLibraryItem item : zhList) {
                item.setIcon((dataSource.env.isChgModeUAT() ? "https://uat-api.example/corpmapi/rs/" : "https://api.example/corpmapi/rs/") + item.getIcon());
            }
        }
        try {
            // A failure while caching is only logged, so the listener below is still called with
            // the response.
            com.j256.ormlite.dao.Dao<CMS_ListPage, String> dao = dataSource.databaseHelper.getDao(CMS_ListPage.class);
            CMS_ListPage cmsListPage = new CMS_ListPage();
            cmsListPage.setLevel(dataSource.getLevel());
            cmsListPage.setType("AppList");
            // The key joins type, appId and level; e.g. appId 7 at level 2 gives AppList7-2, so
            // each app and level pair maps to one row that createOrUpdate replaces.
            cmsListPage.setPkey("AppList" + appId + "-" + dataSource.getLevel());
            cmsListPage.setSystemTime(appListResponse.getReturnDto().getSystemTime());
            // Serialised after the icon loops, so the cached copy holds the prefixed icon paths.
            cmsListPage.setJson(new Gson().toJson(appListResponse, AppLibraryResponse.class));
            dao.createOrUpdate(cmsListPage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        listener.onSuccess(appListResponse);
    }

    @Override
    public void onError(int statusCode, ReturnDto returnDto) {
        dataSource.pendingRequests.put(key, false);
        listener.onError(dataSource.getErrorMessage(statusCode, returnDto));
    }
}
