/*
 * Opens the detail screen for a tapped newsletter row, using the fragment's adapter for the item
 * id and the fragment's stored response for the English title at the same index. It also records
 * an analytics screen view after starting the activity.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.PromotionDetailActivity;
import com.obmemex.corporate1o1o.helper.entity.ENewsLetter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

class NewsLetterItemClickListener implements AdapterView.OnItemClickListener {

    final HighlightFragment fragment;

    NewsLetterItemClickListener(HighlightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ENewsLetter letter = fragment.adapter.getItem(i);
        Intent intent = new Intent(fragment.getActivity(), PromotionDetailActivity.class);
        intent.putExtra("promotion_id", letter.getTnid());
        intent.putExtra("node_title", fragment.getString(R.string.eNewsLetter));
        intent.putExtra("node_type", "eNewsletter");
        // The English title is looked up by the same index as the adapter item, so the adapter and
        // the English array must list newsletters in the same order.
        intent.putExtra("eng_title", fragment.newsLetterResponse.getEn()[i].getTitle());
        fragment.startActivity(intent);
        AnalyticsTracker.trackScreen(fragment.getActivity(), "Highlight Detail Screen (From eNewsLetter)");
    }
}
