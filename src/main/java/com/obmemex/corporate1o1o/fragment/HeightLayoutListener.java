/*
 * Sizes the home banner area to the height of a laid-out banner image.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.obmemex.corporate1o1o.widget.FixRateImageView;

class HeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final HomeFragment.BannerPagerAdapter holder;
    final FixRateImageView imageView;

    HeightLayoutListener(HomeFragment.BannerPagerAdapter bannerPagerAdapter, FixRateImageView fixRateImageView)
    {
        holder = bannerPagerAdapter;
        imageView = fixRateImageView;
    }

    @Override
    public void onGlobalLayout()
    {
        // The listener removes itself first so the resize runs only once; setting layout params
        // starts another layout pass, which would otherwise call this listener again.
        holder.outer.bannerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewGroup.LayoutParams params = holder.outer.bannerLayout.getLayoutParams();
        params.height = imageView.getHeight();
        holder.outer.bannerLayout.setLayoutParams(params);
    }
}
