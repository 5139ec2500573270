/*
 * Presenter that starts a usage load and blocks overlapping requests with the loading flag, which
 * MainUsageCallback clears when the request succeeds or fails. Results reach the weakly held
 * UsageView.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.usage.DataUsage;

import java.lang.ref.WeakReference;

public class UsagePresenter {
    WeakReference<UsageView> view;
    DataSource repository;
    boolean loading;

    public UsagePresenter(DataSource dataSource, UsageView usageView) {
        this.repository = dataSource;
        this.view = new WeakReference<>(usageView);
    }

    public void loadUsage(String key, String endPoint, String ver) {
        try {
            // A second call while one is in flight returns at once, and the caller gets no signal.
            if (loading) {
                return;
            }
            loading = true;
            repository.loadUsage(key, endPoint, ver, new MainUsageCallback(this));
        } catch (Exception e) {
            // Reset when starting the load throws, since no callback would then clear it.
            loading = false;
            e.printStackTrace();
        }

    }

    public interface UsageView {
        void showMainPageUsage(DataUsage usage, String nextBillDate, String mrt);

        void showUsageError(String message, String errorCode);

    }
}
