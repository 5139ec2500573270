/*
 * Delivers one promotion detail reply to the owning presenter's view, gated by the notify flag
 * fixed at construction.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;

class PromotionDetailPresenterCallback implements DataSource.PromotionDetailCallback {
    final boolean notify;
    final PromotionDetailPresenter owner;

    PromotionDetailPresenterCallback(PromotionDetailPresenter promotionDetailPresenter, boolean solidResult) {
        owner = promotionDetailPresenter;
        notify = solidResult;
    }

    @Override
    public void onSuccess(PromotionResponse promotionDetailResponse) {
        PromotionDetailPresenter.PromotionDetailView promotionDetailView = owner.viewRef.get();
        // A success calls onPromotionDetail and then onPromotion with the same response object, so
        // both view handlers receive it.
        if(promotionDetailView != null && notify) {
            promotionDetailView.onPromotionDetail(promotionDetailResponse);
            promotionDetailView.onPromotion(promotionDetailResponse);
        }
    }

    @Override
    public void onError(String message) {
        PromotionDetailPresenter.PromotionDetailView promotionDetailView = owner.viewRef.get();
        // Errors are silenced by the same two conditions as success.
        if(promotionDetailView != null && notify) promotionDetailView.onError(message);
    }
}
