/*
 * Forwards one travel manager reply or error to the owning presenter's view, unless notify was
 * false or the view has been collected.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.TravelManagerResponse;

class TravelManagerPresenterCallback implements DataSource.TravelManagerCallback {
    final boolean notify;
    final TravelManagerPresenter owner;

    TravelManagerPresenterCallback(TravelManagerPresenter travelManagerPresenter, boolean solidResult) {
        owner = travelManagerPresenter;
        notify = solidResult;
    }

    @Override
    public void onSuccess(TravelManagerResponse travelManagerResponse) {
        // The view is read from the weak reference at reply time, since it may be gone by then.
        TravelManagerPresenter.TravelManagerView travelManagerView = owner.viewRef.get();
        if(travelManagerView != null && notify) travelManagerView.onTravelManager(travelManagerResponse);
    }

    @Override
    public void onError(String message) {
        TravelManagerPresenter.TravelManagerView travelManagerView = owner.viewRef.get();
        if(travelManagerView != null && notify) travelManagerView.onError(message);
    }
}
