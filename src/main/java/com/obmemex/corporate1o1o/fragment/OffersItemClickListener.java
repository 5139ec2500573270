/*
 * Opens the promotion detail screen for a tapped offer. It first records an analytics screen, then
 * passes the item's tnid, the node type "Promotion" and the English title.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obmemex.corporate1o1o.activity.PromotionDetailActivity;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

class OffersItemClickListener implements AdapterView.OnItemClickListener {
    final PromotionFragment fragment;

    OffersItemClickListener(PromotionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        AnalyticsTracker.trackScreen(fragment.getActivity(), "Promotion Detail Screen (From Offers)");
        Intent intent = new Intent(fragment.getActivity(), PromotionDetailActivity.class);
        intent.putExtra("promotion_id", fragment.adapter.getItem(i).getTnid());
        intent.putExtra("node_type", "Promotion");
        // The title is read by position from the English array, not from the adapter, even when
        // the app shows Chinese. Position i in the adapter must match index i in
        // promotionResponse.getEn().
        intent.putExtra("eng_title", fragment.promotionResponse.getEn()[i].getTitle());
        fragment.startActivity(intent);
    }
}
