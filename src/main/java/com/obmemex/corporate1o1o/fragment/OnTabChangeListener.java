/*
 * Turns a tab selection into a page change, moving the fragment's view pager to the chosen tab's
 * index.
 */
package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.widget.MyTabLayout;

class OnTabChangeListener implements MyTabLayout.OnTabSelectedListener {

    final PromotionTabFragment fragment;

    OnTabChangeListener(PromotionTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(int index) {
        fragment.viewPager.setCurrentItem(index);
    }
}
