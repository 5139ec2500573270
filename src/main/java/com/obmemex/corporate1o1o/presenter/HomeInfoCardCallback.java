/*
 * Callback for the info card request. Errors go straight to the view tagged INFOCARD, and
 * successful results go to HomePresenter.showActiveInfoCards, which decides which card types to
 * show.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.InfoCardItem;

class HomeInfoCardCallback implements DataSource.InfoCardCallback {
    final HomePresenter presenter;

    HomeInfoCardCallback(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String msg) {
        HomePresenter.HomeView v = presenter.view.get();
        if (v != null) {
            v.showRequestError(HomePresenter.RequestType.INFOCARD, msg);
        }
    }

    @Override
    public void onSuccess(InfoCardItem[] succResult) {
        // No view check here, because showActiveInfoCards checks the view itself.
        presenter.showActiveInfoCards(succResult);
    }

}
