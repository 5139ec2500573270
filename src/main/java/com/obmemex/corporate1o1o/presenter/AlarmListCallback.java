/*
 * Filters a calendar-item list down to alarm items and hands them to the event-calendar view as
 * day events tagged with code 2.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;

import java.util.ArrayList;
import java.util.List;

class AlarmListCallback implements DataSource.EventCalendarListCallback {
    final EventCalendarPresenter presenter;

    AlarmListCallback(EventCalendarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<EventCalendarItem> result) {
        // Built even for a null result, so a null result still reaches the view as an empty list;
        // for example, three items of which one is an alarm yield a one-item list.
        ArrayList<EventCalendarItem> out = new ArrayList<>();
        if (result != null) {
            for (EventCalendarItem item : result) {
                if (item.isAlarm()) out.add(item);
            }
        }
        EventCalendarPresenter.EventCalendarView view = presenter.view.get();
        if (view != null) view.showDayEvents(2, out);
    }
}
