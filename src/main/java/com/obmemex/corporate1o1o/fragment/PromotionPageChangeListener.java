/*
 * Page listener for the promotion ViewPager. Extending SimpleOnPageChangeListener lets it override
 * only onPageSelected, while the scroll callbacks keep their empty defaults.
 */
package com.obmemex.corporate1o1o.fragment;

import androidx.viewpager.widget.ViewPager;

class PromotionPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final PromotionTabFragment fragment;

    PromotionPageChangeListener(PromotionTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab bar in step with swipes.
        fragment.tabLayout.setItemSelected(position);
        // Refreshes only once the pager has an adapter.
        if (fragment.viewPager.getAdapter() != null) {
            // Runs after the tab bar has already moved to the new position.
            fragment.refreshCurrentTab();
        }
    }
}
