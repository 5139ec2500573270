/*
 * Callback that forwards an app library result or error to the presenter's weakly held view, but
 * only when the enabled flag given at creation is true; otherwise both outcomes are dropped.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.AppLibraryResponse;

class AppLibraryPresenterCallback implements DataSource.AppLibraryCallback {
    final AppLibraryPresenter presenter;
    /**
     * Fixed when the callback is made, so each request decides once whether its result reaches the
     * view.
     */
    final boolean enabled;

    AppLibraryPresenterCallback(AppLibraryPresenter presenter, boolean enabled) {
        this.presenter = presenter;
        this.enabled = enabled;
    }

    @Override
    public void onSuccess(AppLibraryResponse data) {
        AppLibraryPresenter.AppLibraryView activity = presenter.viewRef.get();
        if (activity != null && enabled) {
            activity.onAppLibrary(data);
        }
    }

    @Override
    public void onError(String msg) {
        AppLibraryPresenter.AppLibraryView activity = presenter.viewRef.get();
        if (activity != null && enabled) {
            activity.onError(msg);
        }
    }
}
