/*
 * Shows a full list of calendar items in the event-calendar view, for requests that answer through
 * onListSuccess.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;

import java.util.ArrayList;

/**
 * Only the list result is used; a single-item onSuccess is ignored.
 */
class EventCalendarListCallback implements DataSource.EventCalendarItemCallback {
    final EventCalendarPresenter presenter;

    EventCalendarListCallback(EventCalendarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(EventCalendarItem result) {
        // no op
    }

    @Override
    public void onListSuccess(ArrayList<EventCalendarItem> result) {
        EventCalendarPresenter.EventCalendarView view = presenter.view.get();
        // The list is passed as received, with no filtering or null check, and is dropped if the
        // view reference yields null.
        if (view != null) view.showEventList(result);
    }
}
