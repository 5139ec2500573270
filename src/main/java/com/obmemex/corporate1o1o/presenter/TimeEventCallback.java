/*
 * Keeps the calendar items whose time equals a given time, whether or not they are alarms, and
 * shows them in the event-calendar view as day events tagged with code 1.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;

import java.util.ArrayList;
import java.util.List;

class TimeEventCallback implements DataSource.EventCalendarListCallback {
    final EventCalendarPresenter presenter;
    final String time;

    TimeEventCallback(EventCalendarPresenter presenter, String time) {
        this.presenter = presenter;
        this.time = time;
    }

    @Override
    public void onSuccess(List<EventCalendarItem> result) {
        ArrayList<EventCalendarItem> out = new ArrayList<>();
        if (result != null) {
            for (EventCalendarItem item : result) {
                // Unlike EventCalendarTimeAlarmCallback, neither the alarm flag nor the alerted
                // flag is checked.
                if (time.equals(item.getTime())) {
                    out.add(item);
                }
            }
        }
        EventCalendarPresenter.EventCalendarView view = presenter.view.get();
        if (view != null) view.showDayEvents(1, out);
    }
}
