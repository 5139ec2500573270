/*
 * Back action for the other-package usage screen. It pops the top entry from the parent fragment's
 * child back stack and, when the parent is a UsageFragment, asks it to reload its usage.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.View;

class BackToUsageClickListener implements View.OnClickListener {
    final UsageOtherPackageFragment fragment;

    BackToUsageClickListener(UsageOtherPackageFragment usageFragment) {
        fragment = usageFragment;
    }

    @Override
    public void onClick(View view) {
        // The UsageFragment check is separate, so the first call runs for any getParentFragment() type.
        fragment.getParentFragment().getChildFragmentManager().popBackStack();
        if (fragment.getParentFragment() instanceof UsageFragment){
            ((UsageFragment)fragment.getParentFragment()).reloadUsage();
        }
    }
}
