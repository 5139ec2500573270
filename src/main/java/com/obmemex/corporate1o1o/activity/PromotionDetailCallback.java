package com.obmemex.corporate1o1o.activity;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.PromotionResponse;

/**
 * Keeps the ids of the requested promotion. Both the success and error paths return them to the
 * presenter unchanged.
 */
class PromotionDetailCallback implements DataSource.ObjectCallback {

     final PromotionDetailActivity promotionActivity;
     final String promotionId;
     final String promotionTitle;
     final String promotionTnid;
     final String promotionRef;

    PromotionDetailCallback(PromotionDetailActivity promotionActivity, String promotionId, String promotionTitle, String promotionTnid, String promotionRef) {
        this.promotionActivity = promotionActivity;
        this.promotionId = promotionId;
        this.promotionTitle = promotionTitle;
        this.promotionTnid = promotionTnid;
        this.promotionRef = promotionRef;
    }

    @Override
    public void onSuccess2(Object object) {
        // Sets up content
        promotionActivity.onPromotionDetail((PromotionResponse) object);
        // The result must be a PromotionResponse or the cast throws. The same response goes to the
        // detail handler and then to the promotion handler.
        promotionActivity.onPromotion((PromotionResponse) object);
        // false marks a successful load. The error path passes true with the same ids.
        promotionActivity.presenter.onLoadResult(promotionId, promotionTitle, promotionTnid, promotionRef, false);
    }

    @Override
    public void onError(String resultCode) {
        // Handles loading error
        LoadingHelper.getInstance(promotionActivity).showPleaseWait(
                promotionActivity, false);

        // The please-wait overlay is hidden before the failure is reported.
        promotionActivity.presenter.onLoadResult(promotionId, promotionTitle, promotionTnid, promotionRef, true);
    }

}
