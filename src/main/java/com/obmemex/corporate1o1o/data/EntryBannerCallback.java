/*
 * Handles the reply to an e-news notice request. It sets the request's cache key to false in
 * DataSourceImpl.pendingRequests and saves the whole reply as an eNewsNotice list-page row for the
 * current level. It then gives the caller only the notice array for the app language. On error it
 * resets the same key and delivers DataSourceImpl's message for the code and ReturnDto.
 */
package com.obmemex.corporate1o1o.data;

import com.google.gson.Gson;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.entity.CMS_ListPage;
import com.obmemex.corporate1o1o.helper.objects.ENewsNoticeResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class EntryBannerCallback extends ApiCallback<ENewsNoticeResponse> {
    private final DataSourceImpl dataSource;
    private final String cacheKey;
    private final DataSource.ENewsNoticeCallback callback;
    
    EntryBannerCallback(DataSourceImpl dataSource, String cacheKey, DataSource.ENewsNoticeCallback callback) {
        super();
        this.dataSource = dataSource;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }
    
    @Override
    public void onError(int what, ReturnDto returnDto) {
        // The key is reset first, so it is already free when the caller's error handler runs.
        dataSource.pendingRequests.put(cacheKey, false);
        callback.onError(dataSource.getErrorMessage(what, returnDto));
    }
    
    @Override
    public void onSuccess(Call<ENewsNoticeResponse> call, Response<ENewsNoticeResponse> response) {
        dataSource.pendingRequests.put(cacheKey, false);
        
        try {
            com.j256.ormlite.dao.Dao<CMS_ListPage, String> cmsListPageDao = dataSource.databaseHelper.getDao(CMS_ListPage.class);
            CMS_ListPage cms_listPage = new CMS_ListPage();
            cms_listPage.setLevel(dataSource.getLevel());
            cms_listPage.setType("eNewsNotice");
            cms_listPage.setPkey();
            cms_listPage.setSystemTime(response.body().getReturnDto().getSystemTime());
            // Both language arrays are cached here, even though only one is delivered below.
            String jsonData = new Gson().toJson(response.body(), ENewsNoticeResponse.class);
            cms_listPage.setJson(jsonData);
            cmsListPageDao.createOrUpdate(cms_listPage);
        } catch (Exception e) {
            // A failed save is only printed, and delivery below still happens.
            e.printStackTrace();
        }
        
        // The array follows the app language: isChinese() is true when it is "zh".
        if (dataSource.isChinese()) {
            callback.onSuccess(response.body().getZh());
        } else {
            callback.onSuccess(response.body().getEn());
        }
    }
}
