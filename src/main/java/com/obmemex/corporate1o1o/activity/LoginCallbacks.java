/*
 * Implements the event calendar presenter's view for the login screen, where only errors are acted
 * on. showError passes the message to the shared error helper, with the login activity as context.
 * Every other callback is an empty no-op, so calendar lists, dates, cached calendars and event
 * details delivered here are discarded.
 */
package com.obmemex.corporate1o1o.activity;

import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;
import com.obmemex.corporate1o1o.presenter.EventCalendarPresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class LoginCallbacks implements EventCalendarPresenter.EventCalendarView {
    private final LoginActivity activity;

    LoginCallbacks(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showEventList(ArrayList<EventCalendarItem> eventList) {
    }

    @Override
    public void showLastUpdated(Date lastUpdate) {

    }

    @Override
    public void showDayEvents(int position, List<EventCalendarItem> eventList) {

    }

    @Override
    public void showFilteredEvents(List<EventCalendarItem> eventList) {

    }

    @Override
    public void showError(String errMsg) {
        ErrMsgHelper.showErrorMessage(activity, errMsg);
    }

    @Override
    public void showCachedCalendar(int position, EventCalendarResponse response) {
    }

    @Override
    public void showAlertItem(EventCalendarItem item) {

    }

    @Override
    public void showEventDetail(EventCalendarItem event) {
    }

}
