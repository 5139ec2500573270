package com.obmemex.corporate1o1o.activity;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;

/**
 * Keeps the id, node type, English title and display tab of the requested promotion. Both the
 * success and error paths return them to the presenter unchanged.
 */
class PromotionDetailCallback implements DataSource.ObjectCallback {

     final PromotionDetailActivity promotionActivity;
     final String promotionId;
     final String nodeType;
     final String englishTitle;
     final String displayTab;

    PromotionDetailCallback(PromotionDetailActivity promotionActivity, String promotionId, String nodeType, String englishTitle, String displayTab) {
        this.promotionActivity = promotionActivity;
        this.promotionId = promotionId;
        this.nodeType = nodeType;
        this.englishTitle = englishTitle;
        this.displayTab = displayTab;
    }

    @Override
    public void onSuccess(Object object) {
        // Sets up content
        promotionActivity.onPromotionDetail((PromotionResponse) object);
        // The result must be a PromotionResponse or the cast throws. The same response goes to the
        // detail handler and then to the promotion handler.
        promotionActivity.onPromotion((PromotionResponse) object);
        // After a cache hit the page is refreshed with notify false, so the view is not told again.
        // The error path (nothing cached) passes true with the same values.
        promotionActivity.presenter.fetchPromotionDetail(promotionId, nodeType, englishTitle, displayTab, false);
    }

    @Override
    public void onError(String errMsg) {
        // Handles loading error
        LoadingHelper.getInstance(promotionActivity).showPleaseWait(
                promotionActivity, false);

        // The non-cancelable please-wait above stays up until the fetched result arrives.
        promotionActivity.presenter.fetchPromotionDetail(promotionId, nodeType, englishTitle, displayTab, true);
    }

}
