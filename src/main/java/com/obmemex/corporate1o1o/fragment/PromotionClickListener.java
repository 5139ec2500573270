/*
 * Opens the promotion detail screen for a newsletter item and then logs the screen view for
 * analytics.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.Intent;
import android.view.View;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.activity.PromotionDetailActivity;
import com.obmemex.corporate1o1o.helper.entity.ENewsLetter;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

class PromotionClickListener implements View.OnClickListener {

    final NewsLetterFragment owner;
    final ENewsLetter letter;

    PromotionClickListener(NewsLetterFragment owner, ENewsLetter letter) {
        this.owner = owner;
        this.letter = letter;
    }

    @Override
    public void onClick(View view) {
        // The clicked view's tag must hold an ENewsLetter; its title fills eng_title, while
        // promotion_id comes from the letter given to the constructor.
        ENewsLetter tag = (ENewsLetter) view.getTag();

        Intent intent = new Intent(owner.getActivity(), PromotionDetailActivity.class);
        intent.putExtra("promotion_id", letter.getTnid());
        intent.putExtra("node_title", owner.getString(R.string.whatsNew));
        intent.putExtra("node_type", "TYPE_WHATS_NEW");
        intent.putExtra("eng_title", tag.getTitle());
        owner.startActivity(intent);

        AnalyticsTracker.trackScreen(owner.getActivity(), "Highlight Detail Screen (From InfoCard)");
    }

}
