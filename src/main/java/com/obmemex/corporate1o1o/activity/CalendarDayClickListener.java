/*
 * Handles a tap on a calendar day cell by recording its time as the selected time, showing that
 * date in the footer, and asking the presenter to filter events for it.
 */
package com.obmemex.corporate1o1o.activity;

import android.view.View;

import com.obmemex.corporate1o1o.R;

import java.util.Date;

class CalendarDayClickListener implements View.OnClickListener {
    private final EventCalendarActivity activity;

    CalendarDayClickListener(EventCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tapped cell must carry a Long under the time tag, because a missing tag makes the
        // unboxing throw.
        activity.selectedTime = (long) v.getTag(R.id.time);
        activity.footerDateView.setText(activity.dayFormat.format(activity.selectedTime));
        activity.presenter.filterEventsForDate(activity.currentPage, new Date(activity.selectedTime), activity.env.isAppZh());
    }
}
