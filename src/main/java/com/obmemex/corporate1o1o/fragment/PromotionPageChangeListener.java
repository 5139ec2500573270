package com.obmemex.corporate1o1o.fragment;

import androidx.viewpager.widget.ViewPager;

class PromotionPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final PromotionTabFragment f;

    PromotionPageChangeListener(PromotionTabFragment f) {
        this.f = f;
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab bar in step with swipes.
        f.tabLayout.setItemSelected(position);
        // Refreshes only once the pager has an adapter.
        if (f.viewPager.getAdapter() != null) {
            f.refreshCurrentTab();
        }
    }
}
