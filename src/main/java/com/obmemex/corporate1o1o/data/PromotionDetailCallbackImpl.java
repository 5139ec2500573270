/*
 * Handles the reply to a promotion detail request for one tnid and type. It prefixes the image of
 * the first English item and the first Chinese item with the API base URL of the current mode. It
 * saves the whole reply as a detail-page row carrying tnid, type and level, then hands the reply
 * to the caller. Errors go straight to the caller as DataSourceImpl's message, and unlike the list
 * handlers, no pending flag is touched.
 */
package com.obmemex.corporate1o1o.data;

import com.google.gson.Gson;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.entity.CMS_DetailPage;
import com.obmemex.corporate1o1o.helper.entity.PromotionItem;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class PromotionDetailCallbackImpl extends ApiCallback<PromotionResponse> {
    private final DataSourceImpl dataSource;
    private final String tnid;
    private final String type;
    private final DataSource.PromotionDetailCallback callback;
    
    PromotionDetailCallbackImpl(DataSourceImpl dataSource, String tnid, String type,
                                DataSource.PromotionDetailCallback callback) {
        this.dataSource = dataSource;
        this.tnid = tnid;
        this.type = type;
        this.callback = callback;
    }
    
    @Override
    public void onError(int what, ReturnDto returnDto) {
        callback.onError(dataSource.getErrorMessage(what, returnDto));
    }
    
    @Override
    public void onSuccess(Call<PromotionResponse> call, Response<PromotionResponse> response) {
        PromotionResponse promotionResponse = response.body();
        // Only the first item of each language carries an image path to prefix.
        PromotionItem[] enItemArr = promotionResponse.getEn();
        // An empty or missing array is skipped, and a null image stays null.
        if (null != enItemArr && enItemArr.length > 0) {
            PromotionItem enItem = enItemArr[0];
            if (null != enItem.getImage()) {
                // For example, in UAT mode an image of p/1.png becomes the UAT base URL followed
                // by p/1.png.
                enItem.setImage((dataSource.env.isChgModeUAT()
                        ? "https://uat-portal.example/corpmapi/rs/"
                        : "https://portal.example/corpmapi/rs/") + enItem.getImage());
            }
        }
        
        PromotionItem[] zhItemArr = promotionResponse.getZh();
        if (null != zhItemArr && zhItemArr.length > 0) {
            PromotionItem zhItem = zhItemArr[0];
            if (null != zhItem.getImage()) {
                zhItem.setImage((dataSource.env.isChgModeUAT()
                        ? "https://uat-portal.example/corpmapi/rs/"
                        : "https://portal.example/corpmapi/rs/") + zhItem.getImage());
            }
        }
        
        try {
            com.j256.ormlite.dao.Dao<CMS_DetailPage, String> cmsDetailPageDao = dataSource.databaseHelper.getDao(CMS_DetailPage.class);
            CMS_DetailPage cms_detailPage = new CMS_DetailPage();
            cms_detailPage.setTnid(tnid);
            cms_detailPage.setType(type);
            cms_detailPage.setLevel(dataSource.getLevel());
            cms_detailPage.setSystemTime(promotionResponse.getReturnDto().getSystemTime());
            // Serialisation happens after the prefixing, so the cached detail already holds full
            // image URLs.
            String jsonData = new Gson().toJson(promotionResponse, PromotionResponse.class);
            cms_detailPage.setJson(jsonData);
            cms_detailPage.setPkey();
            // createOrUpdate overwrites any earlier row with the same key, so one cached copy is
            // kept.
            cmsDetailPageDao.createOrUpdate(cms_detailPage);
        } catch (Exception e) {
            // A failed save is only printed, and onSuccess below still runs.
            e.printStackTrace();
        }
        callback.onSuccess(promotionResponse);
    }
}
