package com.obmemex.corporate1o1o.activity;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.TravelManagerResponse;

/**
 * Passes a cached TravelManagerResponse to the activity, then has its presenter fetch from the
 * network: silently after a cache hit, with results shown after a miss.
 */
class TravelManagerCallback implements DataSource.ObjectCallback {
    final TravelManagerActivity travelManagerActivity;

    TravelManagerCallback(TravelManagerActivity travelManagerActivity) {
        this.travelManagerActivity = travelManagerActivity;
    }

    @Override
    public void onSuccess(Object response) {
        // The cached response is delivered first, then refreshed without notifying the view.
        travelManagerActivity.onTravelManager((TravelManagerResponse) response);
        travelManagerActivity.presenter.fetchTravelManager(false);
    }

    @Override
    public void onError(String errMsg) {
        // Nothing cached: a non-cancelable please-wait is shown until the fetched result arrives.
        LoadingHelper.getInstance(travelManagerActivity)
                                   .showPleaseWait(travelManagerActivity, false);
        travelManagerActivity.presenter.fetchTravelManager(true);
    }
}
