/*
 * Reads one cached promotion detail from the CMS_DetailPage table on a background thread and
 * parses its JSON into a PromotionResponse. The result goes to the ObjectCallback on the main
 * thread.
 */
package com.obmemex.corporate1o1o.data;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.obmemex.corporate1o1o.data.DataSource.ObjectCallback;
import com.obmemex.corporate1o1o.helper.entity.CMS_DetailPage;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;

/**
 * AsyncTask to load promotion detail data detail from database.
 */
class PromotionDetailLoadTask extends AsyncTask<String, Integer, Object> {
    private final DataSourceImpl dataSource;
    private final String key;
    private final ObjectCallback callback;

    PromotionDetailLoadTask(DataSourceImpl dataSource, String key, ObjectCallback callback) {
        this.dataSource = dataSource;
        this.key = key;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(String... params) {

        Object result = null;
        try {
            Dao<CMS_DetailPage, String> dao = dataSource.databaseHelper.getDao(CMS_DetailPage.class);
            // The key is the given key followed directly by the level with no separator, so key
            // "P100" at level 2 reads "P1002". The list pages use a "type-level" form instead.
            CMS_DetailPage page = dao.queryForId(key + dataSource.getLevel());
            if (page != null) {
                String json = page.getJson();
                result = new Gson().fromJson(json, PromotionResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // A missing row or any swallowed exception ends here as onError with "database data null".
        if (result == null) {
            callback.onError("database data null");
        } else {
            callback.onSuccess(result);
        }
    }
}
