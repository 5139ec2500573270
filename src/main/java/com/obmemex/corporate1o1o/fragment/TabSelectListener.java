/*
 * Keeps the pager in step with the custom tab layout: selecting a tab moves the host's view pager
 * to that index and hides the soft keyboard.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.obmemex.corporate1o1o.widget.MyTabLayout;

class TabSelectListener implements MyTabLayout.OnTabSelectedListener {
    final MyAccountFragment host;

    TabSelectListener(MyAccountFragment host) {
        this.host = host;
    }

    @Override
    public void onTabSelected(int i) {
        host.viewPager.setCurrentItem(i);
        InputMethodManager imm = (InputMethodManager) host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened.
        imm.hideSoftInputFromWindow(host.rootView.getWindowToken(), 0);
    }
}
