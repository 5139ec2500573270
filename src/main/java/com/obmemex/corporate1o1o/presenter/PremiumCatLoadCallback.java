/*
 * Delivers refreshed premium categories for one solution code to the solution view, taking them
 * only from onUpdate, and passes any error message on.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.SolutionPremiumCatItem;

import java.util.List;

/**
 * Callback for refreshSolutionPremium. Only onUpdate reaches the view, as showPremiumCats;
 * onSuccess is ignored.
 */
class PremiumCatLoadCallback implements DataSource.SolutionPremiumCallback{
    final SolutionPresenter presenter;
    /**
     * Echoed to showPremiumCats with each result, since onUpdate receives only the list.
     */
    final String solutionCode;

    PremiumCatLoadCallback(SolutionPresenter presenter, String solutionCode) {
        this.presenter = presenter;
        this.solutionCode = solutionCode;
    }

    @Override
    public void onError(String errMsg) {
        SolutionPresenter.SolutionView view = presenter.viewRef.get();
        // Errors are shown even though onSuccess results are not.
        if (view != null) view.showError(errMsg);
    }

    @Override
    public void onSuccess(List<SolutionPremiumCatItem> result) {

    }

    @Override
    public void onUpdate(List<SolutionPremiumCatItem> result) {
        SolutionPresenter.SolutionView view = presenter.viewRef.get();
        if (view != null) view.showPremiumCats(solutionCode, result);
    }
}
