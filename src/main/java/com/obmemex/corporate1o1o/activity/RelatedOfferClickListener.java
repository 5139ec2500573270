/*
 * Handles a tap on the related-offers control of a promotion detail screen. With exactly one
 * related offer, it jumps straight to that offer. It replaces the activity's promotionId with the
 * offer's id, looks up the English title, loads the promotion with a label naming the previous id
 * and title, and tracks the screen view. Any other count shows the offer list for picking.
 */
package com.obmemex.corporate1o1o.activity;

import android.util.Log;
import android.view.View;

import com.obmemex.corporate1o1o.service.AnalyticsTracker;

class RelatedOfferClickListener implements View.OnClickListener {

    final PromotionDetailActivity promotionActivity;

    RelatedOfferClickListener(PromotionDetailActivity promotionActivity) {
        this.promotionActivity = promotionActivity;
    }

    @Override
    public void onClick(View v) {
        // relatedOffers must be non-null; a length of 0 also takes the list branch.
        if (promotionActivity.relatedOffers.length == 1) {
            // The old id is kept here because the next line overwrites promotionId.
            String ref = promotionActivity.promotionId;
            promotionActivity.promotionId = promotionActivity.relatedOffers[0].getTnid();
            // The title stays empty if the English response has no related offer at index 0; any
            // exception in that lookup is logged and ignored.
            String englishTitle = "";
            try {
                englishTitle = promotionActivity.promotionResponse.getEn()[0].getRelated_offer()[0].getTitle();
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("related offer", "no this english offer ");
            }
            // The label's arguments are evaluated before loadPromotion runs, so a jump from id 100
            // titled Sale gives "RelatedOffers [From 100:Sale]".
            PromotionDetailActivity.loadPromotion(promotionActivity, promotionActivity.nodeType, promotionActivity.promotionId, englishTitle, String.format("RelatedOffers [From %s:%s]", ref, promotionActivity.englishTitle));
            AnalyticsTracker.trackScreen(promotionActivity,
                    "Promotion Detail Screen (From Related Offers)");
        } else {
            PromotionDetailActivity.showRelatedOffers(promotionActivity, promotionActivity.relatedOffers);
        }
    }

}
