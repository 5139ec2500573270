package com.obmemex.corporate1o1o.fragment;

import android.view.View;

import com.obmemex.corporate1o1o.helper.entity.usage.DataUsage;
import com.obmemex.corporate1o1o.helper.entity.usage.Usage;

/**
 * Opens the data usage screen for the usage and data usage bound when the listener was built.
 */
class UsageBoostRowClickListener implements View.OnClickListener {
    final UsageFragment fragment;
    final Usage usage;
    final DataUsage dataUsage;

    UsageBoostRowClickListener(UsageFragment fragment, Usage usage, DataUsage dataUsage) {
        this.fragment = fragment;
        this.usage = usage;
        this.dataUsage = dataUsage;
    }

    @Override
    public void onClick(View view) {
        fragment.showDataUsageFragment(usage, dataUsage);
    }
}
