/*
 * Handles the result of the cached promotion load. On success it shows the cached data and then
 * asks the presenter for a fresh fetch passing false. On error it shows the default progress
 * indicator and fetches passing true.
 */
package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;

class PromotionCallback implements DataSource.ObjectCallback {
    final PromotionFragment fragment;

    PromotionCallback(PromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        fragment.onPromotion((PromotionResponse) obj);
        fragment.presenter.fetchPromotion(false, PromotionFragment.TAG);
    }

    @Override
    public void onError(String error) {
        LoadingHelper.getInstance(fragment.getActivity()).showDefaultProgress(fragment.getActivity());
        fragment.presenter.fetchPromotion(true, PromotionFragment.TAG);
    }
}
