/*
 * Handles the network response for a corporate solution list. It marks the request for its type as
 * no longer pending, then prefixes each item's image path in both language arrays with the UAT or
 * production resource base. It caches the whole response as JSON in a CMS_ListPage row and passes
 * the response to the callback. On error it clears the same pending flag and reports a message
 * from DataSourceImpl.
 */
package com.obmemex.corporate1o1o.data;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.obmemex.corporate1o1o.data.DataSource.CorpSolutionCallback;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.entity.CMS_ListPage;
import com.obmemex.corporate1o1o.helper.entity.CorpSolutionItem;
import com.obmemex.corporate1o1o.helper.objects.CorpSolutionListResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class CorpSolutionListResponseHandler extends ApiCallback<CorpSolutionListResponse> {

    private final DataSourceImpl dataSource;
    private final String type;
    private final String pageType;
    private final String suffix;
    private final CorpSolutionCallback callback;

    CorpSolutionListResponseHandler(DataSourceImpl dataSource, String type, String pageType, String suffix, CorpSolutionCallback callback) {
        this.dataSource = dataSource;
        this.type = type;
        this.pageType = pageType;
        this.suffix = suffix;
        this.callback = callback;
    }

    @Override
    public void onError(int httpCode, ReturnDto returnDto) {
        // Both outcomes set the pending flag for this type to false, so the flag does not stay set
        // after a failed call.
        dataSource.pendingRequests.put(type, false);
        callback.onError(dataSource.getErrorMessage(httpCode, returnDto));
    }

    @Override
    public void onSuccess(Call<CorpSolutionListResponse> call, Response<CorpSolutionListResponse> response) {
        dataSource.pendingRequests.put(type, false);
        CorpSolutionListResponse body = response.body();
        CorpSolutionItem[] listZh = body.getZh();
        if (listZh != null) {
            for (CorpSolutionItem item : listZh) {
                // The base is chosen per item from the environment mode: image "a.png" in UAT mode
                // becomes the UAT base followed by "a.png". Prefixing happens before caching, so
                // the stored JSON holds full URLs.
                item.setImage((dataSource.env.isChgModeUAT() ? "https://uat.service.example/corpmapi/rs/" : "https://service.example/corpmapi/rs/") + item.getImage());
            }
        }

        CorpSolutionItem[] listEn = body.getEn();
        if (listEn != null) {
            for (CorpSolutionItem item : listEn) {
                item.setImage((dataSource.env.isChgModeUAT() ? "https://uat.service.example/corpmapi/rs/" : "https://service.example/corpmapi/rs/") + item.getImage());
            }
        }


        //save to DB
        try {
            Dao<CMS_ListPage, String> dao = dataSource.databaseHelper.getDao(CMS_ListPage.class);
            CMS_ListPage page = new CMS_ListPage();
            page.setLevel(dataSource.getLevel());
            page.setType(pageType);
            // The key is pageType + suffix + "-" + level, so "CorpSolutions" with suffix "X" at
            // level 2 gives "CorpSolutionsX-2". createOrUpdate overwrites an earlier row that has
            // that key.
            page.setPkey(pageType + suffix + "-" + dataSource.getLevel());
            // If getReturnDto() is null, this line throws. The catch below then skips only the
            // caching step.
            page.setSystemTime(body.getReturnDto().getSystemTime());
            String json = new Gson().toJson(body, CorpSolutionListResponse.class);
            page.setJson(json);
            dao.createOrUpdate(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback runs whether or not caching succeeded.
        callback.onSuccess(body);
    }

}
