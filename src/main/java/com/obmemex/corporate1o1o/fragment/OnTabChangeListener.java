package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.widget.MyTabLayout;

class OnTabChangeListener implements MyTabLayout.OnTabSelectedListener {

    final PromotionTabFragment f;

    OnTabChangeListener(PromotionTabFragment f) {
        this.f = f;
    }

    @Override
    public void onTabSelected(int index) {
        // The pager's own page listener mirrors the change back to the tab bar.
        f.viewPager.setCurrentItem(index);
    }
}
