/*
 * Hosts the three promotion tabs (offers, events and newsletter) in a ViewPager with a custom tab
 * layout, and reloads whichever tab is current on each resume. The child fragments are created
 * once, with the root view, and the pager adapter serves them at fixed positions 0, 1 and 2. When
 * AppConfig.ENABLE_FLAG is false, the third tab is forced as selected, both on first creation and
 * on later view recreations. onDetach clears each child's data, so a later refresh reloads into
 * empty lists.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.ToolbarHelper;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;
import com.obmemex.corporate1o1o.widget.MyTabLayout;

public class PromotionTabFragment extends LiveChatFragment {

    private PromotionFragment offersFragment;
    private PromotionEventFragment eventFragment;
    private HighlightFragment highlightFragment;
    MyTabLayout tabLayout;
    private View rootView;

    ViewPager viewPager;
    private PromotionPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view and the children are built once per fragment instance. Later calls only
        // re-apply the forced tab.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_promotion, container, false);
            ToolbarHelper.setupToolbar((AppCompatActivity) getActivity(), rootView, getString(R.string.promotion) + ClnEnv.getInstance(getActivity()).getAppendText());
            offersFragment = new PromotionFragment();
            highlightFragment = new HighlightFragment();
            eventFragment = new PromotionEventFragment();

            setupViewPager();

            if (!AppConfig.ENABLE_FLAG) {
                // Index 2 is the newsletter tab. The runnable is posted with zero delay, so it
                // runs after this onCreateView has returned rather than during it.
                tabLayout.setItemSelected(2);
                this.viewPager.postDelayed(new TabSwitchRunnable(this), 0);
            } else {
                tabLayout.setItemSelected(0);
            }
        } else {
            if (!AppConfig.ENABLE_FLAG) {
                // The forced tab is re-applied only when the pager has moved off index 2.
                if (this.viewPager.getCurrentItem() != 2) {
                    tabLayout.setItemSelected(2);
                    this.viewPager.postDelayed(new TabScrollRunnable(this), 0);
                }
            }
        }
        setChatSource("CPCS_APP_PROMOTION");
        return rootView;
    }

    private void setupViewPager() {
        pagerAdapter = new PromotionPagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 with 3 pages keeps every child fragment alive, whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);
        tabLayout = (MyTabLayout) rootView.findViewById(R.id.myTabLayout);
        // Label order must match the adapter's positions: offers 0, event 1, newsletter 2.
        tabLayout.setThreeTabs(getString(R.string.promotionOffers), getString(R.string.promotion_event), getString(R.string.eNewsLetter));
        tabLayout.setDelegate(new OnTabChangeListener(this));

        // The adapter was set just above, so this always detaches it. The listener swap happens
        // while no adapter is attached, and then the adapter is attached again.
        if (viewPager.getAdapter() != null) {
            viewPager.setAdapter(null);
        }
        // Any listener from an earlier setup is removed before the new one is added, so each page
        // change is reported once.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new PromotionPageChangeListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);

    }

    /**
     * onResume calls this. The current page's fragment type decides which analytics screen is
     * recorded and which child reload runs. getItem returns the same held instances, so the reload
     * reaches the fragment on screen.
     */
    final synchronized void refreshCurrentTab() {
        int currentTab = viewPager.getCurrentItem();
        if (pagerAdapter.getItem(currentTab) instanceof PromotionFragment) {
            AnalyticsTracker.trackScreen(getActivity(), "Promotion Offers Screen");
            ((PromotionFragment) pagerAdapter.getItem(currentTab)).loadPromotions();
        } else if (pagerAdapter.getItem(currentTab) instanceof HighlightFragment) {
            AnalyticsTracker.trackScreen(getActivity(), "Highlight Screen");
            ((HighlightFragment) pagerAdapter.getItem(currentTab)).loadNewsLetters();
        } else if (pagerAdapter.getItem(currentTab) instanceof PromotionEventFragment) {
            AnalyticsTracker.trackScreen(getActivity(), "Promotion Event Screen");
            ((PromotionEventFragment) pagerAdapter.getItem(currentTab)).refreshEvents();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // All three children are cleared, even those never shown.
        // HighlightFragment.clearNewsLetters checks for a missing adapter, which allows a call
        // before its view exists.
        offersFragment.clearItems();
        highlightFragment.clearNewsLetters();
        eventFragment.clearEvents();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with no listener, so the first setupViewPager has nothing to remove.
        pageChangeListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is rebuilt on every resume, so a language or append-text change made since
        // creation shows.
        ToolbarHelper.setupToolbar((AppCompatActivity) getActivity(), rootView, getString(R.string.promotion) + ClnEnv.getInstance(getActivity()).getAppendText());
        refreshCurrentTab();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(PromotionTabFragment.class.getSimpleName(), "onConfigurationChanged()  " + newConfig);
    }


    @Override
    protected void onSettingsChanged() {
        // Only the tab labels are reloaded, in the language that is now current.
        tabLayout.setThreeTabs(getString(R.string.promotionOffers), getString(R.string.promotion_event),
                getString(R.string.eNewsLetter));
    }

    /**
     * Returns the fragment's own child instances by position. FragmentPagerAdapter calls getItem
     * only when a page's fragment is not already in the child manager.
     */
    class PromotionPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public PromotionPagerAdapter(androidx.fragment.app.FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public int getCount() {
            // Must stay 3 to match the three tab labels.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return offersFragment;
            } else if (position == 1) {
                return eventFragment;
            } else {
                // Any position other than 0 or 1 yields the newsletter fragment.
                return highlightFragment;
            }
        }
    }

}
