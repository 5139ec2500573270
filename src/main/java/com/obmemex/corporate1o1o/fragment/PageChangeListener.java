/*
 * Pauses the home banner's automatic rotation while the user drags the pager. It restarts rotation
 * when dragging ends or a page is selected.
 */
package com.obmemex.corporate1o1o.fragment;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final HomeFragment outer;

    PageChangeListener(HomeFragment homeFragment)
    {
        outer = homeFragment;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // the user is dragging the pager, stop the automatic rotation
        if (state == ViewPager.SCROLL_STATE_DRAGGING)
        {
            outer.handler.removeCallbacks(outer.bannerRotator);
        }
        else
        {
            // The idle and settling states both land here, so rotation restarts as soon as the
            // finger lifts and again when a page is selected.
            outer.startBannerRotation();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        outer.startBannerRotation();
    }
}
