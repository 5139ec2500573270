/*
 * Callback that, once the event list is refreshed, looks up the event whose alert id matches and
 * shows it in the presenter's view.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;

import java.util.List;

class AlertItemLookupCallback implements DataSource.EventCalendarListCallback {
    final EventCalendarItem item;
    final String alertId;
    final EventCalendarPresenter presenter;

    AlertItemLookupCallback(EventCalendarPresenter presenter, EventCalendarItem item, String alertId) {
        this.presenter = presenter;
        this.item = item;
        this.alertId = alertId;
    }

    @Override
    public void onSuccess(List<EventCalendarItem> events) {
        // Starts from the item given at creation, so the view still gets an item when the list is
        // null or holds no match.
        EventCalendarItem foundItem = item;
        if (events != null) {
            for (EventCalendarItem newItem : events) {
                // The first match wins. equals is called on the stored alertId, so it must be
                // non-null; events with a null alert id just don't match.
                if (alertId.equals(newItem.getAlertId())) {
                    foundItem = newItem;
                    break;
                }
            }
        }
        // The view is held weakly; if it has been collected, the result is dropped.
        EventCalendarPresenter.EventCalendarView v = presenter.view.get();
        if (v != null) {
            v.showAlertItem(foundItem);
        }
    }

}
