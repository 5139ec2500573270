/*
 * Handles the cached event-list read for EventCalendarFragment. On success the cached calendar is
 * shown and then a fresh load follows; on error only the fresh load runs.
 */
package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;

class EventListCallback implements DataSource.ObjectCallback {
    final EventCalendarFragment fragment;

    EventListCallback(EventCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        EventCalendarResponse response = (EventCalendarResponse) obj;
        fragment.showCachedCalendar(0, response);
        // The last flag is false after a cache hit and true after a miss. How it changes the load
        // is decided in the presenter.
        fragment.eventListPresenter.loadEventCalendar(EventCalendarFragment.class.getSimpleName(), 0, false);
    }

    @Override
    public void onError(String s) {
        fragment.eventListPresenter.loadEventCalendar(EventCalendarFragment.class.getSimpleName(), 0, true);
    }
}
