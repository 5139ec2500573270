/*
 * Passes a promotion list reply or error message to the owning presenter's view, only when notify
 * was true and the view is still reachable.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;

class PromotionPresenterCallback implements DataSource.PromotionListCallback {
    final boolean notify;
    final PromotionPresenter owner;

    PromotionPresenterCallback(PromotionPresenter promotionPresenter, boolean solidResult) {
        owner = promotionPresenter;
        notify = solidResult;
    }

    @Override
    public void onSuccess(PromotionResponse promotionListResponse) {
        // The view is read from the weak reference on each call, since it may be gone between
        // request and reply.
        PromotionPresenter.PromotionView promotionView = owner.viewRef.get();
        // Unlike the detail callback, success calls only onPromotion.
        if(promotionView != null && notify) promotionView.onPromotion(promotionListResponse);

    }

    @Override
    public void onError(String message) {
        PromotionPresenter.PromotionView promotionView = owner.viewRef.get();
        if(promotionView != null && notify) promotionView.onError(message);
    }
}
