/*
 * Handles a user-guide response. It prefixes every icon in the en and zh arrays with the UAT or
 * production base chosen by isChgModeUAT(). It then caches the response as JSON in a CMS_ListPage
 * row of type UserGuide and calls the listener. Errors reach the listener as text from
 * dataSource.getErrorMessage.
 */
package com.obmemex.corporate1o1o.data;

import com.google.gson.Gson;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.entity.CMS_ListPage;
import com.obmemex.corporate1o1o.helper.entity.UserGuideItem;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;
import com.obmemex.corporate1o1o.helper.objects.UserGuideResponse;

import retrofit2.Call;
import retrofit2.Response;

class UserGuideCallback extends ApiCallback<UserGuideResponse> {

    final DataSourceImpl dataSource;
    final DataSource.UserGuideCallback listener;

    UserGuideCallback(DataSourceImpl dataSource,
                                 DataSource.UserGuideCallback listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<UserGuideResponse> call, Response<UserGuideResponse> response) {
        UserGuideResponse userGuideResponse = response.body();
        // A missing array is skipped, and a null icon is concatenated as the text null after the
        // base.
        if (userGuideResponse.getEn() != null) {
            for (UserGuideItem innerItem : userGuideResponse.getEn()) {
                // E.g. icon guide.png becomes the active base followed by guide.png, and the zh
                // loop does the same.
                innerItem.setIcon((dataSource.env.isChgModeUAT() ? "https://uat-api.example/corpmapi/rs/" : "https://api.example/corpmapi/rs/") + innerItem.getIcon());
            }
        }
        if (userGuideResponse.getZh() != null) {
            for (UserGuideItem innerItem : userGuideResponse.getZh()) {
                innerItem.setIcon((dataSource.env.isChgModeUAT() ? "https://uat-api.example/corpmapi/rs/" : "https://api.example/corpmapi/rs/") + innerItem.getIcon());
            }
        }
        // Caching failures are only logged, so a database error does not stop the listener call
        // below.
        try {
            com.j256.ormlite.dao.Dao<CMS_ListPage, String> dao = dataSource.databaseHelper.getDao(CMS_ListPage.class);
            CMS_ListPage cmsListPage = new CMS_ListPage();
            cmsListPage.setLevel(dataSource.getLevel());
            cmsListPage.setType("UserGuide");
            // setPkey takes no argument here and runs after setLevel and setType.
            cmsListPage.setPkey();
            cmsListPage.setSystemTime(userGuideResponse.getReturnDto().getSystemTime());
            // Runs after the icon loops, so the stored JSON holds the prefixed icons.
            cmsListPage.setJson(new Gson().toJson(userGuideResponse, UserGuideResponse.class));
            dao.createOrUpdate(cmsListPage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        listener.onSuccess(userGuideResponse);
    }

    @Override
    public void onError(int statusCode, ReturnDto returnDto) {
        listener.onError(dataSource.getErrorMessage(statusCode, returnDto));
    }
}
