/*
 * Picks out alarms set for one time that have not yet been alerted and hands them to the
 * event-calendar view as day events tagged with code 3.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;

import java.util.ArrayList;
import java.util.List;

class EventCalendarTimeAlarmCallback implements DataSource.EventCalendarListCallback {
    final EventCalendarPresenter presenter;
    final String time;

    EventCalendarTimeAlarmCallback(EventCalendarPresenter presenter, String time) {
        this.presenter = presenter;
        this.time = time;
    }

    @Override
    public void onSuccess(List<EventCalendarItem> result) {
        ArrayList<EventCalendarItem> out = new ArrayList<>();
        if (result != null) {
            for (EventCalendarItem item : result) {
                // All three tests must pass: for a given time t, an alarm at t that was already
                // alerted is dropped, an unalerted alarm at t is kept, and any non-alarm item is
                // dropped.
                if (item.isAlarm() && !item.isAlerted() && time.equals(item.getTime())) {
                    out.add(item);
                }
            }
        }
        EventCalendarPresenter.EventCalendarView view = presenter.view.get();
        if (view != null) view.showDayEvents(3, out);
    }
}
