/*
 * Shows a corporate solution list, or an error, in the solution view, but only when the request
 * was made with shouldNotify set.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.CorpSolutionListResponse;

class SolutionListCallback implements DataSource.CorpSolutionCallback{
    final SolutionPresenter presenter;
    /**
     * When false, the call still completes, but neither the list nor an error reaches the view.
     */
    final boolean shouldNotify;
    final String solutionCode;

    SolutionListCallback(SolutionPresenter presenter, boolean shouldNotify, String solutionCode) {
        this.presenter = presenter;
        this.shouldNotify = shouldNotify;
        this.solutionCode = solutionCode;
    }

    @Override
    public void onSuccess(CorpSolutionListResponse result) {
        SolutionPresenter.SolutionView view = presenter.viewRef.get();
        // solutionCode comes from the request and tags the list with the code it was asked for.
        if (view != null && shouldNotify) view.showSolutionList(solutionCode, result);
    }

    @Override
    public void onError(String errMsg) {
        SolutionPresenter.SolutionView view = presenter.viewRef.get();
        if (view != null && shouldNotify) view.showError(errMsg);
    }
}
