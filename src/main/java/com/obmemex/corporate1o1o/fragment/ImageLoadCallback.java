/*
 * Retries a failed banner image load once by asking Picasso to load the same URL into the same
 * view again.
 */
package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.widget.FixRateImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

class ImageLoadCallback implements Callback
{
    final HomeFragment.BannerPagerAdapter holder;
    final String url;
    final FixRateImageView imageView;

    ImageLoadCallback(HomeFragment.BannerPagerAdapter bannerPagerAdapter, String url, FixRateImageView fixRateImageView)
    {
        holder = bannerPagerAdapter;
        this.url = url;
        imageView = fixRateImageView;
    }

    @Override
    public void onError()
    {
        // No retry when getActivity() returns null, because Picasso needs a context.
        if (holder.outer.getActivity() == null)
        {
            return;
        }
        // The retry passes no callback, so a second failure is not retried; a successful load
        // needs no action.
        Picasso.with(holder.outer.getActivity()).load(url).into(imageView);
    }

    @Override
    public void onSuccess()
    {
    }
}
