/*
 * Receives the result of one calendar page's event fetch, bound to the page position given at
 * construction. On success it calls the presenter's loadEventCalendar for that page with the flag
 * false. It also caches the response when the page is the one on screen, and passes the response
 * to the activity for display. On error it makes the same call with the flag true.
 */
package com.obmemex.corporate1o1o.activity;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;

class EventCalendarCallback implements DataSource.ObjectCallback {
    private final EventCalendarActivity activity;
    private final int position;

    EventCalendarCallback(EventCalendarActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onSuccess(Object object) {
        EventCalendarResponse response = (EventCalendarResponse) object;
        activity.presenter.loadEventCalendar(EventCalendarActivity.class.getSimpleName(), position, false);
        // Cached under key 1000, which the shown page's days read back, only for the shown page.
        if (position == activity.currentPage) {
            activity.presenter.cacheResponse(1000, response);
        }
        // Every page that succeeds is drawn, whether or not it was the current page and was
        // cached.
        activity.showCachedCalendar(position, response);
    }

    @Override
    public void onError(String errMsg) {
        activity.presenter.loadEventCalendar(EventCalendarActivity.class.getSimpleName(), position, true);
    }
}
