package com.obmemex.corporate1o1o.fragment;

import android.view.View;

import com.obmemex.corporate1o1o.helper.entity.usage.DataUsage;
import com.obmemex.corporate1o1o.helper.entity.usage.Usage;

/** Handler for onclick */
class NonVbpUsageRowClickListener implements View.OnClickListener {

    final UsageFragment owner;
    final Usage usage;
    final DataUsage dataUsage;

    NonVbpUsageRowClickListener(UsageFragment owner, Usage usage, DataUsage dataUsage) {
        this.owner = owner;
        this.usage = usage;
        this.dataUsage = dataUsage;
    }

    @Override
    public void onClick(View v) {
        owner.showDataUsageFragment(usage, dataUsage);
    }
}
