/*
 * Opens the full event calendar screen for a tapped day cell, passing the day's time as the
 * DAY_CLICK_TIME extra, and records an analytics screen view.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.Intent;
import android.view.View;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.EventCalendarActivity;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

class EventDayClickListener implements View.OnClickListener {
    final EventCalendarFragment fragment;

    EventDayClickListener(EventCalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Each day cell must carry a Long under the R.id.time tag. A missing tag makes the
        // unboxing throw NullPointerException.
        long dayClickTime = ((Long) view.getTag(R.id.time)).longValue();
        Intent intent = new Intent(fragment.getActivity(), EventCalendarActivity.class);
        intent.putExtra("DAY_CLICK_TIME", dayClickTime);
        fragment.startActivity(intent);
        AnalyticsTracker.trackScreen(fragment.getActivity(), "Event Calendar Screen (From InfoCard)");
    }
}
