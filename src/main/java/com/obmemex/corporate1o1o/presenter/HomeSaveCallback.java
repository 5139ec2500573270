package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;

import java.util.Arrays;

/**
 * After a successful save, reads the card types back from the repository and refreshes both the
 * saved list and the card view.
 */
class HomeSaveCallback implements DataSource.CompletionCallback {
    final HomePresenter presenter;

    HomeSaveCallback(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String msg) {
        HomePresenter.HomeView v = presenter.view.get();
        if (v != null) {
            v.showRequestError(HomePresenter.RequestType.SAVE_INFOCARD, msg);
        }
    }

    @Override
    public void onSuccess() {
        HomePresenter.HomeView v = presenter.view.get();
        if (v != null) {
            // Arrays.asList returns a fixed-size list backed by the array, so the view cannot add
            // or remove entries.
            v.showSavedInfoCards(Arrays.asList(presenter.repository.getInfoCardTypes()));
            v.showInfoCards(Arrays.asList(presenter.repository.getInfoCardTypes()), presenter.repository.getInfoCards());
        }
    }

}
