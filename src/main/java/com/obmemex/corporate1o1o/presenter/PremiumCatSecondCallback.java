package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.SolutionPremiumCatItem;

import java.util.List;

/**
 * Callback for loadSolutionPremium and the counterpart of PremiumCatLoadCallback: onSuccess goes
 * to showSolutionCats and onUpdate is ignored.
 */
class PremiumCatSecondCallback implements DataSource.SolutionPremiumCallback{
    final SolutionPresenter presenter;
    final String solutionCode;

    PremiumCatSecondCallback(SolutionPresenter presenter, String solutionCode) {
        this.presenter = presenter;
        this.solutionCode = solutionCode;
    }

    @Override
    public void onError(String errMsg) {
        SolutionPresenter.SolutionView view = presenter.viewRef.get();
        if (view != null) view.showError(errMsg);
    }

    @Override
    public void onSuccess(List<SolutionPremiumCatItem> result) {
        SolutionPresenter.SolutionView view = presenter.viewRef.get();
        if (view != null) view.showSolutionCats(solutionCode, result);
    }

    /**
     * Left empty: this path shows results only through onSuccess.
     */
    @Override
    public void onUpdate(List<SolutionPremiumCatItem> result) {

    }
}
