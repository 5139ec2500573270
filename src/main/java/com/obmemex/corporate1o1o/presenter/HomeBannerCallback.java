/*
 * Callback that shows a loaded banner in the home view or reports a failure tagged
 * RequestType.BANNER, so the view can tell which home request failed. Both paths do nothing when
 * the weakly held view is gone.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.BannerResponse;

class HomeBannerCallback implements DataSource.BannerCallback {
    final HomePresenter presenter;

    HomeBannerCallback(HomePresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onSuccess(BannerResponse data) {
        HomePresenter.HomeView v = presenter.view.get();
        if (v != null) {
            v.showBanner(data);
        }
    }

    @Override
    public void onError(String msg) {
        HomePresenter.HomeView v = presenter.view.get();
        if (v != null) {
            v.showRequestError(HomePresenter.RequestType.BANNER, msg);
        }
    }
}
