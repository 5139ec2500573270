/*
 * Presenter for an event calendar. It asks the data source to load, refresh, save or prune events
 * and hands each result to a per-request callback that writes back to the weakly held view. A full
 * calendar response is kept in responseCache under request code 1000. filterEventsForDate and
 * loadEventCalendar read only that entry, so until cacheResponse stores it they report nothing or
 * start a fresh load. publishLastUpdated reads the lastUpdated field.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.AppUtils;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventCalendarPresenter {
    private DataSource repository;
    WeakReference<EventCalendarView> view;
    /**
     * Responses keyed by request code; a put with an existing code replaces the old response.
     */
    Map<Integer, EventCalendarResponse> responseCache = new HashMap<>();
    /**
     * Timestamp string in yyyyMMddHHmmss form, parsed by publishLastUpdated; while it is null the
     * current time is shown instead.
     */
    String lastUpdated;

    public EventCalendarPresenter(DataSource repository, EventCalendarView view) {
        this.repository = repository;
        this.view = new WeakReference<>(view);
    }

    /**
     * Loading starts by asking the data source to delete expired events; the outcome arrives in
     * EventCalendarSuccessCallback.
     */
    public void loadEvents() {
        repository.deleteExpiredEvents(new EventCalendarSuccessCallback(this));
    }

    public void cacheResponse(int requestCode, EventCalendarResponse data) {
        responseCache.put(requestCode, data);
    }

    /**
     * Filters the cached full calendar to the events whose date range covers the given date, using
     * the zh array when isChinese is true and en otherwise. The view gets the matching list, or
     * null when nothing is cached or nothing matches, so it never receives an empty list.
     * requestCode plays no part in the filtering.
     */
    public void filterEventsForDate(int requestCode, Date date, boolean isChinese) {
        // the full calendar is cached under request code 1000
        EventCalendarResponse responseData = responseCache.get(1000);
        if (responseData != null) {
            EventCalendarItem[] items = responseData.getEn();
            if (isChinese) {
                items = responseData.getZh();
            }
            List<EventCalendarItem> filteredEvents = new LinkedList<>();
            // The chosen language array is looped over without a null check, so the cached
            // response must hold it.
            for (EventCalendarItem item : items) {
                Date sDate = AppUtils.parseDate(item.getStart_time(), "yyyy-MM-dd");
                Date eDate = AppUtils.parseDate(item.getEnd_time(), "yyyy-MM-dd");
                // Adding one day (24*60*60*1000 = 86,400,000 ms) to the end date makes the end day
                // itself count. A date at midnight of the start day matches too.
                if (date.getTime() >= sDate.getTime() && date.getTime() < (eDate.getTime() + (24 * 60 * 60 * 1000))) {
                    // An event ending on day D matches at any moment of D but not at midnight of
                    // D+1, because that time equals the exclusive bound.
                    filteredEvents.add(item);
                }
            }
            // Returning here skips the null report below, so the view gets exactly one call per
            // filter.
            if (filteredEvents.size() > 0) {
                EventCalendarView v = view.get();
                if (v != null) {
                    v.showFilteredEvents(filteredEvents);
                }
                return;
            }
        }
        // Reached when nothing is cached under 1000 or no event matched; null tells the view there
        // is nothing to show.
        EventCalendarView v = view.get();
        if (v != null) {
            v.showFilteredEvents(null);
        }
    }

    /**
     * Formats the millisecond time as yyyyMMdd in the default time zone and then refreshes the
     * event list; TimeEventCallback receives that date string.
     */
    public void loadEventsOnDate(long timeInMills) {
        String date = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date(timeInMills));
        repository.refreshEventCalendarList(new TimeEventCallback(this, date));
    }

    /**
     * Saves one edited event; AlarmSaveCallback handles the outcome.
     */
    public void saveAlertItem(EventCalendarItem item) {
        repository.updateEventCalendarItem(item, new AlarmSaveCallback(this));
    }

    /**
     * On a cache hit it shows the cached full calendar with the caller's requestId and makes no
     * load, ignoring date and update. Only when nothing is cached does it load for the given date,
     * passing update and requestId on to the callback.
     */
    public void loadEventCalendar(String date, int requestId, boolean update) {
        EventCalendarResponse responseData = responseCache.get(1000);
        if (responseData != null) {
            EventCalendarView v = view.get();
            if (v != null) {
                v.showCachedCalendar(requestId, responseData);
            }
        } else {
            repository.loadEventCalendar(date, new EventCalendarQueryCallback(this, update, requestId));
        }
    }

    /**
     * Refreshes the whole list and then shows the event with alertId, or currentItem when no event
     * matches.
     */
    public void findAlertItem(String alertId, EventCalendarItem currentItem) {
        repository.refreshEventCalendarList(new AlertItemLookupCallback(this, currentItem, alertId));
    }

    /**
     * Saves several events in one data source call; EventCalendarListCallback handles the outcome.
     */
    public void saveEventItems(ArrayList<EventCalendarItem> alarms) {
        repository.updateEventCalendarItems(alarms, new EventCalendarListCallback(this));
    }

    /**
     * Refreshes the event list; AlarmListCallback handles the result.
     */
    public void fetchEventCalendar() {
        repository.refreshEventCalendarList(new AlarmListCallback(this));
    }

    /**
     * Uses the same yyyyMMdd formatting as loadEventsOnDate, but reads the list through
     * loadEventCalendarList and EventCalendarTimeAlarmCallback.
     */
    public void loadEventsAfter(long timeInms) {
        String date = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date(timeInms));
        repository.loadEventCalendarList(new EventCalendarTimeAlarmCallback(this, date));
    }

    /**
     * Loads events for a date range built from AppUtils month helpers and passes the result to
     * EventCalendarRefreshCallback.
     */
    public void loadDefaultRange() {
        // get event date range
        String startDate = AppUtils.getFirstDayOfMonth(0);
        String endDate = AppUtils.getFirstDayOfMonth(0);
        repository.loadEventCalendarByDate(startDate, endDate, new EventCalendarRefreshCallback(this));
    }

    /**
     * Shows the parsed lastUpdated time, or the current time when lastUpdated is null.
     */
    public void publishLastUpdated() {
        Date date = new Date();
        if (lastUpdated != null) {
            date = AppUtils.parseDate(lastUpdated, "yyyyMMddHHmmss");
        }
        EventCalendarView v = view.get();
        if (v != null) {
            v.showLastUpdated(date);
        }
    }

    /**
     * Implemented by the screen; the presenter and its callbacks call these methods only while the
     * weak reference still returns the view.
     */
    public interface EventCalendarView {

        void showDayEvents(int requestCode, List<EventCalendarItem> items);

        void showEventList(ArrayList<EventCalendarItem> calendarItems);

        void showEventDetail(EventCalendarItem item);

        void showAlertItem(EventCalendarItem item);

        void showCachedCalendar(int requestCode, EventCalendarResponse data);

        void showLastUpdated(Date date);

        void showError(String msg);

        void showFilteredEvents(List<EventCalendarItem> filteredEvents);
    }

}
