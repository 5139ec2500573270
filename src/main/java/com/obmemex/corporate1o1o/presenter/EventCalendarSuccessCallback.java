/*
 * Completion callback for the event-calendar presenter that ignores the success signal, so the
 * caller gets no view update.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;

class EventCalendarSuccessCallback implements DataSource.SuccessCallback {
    final EventCalendarPresenter presenter;

    EventCalendarSuccessCallback(EventCalendarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess() {
        // no op
    }
}
