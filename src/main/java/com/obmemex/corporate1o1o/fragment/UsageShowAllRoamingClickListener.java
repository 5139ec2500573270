/*
 * Show-all link handler for roaming usage that passes the captured Usage to the fragment's
 * other-package screen.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.View;

import com.obmemex.corporate1o1o.helper.entity.usage.Usage;

/**
 * Shows the other roaming packages for the bound usage, passing false.
 */
class UsageShowAllRoamingClickListener implements View.OnClickListener {
    final UsageFragment fragment;
    final Usage usage;

    UsageShowAllRoamingClickListener(UsageFragment fragment, Usage usage) {
        this.fragment = fragment;
        this.usage = usage;
    }

    @Override
    public void onClick(View view) {
        // The false argument is fixed, so every click from this listener opens that screen the
        // same way.
        fragment.showOtherPackageFragment(usage, false);
    }
}
