/*
 * Handles an e-newsletter response. It clears the request's flag in dataSource.pendingRequests and
 * prefixes each image path with the UAT or production base chosen by isChgModeUAT(). It then
 * stores the response as JSON in a CMS_ListPage row and passes it to the listener. An error clears
 * the same flag and sends the text from dataSource.getErrorMessage.
 */
package com.obmemex.corporate1o1o.data;

import com.google.gson.Gson;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.entity.CMS_ListPage;
import com.obmemex.corporate1o1o.helper.entity.ENewsLetter;
import com.obmemex.corporate1o1o.helper.objects.ENewsLetterResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class ENewsLetterCallback extends ApiCallback<ENewsLetterResponse> {

    final DataSourceImpl dataSource;
    final String key;
    final DataSource.ENewsLetterCallback listener;

    ENewsLetterCallback(DataSourceImpl dataSource, String key,
                        DataSource.ENewsLetterCallback listener) {
        this.dataSource = dataSource;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<ENewsLetterResponse> call, Response<ENewsLetterResponse> response) {
        // Done first, so the entry for key is reset even if a later step throws.
        dataSource.pendingRequests.put(key, false);
        ENewsLetterResponse enewsLetterResponse = response.body();
        ENewsLetter[] enList = enewsLetterResponse.getEn();
        if (enList != null) {
            for (ENewsLetter innerItem : enList) {
                // Unlike the icons in the app-library callback, a null image is left null instead
                // of getting the base prepended.
                if (innerItem.getImage() != null)
                    innerItem.setImage((dataSource.env.isChgModeUAT() ? "https://uat-api.example/corpmapi/rs/" : "https://api.example/corpmapi/rs/") + innerItem.getImage());
            }
        }
        ENewsLetter[] zhList = enewsLetterResponse.getZh();
        if (zhList != null) {
            for (ENewsLetter innerItem : zhList) {
                if (innerItem.getImage() != null)
                    innerItem.setImage((dataSource.env.isChgModeUAT() ? "https://uat-api.example/corpmapi/rs/" : "https://api.example/corpmapi/rs/") + innerItem.getImage());
            }
        }
        // A failure while caching is only logged; the listener is still called below.
        try {
            com.j256.ormlite.dao.Dao<CMS_ListPage, String> dao = dataSource.databaseHelper.getDao(CMS_ListPage.class);
            CMS_ListPage cmsListPage = new CMS_ListPage();
            cmsListPage.setLevel(dataSource.getLevel());
            cmsListPage.setType("eNewsletter");
            // Unlike the app-library cache, no key string is passed; setPkey is called after level
            // and type are set.
            cmsListPage.setPkey();
            cmsListPage.setSystemTime(enewsLetterResponse.getReturnDto().getSystemTime());
            // Serialised after the image loops, so the cache holds the prefixed paths.
            cmsListPage.setJson(new Gson().toJson(enewsLetterResponse, ENewsLetterResponse.class));
            dao.createOrUpdate(cmsListPage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        listener.onSuccess(enewsLetterResponse);
    }

    @Override
    public void onError(int statusCode, ReturnDto returnDto) {
        dataSource.pendingRequests.put(key, false);
        listener.onError(dataSource.getErrorMessage(statusCode, returnDto));
    }
}
