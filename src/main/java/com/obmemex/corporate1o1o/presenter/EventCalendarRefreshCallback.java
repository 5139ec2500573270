/*
 * Records the server's last-updated value on the presenter after a calendar refresh and asks the
 * presenter to publish it; the response body itself is not used.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;

class EventCalendarRefreshCallback implements DataSource.EventCalendarCallback {
    final EventCalendarPresenter presenter;

    EventCalendarRefreshCallback(EventCalendarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(EventCalendarResponse result, String lastUpdated) {
        presenter.lastUpdated = lastUpdated;
        presenter.publishLastUpdated();
    }

    @Override
    public void onError(String errMsg) {
        // No error is shown, and lastUpdated is left as it was and published again.
        EventCalendarPresenter.EventCalendarView view = presenter.view.get();
        // do not display error here
        presenter.publishLastUpdated();
    }
}
