/*
 * Caches a fetched event-calendar response on the presenter. When the caller asked for
 * notification, it also shows the response, or the error, in the view along with the request code.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;

class EventCalendarQueryCallback implements DataSource.EventCalendarCallback {
    final EventCalendarPresenter presenter;
    final boolean shouldNotify;
    final int requestCode;

    EventCalendarQueryCallback(EventCalendarPresenter presenter, boolean shouldNotify, int requestCode) {
        this.presenter = presenter;
        this.shouldNotify = shouldNotify;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(EventCalendarResponse result, String lastUpdated) {
        // A null result is neither cached nor shown.
        if (result != null) {
            // Cached under key 1000 even when shouldNotify is false, so a silent query still
            // refreshes the presenter's stored response.
            presenter.responseCache.put(1000, result);
            EventCalendarPresenter.EventCalendarView view = presenter.view.get();
            if (view != null && shouldNotify) view.showCachedCalendar(requestCode, result);
        }

    }

    @Override
    public void onError(String errMsg) {
        EventCalendarPresenter.EventCalendarView view = presenter.view.get();
        if (view != null && shouldNotify) view.showError(errMsg);
    }
}
