/*
 * Moves the bill info address pager to match the checked radio button: radio0 selects page 0, and
 * any other checked id selects page 1.
 */
package com.obmemex.corporate1o1o.fragment;

import android.widget.RadioGroup;

import com.obmemex.corporate1o1o.R;

class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    final BillInfoFragment owner;

    RadioCheckListener(BillInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        owner.addressPager.setCurrentItem((R.id.radio0 == checkedId) ? 0 : 1);
    }
}
