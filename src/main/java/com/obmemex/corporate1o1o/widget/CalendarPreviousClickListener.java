/*
 * Back arrow handler for the info-card calendar. It hands the step to CircularPager, which does
 * not move back once current has reached the minimum offset.
 */
package com.obmemex.corporate1o1o.widget;

import android.view.View;

class CalendarPreviousClickListener implements View.OnClickListener {
final InfoCardCalendarView calendar;

    CalendarPreviousClickListener(InfoCardCalendarView calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(View view) {
        // Pages the calendar back by one.
        this.calendar.pager.previous();
    }
}
