/*
 * Receives the saved calendar item after an alarm save, logs its alarm flag and shows it in the
 * event-calendar view's detail screen; list results are ignored.
 */
package com.obmemex.corporate1o1o.presenter;

import android.util.Log;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;

import java.util.ArrayList;

class AlarmSaveCallback implements DataSource.EventCalendarItemCallback {
    final EventCalendarPresenter presenter;

    AlarmSaveCallback(EventCalendarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(EventCalendarItem result) {
        Log.d("EventCalendarPresenter", "----saveAlarm onSuccess()---is alarm:" + result.isAlarm());
        EventCalendarPresenter.EventCalendarView view = presenter.view.get();
        // Skipped when the view reference yields null, so a save that finishes after the view is
        // gone changes nothing on screen.
        if (view != null) view.showEventDetail(result);
    }

    @Override
    public void onListSuccess(ArrayList<EventCalendarItem> result) {
        // no op
    }
}
