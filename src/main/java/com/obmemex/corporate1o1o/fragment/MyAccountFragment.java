/*
 * A three-tab account screen (usage, bill summary, account info) shown in a ViewPager whose
 * adapter returns the fragments held in this class's fields. The account-info tab is
 * BillInfoFragment when the data source reports SIM type "c" (ignoring case) and BillInfoFragment2
 * otherwise. The tab layout delegates to TabSelectListener, and pager changes go to
 * TabPageChangeListener, which calls refreshCurrentTab to load data for the visible tab. When the
 * user is logged in, onResume refreshes the current tab or rebuilds the usage tab, and otherwise
 * it opens the main activity. onSettingsChanged rebuilds the tabs and sets needsRefresh so the
 * following onResume skips a second refresh, and onDetach clears child error flags and drops
 * usageFragment.
 */
package com.obmemex.corporate1o1o.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ToolbarHelper;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;
import com.obmemex.corporate1o1o.widget.MyTabLayout;

public class MyAccountFragment extends BaseFragment {

    /**
     * Not private because TabPageChangeListener reads tabLayout, usageFragment and rootView
     * directly.
     */
    MyTabLayout tabLayout;
    ViewPager viewPager;
    UsageFragment usageFragment;
    private TabPagerAdapter pagerAdapter;
    private BillSumFragment billSummaryFragment;
    private Fragment accountInfoFragment;
    View rootView;

    /**
     * Set by onSettingsChanged, which already rebuilds the tabs, so the following onResume skips
     * refreshCurrentTab once. onResume then clears it.
     */
    private boolean needsRefresh;

    /**
     * Builds new child fragments and a new adapter, because the adapter returns whatever the
     * fields hold. For a non-zero startPos, setCurrentItem moves the pager off page 0 and the page
     * change listener calls refreshCurrentTab. Page 0 causes no page change, so it is refreshed
     * here directly.
     */
    private void setupTabs(int startPos) {
        usageFragment = new UsageFragment();
        billSummaryFragment = new BillSumFragment();
        accountInfoFragment =
                "c".equalsIgnoreCase(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())).getSimType()) ?
                        new BillInfoFragment() : new BillInfoFragment2();

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setItemSelected(startPos);
        viewPager.setCurrentItem(startPos);

        if (startPos == 0) {
            refreshCurrentTab();
        }
    }

    /**
     * Dispatches on the type of the visible fragment. Both account-info types fall through to the
     * "View Account Info" screen event, while usage and bill summary return after their own event.
     * A null field, such as usageFragment after onDetach, matches no instanceof test and nothing
     * happens.
     */
    final void refreshCurrentTab() {
        int currentItem = viewPager.getCurrentItem();

        if (pagerAdapter.getItem(currentItem) instanceof BillInfoFragment) {
            BillInfoFragment infoFragment = (BillInfoFragment) pagerAdapter.getItem(currentItem);
            infoFragment.populateForm();
        } else if (pagerAdapter.getItem(currentItem) instanceof BillInfoFragment2) {
            BillInfoFragment2 infoFragment = (BillInfoFragment2) pagerAdapter.getItem(currentItem);
            infoFragment.populateFields();
        } else if (pagerAdapter.getItem(currentItem) instanceof UsageFragment) {
            // The usage screen event name depends on AppConfig.ENABLE_FLAG.
            if (AppConfig.ENABLE_FLAG) {
                com.obmemex.corporate1o1o.service.AnalyticsTracker.trackScreen(getActivity(), "Usage Screen (From Tab)");
            }else{
                com.obmemex.corporate1o1o.service.AnalyticsTracker.trackScreen(getActivity(), "Usage Screen (From InfoCard)");
            }

            UsageFragment usageFragment = (UsageFragment) pagerAdapter.getItem(currentItem);
            usageFragment.refreshIfNeeded();
            return;
        } else if (pagerAdapter.getItem(currentItem) instanceof BillSumFragment) {
            BillSumFragment billSummaryFragment = (BillSumFragment) pagerAdapter.getItem(currentItem);
            billSummaryFragment.loadBill();
            AnalyticsTracker.trackScreen(getActivity(), "Bill Summary");
            return;
        } else {
            return;
        }
        AnalyticsTracker.trackScreen(getActivity(), "View Account Info");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 101 is forwarded, and only to the bill summary fragment.
        if (requestCode == 101) {
            if (billSummaryFragment != null) {
                billSummaryFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private void resetFragmentFlags() {
        // Both are null on an instance whose view was never built (restored on another tab), and
        // usageFragment after an earlier onDetach.
        if (usageFragment != null) usageFragment.isOverseasNumber = false;
        if (billSummaryFragment != null) billSummaryFragment.isSpecialCode = false;

        // Clears the no-account flag on whichever account-info type was created.
        if (accountInfoFragment instanceof BillInfoFragment) {
            BillInfoFragment billInfoFragment = (BillInfoFragment) accountInfoFragment;
            billInfoFragment.isNoAccountError = false;
        } else if (accountInfoFragment instanceof BillInfoFragment2) {
            BillInfoFragment2 billInfoFragment2 = (BillInfoFragment2) accountInfoFragment;
            billInfoFragment2.isNoAccountError = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view and the tabs are built once per instance, and later calls return the same
        // view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_myaccount, container, false);

            ToolbarHelper.setupToolbar((AppCompatActivity) getActivity(), rootView,
                    getString(R.string.myAccount));

            usageFragment = new UsageFragment();
            billSummaryFragment = new BillSumFragment();
            accountInfoFragment =
                    "c".equalsIgnoreCase(DataSourceImpl.getInstance(ClnEnv.getInstance(getActivity())).getSimType()) ?
                            new BillInfoFragment() : new BillInfoFragment2();


            pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
            viewPager = rootView.findViewById(R.id.mViewPager);
            viewPager.setAdapter(pagerAdapter);
            // With three pages, a limit of 3 keeps every page alive whichever one is shown, so
            // switching tabs does not rebuild their views.
            viewPager.setOffscreenPageLimit(3);

            tabLayout = rootView.findViewById(R.id.myTabLayout);
            tabLayout.setItemSelected(0);
            tabLayout.setThreeTabs(getString(R.string.usage), getString(R.string.billSummary), getString(R.string.accountInfo));
            tabLayout.setDelegate(new TabSelectListener(this));
            viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
            if (AppConfig.ENABLE_FLAG) {
                com.obmemex.corporate1o1o.service.AnalyticsTracker.trackScreen(getActivity(), "Usage Screen (From Tab)");
            }else{
                com.obmemex.corporate1o1o.service.AnalyticsTracker.trackScreen(getActivity(), "Usage Screen (From InfoCard)");
            }
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Must run before usageFragment is cleared, since it resets that fragment's flag.
        resetFragmentFlags();
        // A null usageFragment makes the next onResume() call rebuild the usage tab through
        // showUsageRefresh.
        usageFragment = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: after onSettingsChanged sets needsRefresh, this pass skips refreshCurrentTab
        // because setupTabs already handled it, and the flag is then cleared.
        if (ClnEnv.getInstance(getActivity()).isLoggedIn()) {
            if (usageFragment == null) {
                showUsageRefresh();
            } else {
                if (!needsRefresh) {
                    refreshCurrentTab();
                }
            }
            needsRefresh = false;
        } else {
            openMainActivity();
        }
    }

    /**
     * Re-applies the toolbar and the tab titles, then rebuilds all three tabs on the current page,
     * or on page 0 when onDetach has cleared usageFragment.
     */
    @Override
    protected void onSettingsChanged() {
        needsRefresh = true;
        if (ClnEnv.getInstance(getActivity()).isLoggedIn()) {
            ToolbarHelper.setupToolbar((AppCompatActivity) getActivity(), rootView,
                    getString(R.string.myAccount));
            tabLayout.setThreeTabs(getString(R.string.usage), getString(R.string.billSummary), getString(R.string.accountInfo));
            int startPos = viewPager.getCurrentItem();
            if (usageFragment == null) {
                startPos = 0;
            }

            setupTabs(startPos);
        } else {
            openMainActivity();
        }



    }

    /**
     * Replaces only the usage fragment, marked with USAGE_REFRESH_PAGE, and installs a new adapter
     * so the pager asks for its items again. The other two tabs keep their instances, and this
     * method does not call refreshCurrentTab.
     */
    public void showUsageRefresh() {
        usageFragment = new UsageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("USAGE_REFRESH_PAGE", true);
        usageFragment.setArguments(bundle);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setItemSelected(0);
        viewPager.setCurrentItem(0);
    }

    /**
     * getItem returns the current field values, so every method that replaces a field also
     * installs a new adapter.
     */
    class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public TabPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Three pages, matching the three titles passed to setThreeTabs.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is usage, 1 is bill summary, and any other position is account info.
            if (position == 0) {
                return usageFragment;
            } else if (position == 1) {
                return billSummaryFragment;
            } else {
                return accountInfoFragment;
            }
        }
    }
}
