/*
 * Keeps the bill info radio indicator in step with the address pager and hides the soft keyboard
 * on every page change. Page 0 checks radio0 and any other page checks radio1; the keyboard is
 * hidden using the window token of the owner's container.
 */
package com.obmemex.corporate1o1o.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.viewpager.widget.ViewPager;

import com.obmemex.corporate1o1o.R;

class ViewPagerPageListener implements ViewPager.OnPageChangeListener {

    final BillInfoFragment owner;

    ViewPagerPageListener(BillInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        owner.indicator.check((0 == position) ? R.id.radio0 : R.id.radio1);
        ((InputMethodManager) owner.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(owner.container.getWindowToken(), 0);
    }
}
