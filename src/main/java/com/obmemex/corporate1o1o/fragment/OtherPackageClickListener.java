/*
 * Click handler for one row of the other-package usage list. Each row gets its own instance, which
 * holds that row's DataUsage.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.View;

import com.obmemex.corporate1o1o.helper.entity.usage.DataUsage;

class OtherPackageClickListener implements View.OnClickListener {
    final UsageOtherPackageFragment usageFragment;
    final DataUsage usage;

    OtherPackageClickListener(UsageOtherPackageFragment fragment, DataUsage dataUsage) {
        usageFragment = fragment;
        usage = dataUsage;
    }

    @Override
    public void onClick(View view) {
        // Passes the fragment's own usage field together with the DataUsage this row was built
        // with.
        usageFragment.openUsageDetail(usageFragment.usage, usage);
    }
}
