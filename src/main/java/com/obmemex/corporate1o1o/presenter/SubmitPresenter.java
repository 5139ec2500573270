/*
 * Presenter that sends a logout for a given MRT through the data source and reports the outcome to
 * a weakly held SubmitView via SubmitPresenterCallback.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;

import java.lang.ref.WeakReference;

public class SubmitPresenter {
    WeakReference<SubmitView> view;
    DataSource repository;

    public SubmitPresenter(DataSource repository, SubmitView v) {
        this.view = new WeakReference<>(v);
        this.repository = repository;
    }

    /**
     * Logs the given MRT out. The result comes back through SubmitView.
     */
    public void submitRequest(String mrt) {
        repository.logout(mrt, new SubmitPresenterCallback(this));
    }

    public interface SubmitView {
        void onSubmitSuccess();

        void showSubmitError(String msg);
    }
}
