/*
 * Supplies the month pages of a three-view circular calendar pager, where a position is a month
 * offset from today. bindView draws a month grid and records the view in pageViews. positionView
 * runs when a page becomes current: it resets the day state if needed, redraws and highlights
 * today, and sets the header month and footer date. It then starts the event load and simulates a
 * tap on the chosen day cell.
 */
package com.obmemex.corporate1o1o.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.CalendarViewHelper;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;
import com.obmemex.corporate1o1o.widget.CircularPager;

import java.util.Calendar;
import java.util.Date;

class EventCalendarPagerAdapter implements CircularPager.PagerAdapter {
    private final EventCalendarActivity activity;

    EventCalendarPagerAdapter(EventCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The pager asks for three views; each is bound to a month position through bindView and
        // tracked in pageViews.
        return 3;
    }

    @Override
    public View createView(ViewGroup parent) {
        // Inflated with no parent and then added by hand, so layout params from the layout's root
        // element are not applied.
        View v = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.cell_calendar_month_for_event_calendar, null);
        parent.addView(v);
        return v;
    }

    @Override
    public void bindView(View view, int position) {
        CalendarViewHelper.renderMonth((ViewGroup) view, activity.systemToday, position, activity.dayClickListener, null, null);
        activity.pageViews.put(position, view);
        view.setTag(position);
    }

    @Override
    public void positionView(View view, int position) {
        Log.d("Event calendar", "****setCurrentView()**** ");
        activity.currentPage = position;
        activity.calendarView = view;

        // Moving away from the month stored in monthOffset clears the remembered day and click
        // time. The new page then falls back to today or to the first of the month.
        if (position != activity.monthOffset) {
            activity.dayOfMonth = 0;
            activity.monthOffset = 0;
            activity.dayClickTime = 0;
        }
        if (activity.systemToday != null) {
            CalendarViewHelper.renderMonth((ViewGroup) activity.calendarView, activity.systemToday, activity.currentPage, activity.dayClickListener, null, null);
            CalendarViewHelper.highlightToday((ViewGroup) activity.calendarView, activity.systemToday);
        }

        Calendar cal = CalendarViewHelper.gridCalendar();
        // Uses the device date while the server-provided today is still null.
        Date today = activity.systemToday != null ? activity.systemToday : new Date();
        cal.setTime(today);
        cal.add(Calendar.MONTH, activity.currentPage);

        activity.headerDateView.setText(activity.monthFormat.format(cal.getTime()));
        // Example: on page 2 with no remembered click, day 1 two months ahead is chosen; page 0
        // keeps today's day of month.
        if (activity.dayClickTime != 0) {
            cal.set(Calendar.DAY_OF_MONTH, activity.dayOfMonth);
        } else if (activity.currentPage != 0) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }

        // The week row and weekday column locate the grid cell that is clicked below.
        int weekIndex = cal.get(Calendar.WEEK_OF_MONTH);

        int weekday = cal.get(Calendar.DAY_OF_WEEK);

        activity.footerDateView.setText(activity.dayFormat.format(cal.getTime()));

        activity.pageViews.put(position, view);
        view.setTag(position);

        if (((Integer) view.getTag()) == position) {
            // Event markers start from an empty list until loadEventList supplies this page's events.
            CalendarViewHelper.markEvents((ViewGroup) view, position, new EventCalendarItem[]{});
        }

        activity.loadEventList(position);


        activity.selectedTime = cal.getTime().getTime();

        // Simulates a tap on the cell at the computed week row and weekday, so the day is selected
        // through the same path as a user tap.
        CalendarViewHelper.performClickAt((ViewGroup) view, weekIndex, weekday);

        // Holiday markers are drawn only once dayMarkers is set; until then the page shows none.
        if (activity.dayMarkers != null) {
            CalendarViewHelper.markHolidays((ViewGroup) activity.calendarView, activity.currentPage, activity.dayMarkers);
        }

    }
}
