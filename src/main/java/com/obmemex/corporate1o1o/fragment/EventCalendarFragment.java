/*
 * Shows a calendar info card. createContent inflates the layout, then onActivityCreated builds the
 * two presenters, finds the calendar widget, starts the default event-range load, attaches
 * day-click and page-change listeners and initialises the widget. loadEventList reads the cached
 * event list, and EventListCallback paints it and then asks the presenter for a fresh load.
 * Holidays and the last-updated date are pushed into the calendar through the presenter view
 * callbacks. Several other callbacks are left empty.
 */
package com.obmemex.corporate1o1o.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;
import com.obmemex.corporate1o1o.presenter.EventCalendarPresenter;
import com.obmemex.corporate1o1o.presenter.PublicHolidaysPresenter;
import com.obmemex.corporate1o1o.widget.InfoCardCalendarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventCalendarFragment extends InfoCardFragment implements EventCalendarPresenter.EventCalendarView, PublicHolidaysPresenter.PublicHolidaysView {
    /**
     * Log tag, also used by CalendarPageChangeListener.
     */
    static final String TAG = "T";
    /**
     * Package-visible so EventListCallback can call loadEventCalendar on it. It is set in
     * onActivityCreated, so it is null before that.
     */
    EventCalendarPresenter eventListPresenter;
    PublicHolidaysPresenter holidaysPresenter;
    private InfoCardCalendarView calendarView;
    private View rootView;

    @Override
    public void showDayEvents(int position, List<EventCalendarItem> eventCalendarItems) {

    }

    @Override
    public void showAlertItem(EventCalendarItem alertEvent) {

    }

    @Override
    public void showEventList(ArrayList<EventCalendarItem> eventCalendarItems) {
    }

    @Override
    public void showCachedCalendar(int position, EventCalendarResponse response) {
        // Picks the Chinese or English item array by the app language held in env. The response
        // must be non-null.
        EventCalendarItem[] eventCalendarItems = (env.isAppZh()) ? response.getZh() : response.getEn();
        calendarView.setEvents(eventCalendarItems);
    }

    @Override
    public void showEventDetail(EventCalendarItem eventCalendarItem) {

    }

    @Override
    public void showError(String error) {
    }

    @Override
    protected String getCardTag() {
        // Read by InfoCardFragment.onCreateView to tag the card frame, so it needs an attached
        // activity at view-creation time.
        return getActivity().getString(R.string.CAL);
    }

    @Override
    protected void onSettingsChanged() {
        // Redraws the calendar first, then reloads the default range so the events shown follow
        // the changed settings.
        calendarView.refreshCalendar();
        eventListPresenter.loadDefaultRange();
    }

    @Override
    public void showLastUpdated(Date date) {
        // The widget's today is set before markPastDays runs, so the marking happens after the
        // date is known.
        calendarView.setSystemToday(date);
        calendarView.markPastDays();
    }

    @Override
    public void showFilteredEvents(List<EventCalendarItem> eventCalendarItems) {
    }

    @Override
    public void onHolidays(String[] dates) {
        calendarView.setHolidaysView(dates);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        eventListPresenter = new EventCalendarPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this);
        holidaysPresenter = new PublicHolidaysPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())), this);
        // rootView was set by createContent, which InfoCardFragment.onCreateView calls before
        // onActivityCreated in the fragment lifecycle.
        calendarView = (InfoCardCalendarView) rootView.findViewById(R.id.info_card_calendar_view);
        eventListPresenter.loadDefaultRange();
        calendarView.setDayCellClickListener(new EventDayClickListener(this));
        calendarView.setPgChangeListener(new CalendarPageChangeListener(this));
        calendarView.initView();
        calendarView.setMaxIndex(26);
    }

    @Override
    public View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because InfoCardFragment adds the returned view into its card
        // frame itself.
        rootView = inflater.inflate(R.layout.fragment_infocard_calendar, container, false);
        return rootView;
    }

    final void loadEventList() {
        // Reads the cached object stored under the key EventList. EventListCallback decides what
        // to show on success or error.
        DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())).loadCachedList("EventList", null, new EventListCallback(this));
    }
}
