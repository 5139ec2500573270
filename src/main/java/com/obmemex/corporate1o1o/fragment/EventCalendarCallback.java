/*
 * Handles the cached event-calendar load for PromotionEventFragment. On success it shows the
 * cached data for month 0, then starts a presenter load with the flag false. On error it shows the
 * default progress indicator first, then loads with the flag true.
 */
package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;
import com.obmemex.corporate1o1o.presenter.EventCalendarPresenter;

class EventCalendarCallback implements DataSource.ObjectCallback {
    final PromotionEventFragment outer;

    EventCalendarCallback(PromotionEventFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Object object) {
        this.outer.showCachedCalendar(0, (EventCalendarResponse) object);
        // A new presenter is built on each call, with this same fragment as its view.
        new EventCalendarPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(outer.getActivity())), this.outer).loadEventCalendar(PromotionEventFragment.class.getSimpleName(), 0, false);
    }

    @Override
    public void onError(String errMessage) {
        LoadingHelper.getInstance(this.outer.getActivity()).showDefaultProgress(this.outer.getActivity());
        new EventCalendarPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(outer.getActivity())), this.outer).loadEventCalendar(PromotionEventFragment.class.getSimpleName(), 0, true);
    }
}
