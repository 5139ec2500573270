package com.obmemex.corporate1o1o.activity;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.UserGuideResponse;

/**
 * Passes a cached UserGuideResponse to the activity, then has its presenter fetch from the
 * network: silently after a cache hit, with results shown after a miss.
 */
class UserGuideCallback implements DataSource.ObjectCallback {
    final UserGuideActivity userGuideActivity;

    UserGuideCallback(UserGuideActivity userGuideActivity) {
        this.userGuideActivity = userGuideActivity;
    }

    @Override
    public void onSuccess(Object response) {
        // The cast requires the data source to return a UserGuideResponse for this request.
        userGuideActivity.onUserGuide((UserGuideResponse) response);
        userGuideActivity.presenter.fetchUserGuide(false);
    }

    @Override
    public void onError(String errMsg) {
        // Nothing cached: a non-cancelable please-wait is shown until the fetched result arrives.
        LoadingHelper.getInstance(userGuideActivity)
                                   .showPleaseWait(userGuideActivity, false);
        userGuideActivity.presenter.fetchUserGuide(true);
    }
}
