/*
 * Starts a device-token registration through the data source and lets ActionCallback report the
 * result to the stored view.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;

public class ActionPresenter {
    public interface ActionView {
        void onActionSuccess();

        void onActionError(String errMsg);
    }

    DataSource dataSource;
    /**
     * Held strongly, unlike the weak references kept by CmsPresenter, SolutionPresenter and
     * BillSumPresenter.
     */
    ActionView view;

    public ActionPresenter(DataSource dataSource, ActionView view) {
        this.dataSource = dataSource;
        this.view = view;
    }

    public void runAction(String deviceToken) {
        dataSource.registerDeviceToken(deviceToken, new ActionCallback(this));
    }
}
