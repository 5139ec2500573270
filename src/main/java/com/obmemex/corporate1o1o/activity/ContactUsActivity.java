/*
 * Two-tab contact screen: a ViewPager holds a service-centre page and a hotline page, and a custom
 * tab bar mirrors it. Tab taps reach the pager through ContactUsTabListener, and page swipes reach
 * the tab bar through ContactUsPageListener, so each side keeps the other in step. Both fragments
 * are created once in onCreate and handed out by the adapter.
 */
package com.obmemex.corporate1o1o.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.fragment.ContactUsFragment;
import com.obmemex.corporate1o1o.fragment.ServiceFragment;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;
import com.obmemex.corporate1o1o.widget.MyTabLayout;

public class ContactUsActivity extends BaseActivity {

    private ServiceFragment serviceFragment;
    private ContactUsFragment hotlineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_lo);

        setupToolbar(getString(R.string.more_item_contact_us));

        serviceFragment = new ServiceFragment();
        hotlineFragment = new ContactUsFragment();

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        ViewPager mViewPager = findViewById(R.id.mViewPager);
        mViewPager.setAdapter(fragmentAdapter);
        // With only two pages, a limit of 2 keeps both pages alive whichever one is shown.
        mViewPager.setOffscreenPageLimit(2);

        MyTabLayout myTabLayout = findViewById(R.id.myTabLayout);
        // Tab 0 starts selected to match the pager's first page.
        myTabLayout.setItemSelected(0);
        myTabLayout.setTwoTabs(getString(R.string.contact_corp_service_center), getString(R.string.contact_servicehotline));
        myTabLayout.setDelegate(new ContactUsTabListener(this, mViewPager));

        mViewPager.addOnPageChangeListener(new ContactUsPageListener(this, myTabLayout, fragmentAdapter));

        // Tracked once per onCreate, under the name of the page that opens first.
        AnalyticsTracker.trackScreen(this, "Contact Us - Corp Service Centre Screen");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the fields stops the destroyed activity from holding the fragment instances.
        serviceFragment = null;
        hotlineFragment = null;
    }

    /**
     * Hands out the same two fragment instances; the pager calls getItem only when it has no
     * fragment for that position yet.
     */
    class FragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        // Returns the fragment shown at the given page
        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets the hotline page, so getCount() must stay 2 to match
            // the two tabs.
            if (position == 0) {
                return serviceFragment;
            } else {
                return hotlineFragment;
            }
        }

        // Number of pages
        @Override
        public int getCount() {
            return 2;
        }
    }
}
