/*
 * Fetches the promotion list for a source string from the DataSource and relays it through
 * PromotionPresenterCallback to a weakly held PromotionView.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;

import java.lang.ref.WeakReference;

public class PromotionPresenter {

    private DataSource repository;
    WeakReference<PromotionView> viewRef;

    public PromotionPresenter(DataSource repository, PromotionView promotionView) {
        this.repository = repository;
        viewRef = new WeakReference<>(promotionView);
    }

    /**
     * The notify flag travels with the callback; false means the list is loaded but the view is
     * not called.
     */
    public void fetchPromotion(boolean notify, String source) {
        repository.loadPromotionList(source, new PromotionPresenterCallback(this, notify));

    }

    public interface PromotionView{
        void onPromotion(PromotionResponse promotionResponse);
        void onError(String message);

    }

}
