/*
 * Passes an event-calendar response to the listener together with the server time read from its
 * ReturnDto. Errors become a message via dataSource.getErrorMessage.
 */
package com.obmemex.corporate1o1o.data;

import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import retrofit2.Call;
import retrofit2.Response;

class EventCalendarCallback extends ApiCallback<EventCalendarResponse> {

    final DataSourceImpl dataSource;
    final DataSource.EventCalendarCallback listener;

    EventCalendarCallback(DataSourceImpl dataSource,
                              DataSource.EventCalendarCallback listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Call<EventCalendarResponse> call, Response<EventCalendarResponse> response) {
        // The system time is pulled out here so the listener gets it as its own argument, next to
        // the full body.
        String systemTime = response.body().getReturnDto().getSystemTime();
        listener.onSuccess(response.body(), systemTime);
    }

    @Override
    public void onError(int statusCode, ReturnDto returnDto) {
        listener.onError(dataSource.getErrorMessage(statusCode, returnDto));
    }
};
