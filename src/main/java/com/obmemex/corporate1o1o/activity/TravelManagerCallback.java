package com.obmemex.corporate1o1o.activity;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.TravelManagerResponse;

/**
 * Passes a loaded TravelManagerResponse to the activity and records success or failure on its
 * presenter.
 */
class TravelManagerCallback implements DataSource.ObjectCallback {
    final TravelManagerActivity travelManagerActivity;

    TravelManagerCallback(TravelManagerActivity travelManagerActivity) {
        this.travelManagerActivity = travelManagerActivity;
    }

    @Override
    public void onSuccess2(Object response) {
        // The response is delivered first, then the failure flag is cleared.
        travelManagerActivity.onTravelManager((TravelManagerResponse) response);
        travelManagerActivity.presenter.setLoadFailed(false);
    }

    @Override
    public void onError(String errMsg) {
        // On error the please-wait indicator is hidden and the load is marked as failed.
        LoadingHelper.getInstance(travelManagerActivity)
                                   .showPleaseWait(travelManagerActivity, false);
        travelManagerActivity.presenter.setLoadFailed(true);
    }
}
