/*
 * Requests promotion detail by content id, language, view id and position, passing them unchanged
 * to the DataSource. PromotionDetailPresenterCallback delivers the reply to a weakly held
 * PromotionDetailView.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;

import java.lang.ref.WeakReference;

public class PromotionDetailPresenter {

    WeakReference<PromotionDetailView> viewRef;
    DataSource repository;

    public PromotionDetailPresenter(DataSource repository, PromotionDetailView promotionDetailView) {
        viewRef = new WeakReference<>(promotionDetailView);
        this.repository = repository;
    }

    /**
     * notify is stored in the callback; when false the request runs but the view is never told of
     * success or error.
     */
    public void fetchPromotionDetail(String contentId, String lang, String viewId, String position, boolean notify) {
        repository.loadPromotionDetail(contentId, lang, viewId, position, new PromotionDetailPresenterCallback(this, notify));
    }

    public interface PromotionDetailView{
        void onPromotionDetail(PromotionResponse promoDetail);
        void onPromotion(PromotionResponse promotionDetail);
        void onError(String message);

    }

}
