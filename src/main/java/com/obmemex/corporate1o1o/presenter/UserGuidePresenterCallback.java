/*
 * Passes one user guide reply or error message to the owning presenter's view, gated by the notify
 * flag captured when the request started.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.UserGuideResponse;

class UserGuidePresenterCallback implements DataSource.UserGuideCallback {
    final boolean notify;
    final UserGuidePresenter owner;

    UserGuidePresenterCallback(UserGuidePresenter userGuidePresenter, boolean solidResult) {
        owner = userGuidePresenter;
        notify = solidResult;
    }

    @Override
    public void onSuccess(UserGuideResponse userGuideDetailResponse) {
        // The weak reference is read on each call, so a collected view silently drops the reply.
        UserGuidePresenter.UserGuideView userGuideView = owner.viewRef.get();
        if(userGuideView != null && notify) userGuideView.onUserGuide(userGuideDetailResponse);
    }

    @Override
    public void onError(String message) {
        UserGuidePresenter.UserGuideView userGuideView = owner.viewRef.get();
        if(userGuideView != null && notify) userGuideView.onError(message);
    }
}
