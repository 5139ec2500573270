/*
 * Keeps the contact-us tab strip in step with the pager and logs an analytics screen view on each
 * page change. On each selection it highlights the matching tab first. It then picks the screen
 * name from the type of fragment that the adapter returns for that position.
 */
package com.obmemex.corporate1o1o.activity;

import androidx.viewpager.widget.ViewPager;

import com.obmemex.corporate1o1o.fragment.ContactUsFragment;
import com.obmemex.corporate1o1o.fragment.ServiceFragment;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;
import com.obmemex.corporate1o1o.widget.MyTabLayout;

class ContactUsPageListener extends ViewPager.SimpleOnPageChangeListener {
    private final ContactUsActivity.FragmentAdapter adapter;
    private final ContactUsActivity activity;
    private final MyTabLayout layout;

    ContactUsPageListener(ContactUsActivity activity, MyTabLayout layout, ContactUsActivity.FragmentAdapter adapter) {
        this.activity = activity;
        this.layout = layout;
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        layout.setItemSelected(position);
        // A page that is neither fragment type still moves the tab highlight but logs no screen
        // view.
        if (adapter.getItem(position) instanceof ServiceFragment)
            AnalyticsTracker.trackScreen(activity, "Contact Us - Corp Service Centre Screen");
        else if (adapter.getItem(position) instanceof ContactUsFragment)
            AnalyticsTracker.trackScreen(activity, "Contact Us - Service hotline Screen");
    }
}
