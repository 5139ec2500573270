/*
 * Presenter that turns a usage fetch into a DataSource.loadUsage call. Each fetch creates a new
 * UsagePresenterCallback that carries this presenter, so the results can reach the view. The view
 * is held only weakly, so the presenter does not keep a closed screen in memory.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.usage.Usage;

import java.lang.ref.WeakReference;

public class UsageListPresenter {

    DataSource repository;
    WeakReference<UsageView> viewRef;

    /**
     * The dataSource argument is stored as repository, which UsagePresenterCallback reads for the
     * SIM type.
     */
    public UsageListPresenter(DataSource dataSource, UsageView usageView) {
        this.repository = dataSource;
        viewRef = new WeakReference<>(usageView);
    }

    /**
     * Arguments are passed through unchanged. UsagePresenterCallback chooses the view method by
     * SIM type.
     */
    public void fetchUsage(String mrt, String sidSkip, String billSkip) {
        repository.loadUsage(mrt, sidSkip, billSkip, new UsagePresenterCallback(this));
    }

    /**
     * Four outcomes reach the view: ordinary usage, billing usage, the server time, and failure
     * with a message and code.
     */
    public interface UsageView {
        void onUsage(Usage usage);
        void onSystemTime(String systemTime);
        void onFailure(String message, String code);
        void onBillingUsage(Usage usage);
    }

}
