/*
 * Forward arrow handler for the info-card calendar. It hands the step to CircularPager, which does
 * not advance once current has reached the maximum offset.
 */
package com.obmemex.corporate1o1o.widget;

import android.view.View;

class CalendarNextClickListener implements View.OnClickListener {
final InfoCardCalendarView calendar;

    CalendarNextClickListener(InfoCardCalendarView calendar) {
        this.calendar = calendar;
    }

   @Override
   public void onClick(View view) {
        // Pages the calendar forward by one.
        this.calendar.pager.next();
    }

}
