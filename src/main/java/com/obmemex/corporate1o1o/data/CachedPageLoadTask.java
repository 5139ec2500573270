/*
 * Reads one cached CMS list page from the local ORMLite database on a background thread and hands
 * the parsed object back on the main thread. doInBackground builds a primary key from the
 * requested type and the data source's level, then loads the stored JSON. It parses that JSON with
 * Gson into the response class that matches the type, and onPostExecute reports the result or an
 * error to the ObjectCallback. Pages for CorpSolutions, PremiumCatalog and AppList are keyed by
 * type plus sub-type, the same type + suffix + "-" + level form that
 * CorpSolutionListResponseHandler writes.
 */
package com.obmemex.corporate1o1o.data;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.obmemex.corporate1o1o.data.DataSource.ObjectCallback;
import com.obmemex.corporate1o1o.helper.entity.CMS_ListPage;
import com.obmemex.corporate1o1o.helper.objects.AppLibraryResponse;
import com.obmemex.corporate1o1o.helper.objects.BannerResponse;
import com.obmemex.corporate1o1o.helper.objects.CorpSolutionListResponse;
import com.obmemex.corporate1o1o.helper.objects.ENewsLetterResponse;
import com.obmemex.corporate1o1o.helper.objects.ENewsNoticeResponse;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;
import com.obmemex.corporate1o1o.helper.objects.TravelManagerResponse;
import com.obmemex.corporate1o1o.helper.objects.UserGuideResponse;

class CachedPageLoadTask extends AsyncTask<String, Integer, Object> {
    private final DataSourceImpl dataSource;
    /**
     * Selects both the cache key and the Gson target class.
     */
    private final String type;
    /**
     * Read only for the CorpSolutions, PremiumCatalog and AppList keys.
     */
    private final String subType;
    private final ObjectCallback callback;

    CachedPageLoadTask(DataSourceImpl dataSource, String type, String subType, ObjectCallback callback) {
        this.dataSource = dataSource;
        this.type = type;
        this.subType = subType;
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(String... params) {

        Object result = null;

        try {
            Dao<CMS_ListPage, String> dao = dataSource.databaseHelper.getDao(CMS_ListPage.class);
            CMS_ListPage page;
            // EventList and EventCalendar share one cached row, so at level 2 both read
            // "EventList-2". TYPE_WHATS_NEW and eNewsletter likewise share the eNewsletter row.
            if ("EventList".equals(type) || "EventCalendar".equals(type)) {
                page = dao.queryForId("EventList" + "-" + dataSource.getLevel());
            } else if ("TYPE_WHATS_NEW".equals(type) || "eNewsletter".equals(type)) {
                page = dao.queryForId("eNewsletter" + "-" + dataSource.getLevel());
            } else {
                // Every other type uses its own name, so "Banner" at level 2 reads "Banner-2". A
                // missing row makes queryForId return null.
                page = dao.queryForId(type + "-" + dataSource.getLevel());
            }
            if (page != null) {
                String json = page.getJson();
                // A type with no branch here, including CorpSolutions, PremiumCatalog and AppList,
                // leaves result null even when a row was found.
                if ("eNewsletter".equals(type) || "TYPE_WHATS_NEW".equals(type)) {
                    result = new Gson().fromJson(json, ENewsLetterResponse.class);
                } else if ("Promotion".equals(type)) {
                    result = new Gson().fromJson(json, PromotionResponse.class);
                } else if ("EventList".equals(type) || "EventCalendar".equals(type)) {
                    result = new Gson().fromJson(json, EventCalendarResponse.class);
                } else if ("TravelManager".equals(type)) {
                    result = new Gson().fromJson(json, TravelManagerResponse.class);
                } else if ("UserGuide".equals(type)) {
                    result = new Gson().fromJson(json, UserGuideResponse.class);
                } else if ("Banner".equals(type)) {
                    result = new Gson().fromJson(json, BannerResponse.class);
                } else if ("eNewsNotice".equals(type)) {
                    // For eNewsNotice the result is a single language array rather than the whole
                    // response: zh when the app language is "zh", en otherwise.
                    ENewsNoticeResponse body = new Gson().fromJson(json, ENewsNoticeResponse.class);
                    if (dataSource.isChinese()) {
                        result = body.getZh();
                    } else {
                        result = body.getEn();
                    }

                }
            }

            //corp solutions special handling
            if ("CorpSolutions".equals(type) || "PremiumCatalog".equals(type)) {
                // The second lookup keys on type plus sub-type, so CorpSolutions with sub-type "X"
                // at level 2 reads "CorpSolutionsX-2". If that row is absent, result stays null.
                page = dao.queryForId(type + subType + "-" + dataSource.getLevel());
                if (page != null) {
                    String json = page.getJson();
                    result = new Gson().fromJson(json, CorpSolutionListResponse.class);
                }
            }

            //apps list special handling
            if ("AppList".equals(type)) {
                page = dao.queryForId(type + subType + "-" + dataSource.getLevel());
                if (page != null) {
                    String json = page.getJson();
                    result = new Gson().fromJson(json, AppLibraryResponse.class);
                }
            }
        } catch (Exception e) {
            // The exception is only printed. No assignment to result can follow a throw, so the
            // task then returns null, the same as for a missing row.
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Null covers a missing row, an unhandled type, a null eNewsNotice language array and any
        // swallowed exception. All of them produce the same "database data null" error.
        if (result == null) {
            callback.onError("database data null");
        } else {
            callback.onSuccess(result);
        }
    }
}
