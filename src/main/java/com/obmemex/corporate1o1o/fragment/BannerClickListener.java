/*
 * Handles a tap on one home-screen banner page. It records a screen view, then opens
 * PromotionDetailActivity for the banner at the stored position. The item id comes from the
 * adapter's currently shown banners. The English title is read from the response's English array
 * at the same position, wrapped by the modulo.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.Intent;
import android.view.View;

import com.obmemex.corporate1o1o.activity.PromotionDetailActivity;
import com.obmemex.corporate1o1o.helper.entity.BannerItem;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

class BannerClickListener implements View.OnClickListener
{
    final HomeFragment.BannerPagerAdapter holder;
    final int position;

    BannerClickListener(HomeFragment.BannerPagerAdapter bannerPagerAdapter, int index)
    {
        holder = bannerPagerAdapter;
        position = index;
    }

    @Override
    public void onClick(View view)
    {
        AnalyticsTracker.trackScreen(holder.outer.getActivity(), "Promotion Detail Screen (From Banner)");
        Intent promoDetailIntent = new Intent(holder.outer.getActivity(), PromotionDetailActivity.class);

        BannerItem item = holder.shownBanners.get(position);

        promoDetailIntent.putExtra("promotion_id", item.getTnid());
        promoDetailIntent.putExtra("node_type", "Banner");

        BannerItem[] eng = holder.outer.bannerResponse.getEn();

        // Wraps the position into the English array's range; e.g. position 5 with 3 English
        // banners reads index 2.
        int index = position % eng.length;

        promoDetailIntent.putExtra("eng_title", eng[index].getTitle());

        holder.outer.startActivity(promoDetailIntent);
    }
}
