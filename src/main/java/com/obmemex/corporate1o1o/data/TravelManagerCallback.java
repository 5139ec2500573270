/*
 * Handles a travel-manager response. Each icon in the en and zh arrays gets the UAT or production
 * base chosen by isChgModeUAT(). The response is then stored as JSON in a CMS_ListPage row, and
 * the listener receives it. Errors send the message from dataSource.getErrorMessage.
 */
package com.obmemex.corporate1o1o.data;

import com.google.gson.Gson;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.entity.CMS_ListPage;
import com.obmemex.corporate1o1o.helper.entity.TravelManagerItem;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;
import com.obmemex.corporate1o1o.helper.objects.TravelManagerResponse;

import retrofit2.Call;
import retrofit2.Response;

class TravelManagerCallback extends ApiCallback<TravelManagerResponse> {

    final DataSourceImpl dataSource;
    final DataSource.TravelManagerCallback listener;

    TravelManagerCallback(DataSourceImpl dataSource,
                                 DataSource.TravelManagerCallback listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<TravelManagerResponse> call, Response<TravelManagerResponse> response) {
        TravelManagerResponse travelManagerResponse = response.body();
        // A missing array is skipped, and a null icon is concatenated as the text null after the
        // base.
        if (travelManagerResponse.getEn() != null) {
            for (TravelManagerItem innerItem : travelManagerResponse.getEn()) {
                // E.g. icon tm.png becomes the active base followed by tm.png; the zh loop applies
                // the same rule.
                innerItem.setIcon((dataSource.env.isChgModeUAT() ? "https://uat-api.example/corpmapi/rs/" : "https://api.example/corpmapi/rs/") + innerItem.getIcon());
            }
        }
        if (travelManagerResponse.getZh() != null) {
            for (TravelManagerItem innerItem : travelManagerResponse.getZh()) {
                innerItem.setIcon((dataSource.env.isChgModeUAT() ? "https://uat-api.example/corpmapi/rs/" : "https://api.example/corpmapi/rs/") + innerItem.getIcon());
            }
        }
        // Any exception while caching, including one from a null ReturnDto, is only logged, and
        // the listener below still runs.
        try {
            com.j256.ormlite.dao.Dao<CMS_ListPage, String> dao = dataSource.databaseHelper.getDao(CMS_ListPage.class);
            CMS_ListPage cmsListPage = new CMS_ListPage();
            cmsListPage.setLevel(dataSource.getLevel());
            cmsListPage.setType("TravelManager");
            // The no-argument setPkey runs after level and type are set, with no app id in the key
            // as the app-library cache has.
            cmsListPage.setPkey();
            cmsListPage.setSystemTime(travelManagerResponse.getReturnDto().getSystemTime());
            // Serialised after the icon loops, so the cached JSON carries the prefixed icons.
            cmsListPage.setJson(new Gson().toJson(travelManagerResponse, TravelManagerResponse.class));
            dao.createOrUpdate(cmsListPage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        listener.onSuccess(travelManagerResponse);
    }

    @Override
    public void onError(int statusCode, ReturnDto returnDto) {
        listener.onError(dataSource.getErrorMessage(statusCode, returnDto));
    }
}
