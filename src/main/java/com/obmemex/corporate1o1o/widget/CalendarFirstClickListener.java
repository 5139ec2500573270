package com.obmemex.corporate1o1o.widget;

import android.view.View;

class CalendarFirstClickListener implements View.OnClickListener {
final InfoCardCalendarView calendar;

    CalendarFirstClickListener(InfoCardCalendarView calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(View view) {
        // Pages the calendar back by one.
        this.calendar.pager.previous();
    }
}
