/*
 * Click handler that passes the usage and data usage captured at construction to the owner's
 * showDataUsageFragment, so each row opens with its own pair.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.View;

import com.obmemex.corporate1o1o.helper.entity.usage.DataUsage;
import com.obmemex.corporate1o1o.helper.entity.usage.Usage;

/** Handler for onclick */
class UsageDetailClickListener implements View.OnClickListener {

    final UsageFragment owner;
    final Usage usage;
    final DataUsage dataUsage;

    UsageDetailClickListener(UsageFragment owner, Usage usage, DataUsage dataUsage) {
        this.owner = owner;
        this.usage = usage;
        this.dataUsage = dataUsage;
    }

    @Override
    public void onClick(View v) {
        owner.showDataUsageFragment(usage, dataUsage);
    }
}
