/*
 * Handles a choice in the related-offer picker. It switches the promotion detail screen to the
 * chosen offer and loads it with a label naming the previous id and English title. It then closes
 * the picker and tracks the screen view.
 */
package com.obmemex.corporate1o1o.activity;

import android.util.Log;

import com.obmemex.corporate1o1o.helper.entity.PromotionItem;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;
import com.obmemex.corporate1o1o.widget.CardPicker;

class RelatedOfferItemClickListener implements CardPicker.OnValueSelectedListener {

    final PromotionDetailActivity promotionActivity;
    final PromotionItem.RelatedOffer[] offers;

    RelatedOfferItemClickListener(PromotionDetailActivity promotionActivity, PromotionItem.RelatedOffer[] offers) {
        this.promotionActivity = promotionActivity;
        this.offers = offers;
    }

    @Override
    public void onValueSelected(int position) {
        // The old id is kept here because the next line overwrites promotionId.
        String ref = promotionActivity.promotionId;
        // position indexes the offers array this listener was built with, so it must be within
        // that array's length.
        promotionActivity.promotionId = offers[position].getTnid();
        String englishTitle = "";
        try {
            // The title at the same position in the English response's related offers is used. If
            // that lookup throws for any reason, the title stays empty.
            englishTitle = promotionActivity.promotionResponse.getEn()[0].getRelated_offer()[position].getTitle();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("related offer", "no this english offer ");
        }
        PromotionDetailActivity.loadPromotion(promotionActivity, promotionActivity.nodeType, promotionActivity.promotionId, englishTitle, String.format("RelatedOffers [From %s:%s]", ref, promotionActivity.englishTitle));
        // The picker is closed only after the new promotion load has been started.
        promotionActivity.offerListWidget.dismiss();

        AnalyticsTracker.trackScreen(promotionActivity,
                "Promotion Detail Screen (From Related Offers)");
    }

}
