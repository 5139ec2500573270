/*
 * Click handler for a usage row. It captures the Usage and DataUsage at construction and passes
 * both, unchanged, to UsageFragment.showDataUsageFragment.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.View;

import com.obmemex.corporate1o1o.helper.entity.usage.DataUsage;
import com.obmemex.corporate1o1o.helper.entity.usage.Usage;

/**
 * Same action as UsageItemClickListener: the captured usage and data usage go to the fragment on
 * click.
 */
class UsageItemRowClickListener implements View.OnClickListener {
    final DataUsage dataUsage;
    final UsageFragment usageFragment;
    /**
     * All fields are final, so a reused row view needs a new listener to point at a different
     * item.
     */
    final Usage usage;

    UsageItemRowClickListener(UsageFragment usageFragment, Usage usage, DataUsage dataUsage) {
        this.usageFragment = usageFragment;
        this.usage = usage;
        this.dataUsage = dataUsage;
    }

    @Override
    public void onClick(View v) {
        usageFragment.showDataUsageFragment(usage, dataUsage);

    }
}
