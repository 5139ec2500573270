package com.obmemex.corporate1o1o.activity;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.UserGuideResponse;

/**
 * Passes a loaded UserGuideResponse to the activity and records success or failure on its
 * presenter.
 */
class UserGuideCallback implements DataSource.ObjectCallback {
    final UserGuideActivity userGuideActivity;

    UserGuideCallback(UserGuideActivity userGuideActivity) {
        this.userGuideActivity = userGuideActivity;
    }

    @Override
    public void onSuccess2(Object response) {
        // The cast requires the data source to return a UserGuideResponse for this request.
        userGuideActivity.onUserGuide((UserGuideResponse) response);
        userGuideActivity.presenter.setLoadFailed(false);
    }

    @Override
    public void onError(String errMsg) {
        // On error the please-wait indicator is hidden and the load is marked as failed.
        LoadingHelper.getInstance(userGuideActivity)
                                   .showPleaseWait(userGuideActivity, false);
        userGuideActivity.presenter.setLoadFailed(true);
    }
}
