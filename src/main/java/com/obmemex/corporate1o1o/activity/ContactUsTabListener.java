/*
 * Forwards a tab selection from the custom tab layout to the pager, so tapping a tab shows its
 * page.
 */
package com.obmemex.corporate1o1o.activity;

import androidx.viewpager.widget.ViewPager;

import com.obmemex.corporate1o1o.widget.MyTabLayout;

class ContactUsTabListener implements MyTabLayout.OnTabSelectedListener {
    private final ContactUsActivity activity;
    private final ViewPager pager;

    ContactUsTabListener(ContactUsActivity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onTabSelected(int tab) {
        // The tab index is used directly as the page index, so tabs and pages must be in the same
        // order.
        pager.setCurrentItem(tab);
    }
}
