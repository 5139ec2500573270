/*
 * Handles the network response for the event calendar. It clears the pending flag for its type and
 * prefixes each item's image path in the en and zh arrays with the UAT or production resource
 * base. It then stores the response JSON as a CMS_ListPage of type EventList and hands the
 * response to the callback, with an empty string as the second argument. On error it clears the
 * same flag and passes a formatted message on.
 */
package com.obmemex.corporate1o1o.data;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.obmemex.corporate1o1o.data.DataSource.EventCalendarCallback;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.entity.CMS_ListPage;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class EventCalendarResponseHandler extends ApiCallback<EventCalendarResponse> {

    private final DataSourceImpl dataSource;
    private final String type;
    private final EventCalendarCallback callback;

    EventCalendarResponseHandler(DataSourceImpl dataSource, String type, EventCalendarCallback callback) {
        this.dataSource = dataSource;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onError(int httpCode, ReturnDto returnDto) {
        // Both outcomes set the flag for this type to false, so it does not stay set after a
        // failure.
        dataSource.pendingRequests.put(type, false);
        callback.onError(dataSource.getErrorMessage(httpCode, returnDto));
    }

    @Override
    public void onSuccess(Call<EventCalendarResponse> call, Response<EventCalendarResponse> response) {
        dataSource.pendingRequests.put(type, false);
        EventCalendarResponse body = response.body();
        EventCalendarItem[] eventCalendarItemlist = body.getEn();
        if (eventCalendarItemlist != null) {
            for (EventCalendarItem item : eventCalendarItemlist) {
                // Prefixing happens before serialisation, so the cached JSON already holds full
                // image URLs when CachedPageLoadTask reads it back.
                item.setImage((dataSource.env.isChgModeUAT() ? "https://uat.service.example/corpmapi/rs/" : "https://service.example/corpmapi/rs/") + item.getImage());
            }
        }

        EventCalendarItem[] eventCalendarItemlistZh = body.getZh();
        if (eventCalendarItemlistZh != null) {
            for (EventCalendarItem item : eventCalendarItemlistZh) {
                item.setImage((dataSource.env.isChgModeUAT() ? "https://uat.service.example/corpmapi/rs/" : "https://service.example/corpmapi/rs/") + item.getImage());
            }
        }

        //save to DB
        try {
            Dao<CMS_ListPage, String> dao = dataSource.databaseHelper.getDao(CMS_ListPage.class);
            CMS_ListPage page = new CMS_ListPage();
            page.setLevel(dataSource.getLevel());
            // The type is always EventList, whatever type this handler was created with.
            // CachedPageLoadTask reads "EventList-<level>" for both EventList and EventCalendar
            // requests.
            page.setType("EventList");
            page.setPkey();
            page.setSystemTime(body.getReturnDto().getSystemTime());
            String json = new Gson().toJson(body, EventCalendarResponse.class);
            page.setJson(json);
            dao.createOrUpdate(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        callback.onSuccess(body, "");
    }

}
