package com.obmemex.corporate1o1o.fragment;

import android.view.View;

import com.obmemex.corporate1o1o.helper.entity.usage.Usage;

/** Handler for onclick */
class UsageShowAllClickListener implements View.OnClickListener {

    final UsageFragment owner;
    final Usage usage;

    UsageShowAllClickListener(UsageFragment owner, Usage usage) {
        this.owner = owner;
        this.usage = usage;
    }

    @Override
    public void onClick(View v) {
    	// Opens the owner's list of other local packages for the captured usage, passing true.
    	owner.showOtherPackageFragment(usage, true);
    }
}
