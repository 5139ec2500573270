/*
 * Reacts to a page change in the calendar widget by logging the new year, reloading the fragment's
 * cached event list and requesting public holidays.
 */
package com.obmemex.corporate1o1o.fragment;

import android.util.Log;
import android.view.View;

import com.obmemex.corporate1o1o.widget.InfoCardCalendarView;

class CalendarPageChangeListener implements  InfoCardCalendarView.PgChangeListener {
    final EventCalendarFragment fragment;

    CalendarPageChangeListener(EventCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageChanged(View view, int year) {
        Log.d(EventCalendarFragment.TAG, "onPageChanged: "+year);
        fragment.loadEventList();
        // The holiday request passes the fixed year 2017 rather than the year argument, and the
        // result comes back through the fragment's onHolidays.
        fragment.holidaysPresenter.fetchHolidays(2017);
    }
}
