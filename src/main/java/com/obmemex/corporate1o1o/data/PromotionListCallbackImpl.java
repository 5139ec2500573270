/*
 * Works with DataSourceImpl through several of its members. pendingRequests gets the request's
 * cache key set to false on both paths, env's UAT mode picks the image base URL, getLevel tags the
 * saved row, and databaseHelper supplies its DAO. Errors reach the caller as the text that
 * getErrorMessage builds from the code and ReturnDto.
 */
package com.obmemex.corporate1o1o.data;

import com.google.gson.Gson;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.entity.CMS_ListPage;
import com.obmemex.corporate1o1o.helper.entity.PromotionItem;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Handles a promotion list: clears the pending flag, prefixes every non-null image in both
 * languages, stores the response as a "Promotion" list-page row for the current level, then
 * delivers it.
 */
class PromotionListCallbackImpl extends ApiCallback<PromotionResponse> {
    private final DataSourceImpl dataSource;
    private final String cacheKey;
    private final DataSource.PromotionListCallback callback;
    
    PromotionListCallbackImpl(DataSourceImpl dataSource, String cacheKey,
                              DataSource.PromotionListCallback callback) {
        this.dataSource = dataSource;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }
    
    @Override
    public void onError(int what, ReturnDto returnDto) {
        // The key is reset before onError, so it no longer reads as pending while the caller
        // handles the failure.
        dataSource.pendingRequests.put(cacheKey, false);
        callback.onError(dataSource.getErrorMessage(what, returnDto));
    }
    
    @Override
    public void onSuccess(Call<PromotionResponse> call, Response<PromotionResponse> response) {
        // The key is reset at the very start, so it is already released even if a later step
        // throws.
        dataSource.pendingRequests.put(cacheKey, false);
        
        PromotionResponse body = response.body();
        
        // Image paths are relative; prefix them with the API base URL of the current mode. A
        // missing language array is skipped, and a null image stays null.
        if (body.getEn() != null) {
            // For example, in production mode an image of promo/x.jpg becomes the production base
            // URL followed by promo/x.jpg; the English array is handled before the Chinese one.
            for (PromotionItem item : body.getEn()) {
                if (item.getImage() != null)
                    item.setImage((dataSource.env.isChgModeUAT()
                            ? "https://uat-portal.example/corpmapi/rs/"
                            : "https://portal.example/corpmapi/rs/") + item.getImage());
            }
        }
        
        if (body.getZh() != null) {
            for (PromotionItem item : body.getZh()) {
                if (item.getImage() != null)
                    item.setImage((dataSource.env.isChgModeUAT()
                            ? "https://uat-portal.example/corpmapi/rs/"
                            : "https://portal.example/corpmapi/rs/") + item.getImage());
            }
        }
        
        try {
            com.j256.ormlite.dao.Dao<CMS_ListPage, String> cmsListPageDao = dataSource.databaseHelper.getDao(CMS_ListPage.class);
            CMS_ListPage cms_listPage = new CMS_ListPage();
            cms_listPage.setLevel(dataSource.getLevel());
            cms_listPage.setType("Promotion");
            cms_listPage.setPkey();
            cms_listPage.setSystemTime(body.getReturnDto().getSystemTime());
            // Serialisation happens after the prefixing, so the cached row already holds full URLs
            // and must not be prefixed again when read back.
            String savingContent = new Gson().toJson(body, PromotionResponse.class);
            cms_listPage.setJson(savingContent);
            // createOrUpdate overwrites the previous Promotion row with the same key instead of
            // adding another one.
            cmsListPageDao.createOrUpdate(cms_listPage);
        } catch (Exception e) {
            // A failed save is only printed, and the caller still gets the reply.
            e.printStackTrace();
        }
        
        callback.onSuccess(body);
    }
}
