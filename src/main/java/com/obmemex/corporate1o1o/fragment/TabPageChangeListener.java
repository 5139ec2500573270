/*
 * On each ViewPager page change in MyAccountFragment, highlights the matching tab, hides the soft
 * keyboard and refreshes the newly visible tab.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.ViewPager;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final MyAccountFragment tabFragment;

    TabPageChangeListener(MyAccountFragment myAccountFragment) {
        tabFragment = myAccountFragment;
    }

    @Override
    public void onPageSelected(int position) {
        tabFragment.tabLayout.setItemSelected(position);

        //hide keyboard when change tab
        InputMethodManager imm = (InputMethodManager) tabFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tabFragment.rootView.getWindowToken(), 0);

        tabFragment.refreshCurrentTab();
        // Any page other than usage (position 0) calls updateBackState on the usage fragment held
        // by MyAccountFragment.
        if (position != 0) {
            tabFragment.usageFragment.updateBackState();
        }
    }
}
