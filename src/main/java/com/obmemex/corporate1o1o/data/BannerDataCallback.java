/*
 * Handles the reply to a banner request. It sets the request's cache key to false in
 * DataSourceImpl.pendingRequests, prefixes each banner image in both languages with the API base
 * URL of the current mode, and saves the whole reply as a Banner list-page row for the user's
 * level. Only then does it pass the reply to the caller. On error it resets the same key and
 * delivers the message that DataSourceImpl.getErrorMessage builds from the code and ReturnDto.
 */
package com.obmemex.corporate1o1o.data;

import com.google.gson.Gson;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.entity.BannerItem;
import com.obmemex.corporate1o1o.helper.entity.CMS_ListPage;
import com.obmemex.corporate1o1o.helper.objects.BannerResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class BannerDataCallback extends ApiCallback<BannerResponse> {
    private final DataSourceImpl dataSource;
    private final String cacheKey;
    private final DataSource.BannerCallback callback;
    
    BannerDataCallback(DataSourceImpl dataSource, String cacheKey,
                       DataSource.BannerCallback callback) {
        this.dataSource = dataSource;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }
    
    @Override
    public void onError(int what, ReturnDto returnDto) {
        // The key is reset before the callback runs, so it no longer reads as pending while the
        // caller handles the failure.
        dataSource.pendingRequests.put(cacheKey, false);
        callback.onError(dataSource.getErrorMessage(what, returnDto));
    }
    
    @Override
    public void onSuccess(Call<BannerResponse> call, Response<BannerResponse> response) {
        dataSource.pendingRequests.put(cacheKey, false);
        
        BannerResponse body = response.body();
        
        // Image paths are relative; prefix them with the API base URL of the current mode.
        if (body.getZh() != null) {
            for (BannerItem item : body.getZh()) {
                // For example, in production mode an image path of banner/a.jpg becomes the
                // production base URL followed by banner/a.jpg; UAT mode uses the UAT base URL
                // instead.
                item.setImage((dataSource.env.isChgModeUAT()
                        ? "https://uat-portal.example/corpmapi/rs/"
                        : "https://portal.example/corpmapi/rs/") + item.getImage());
            }
        }
        if (body.getEn() != null) {
            for (BannerItem item : body.getEn()) {
                item.setImage((dataSource.env.isChgModeUAT()
                        ? "https://uat-portal.example/corpmapi/rs/"
                        : "https://portal.example/corpmapi/rs/") + item.getImage());
            }
        }
        
        try {
            com.j256.ormlite.dao.Dao<CMS_ListPage, String> cmsListPageDao = dataSource.databaseHelper.getDao(CMS_ListPage.class);
            CMS_ListPage cms_listPage = new CMS_ListPage();
            cms_listPage.setLevel(dataSource.getLevel());
            cms_listPage.setType("Banner");
            cms_listPage.setPkey();
            cms_listPage.setSystemTime(body.getReturnDto().getSystemTime());
            // Serialisation runs after the prefixing loops, so the cached JSON already holds full
            // image URLs.
            String jsonData = new Gson().toJson(body, BannerResponse.class);
            cms_listPage.setJson(jsonData);
            // createOrUpdate overwrites an existing row with the same key, so only the latest
            // banner reply for that key is kept.
            cmsListPageDao.createOrUpdate(cms_listPage);
        } catch (Exception e) {
            // A failed save is only printed, and the caller still receives the reply below.
            e.printStackTrace();
        }
        
        callback.onSuccess(body);
    }
}
