/*
 * Click handler for one usage row: the Usage and DataUsage given at construction are kept and
 * passed unchanged to UsageFragment.showDataUsageFragment when the row is clicked.
 */
package com.obmemex.corporate1o1o.fragment;

import android.view.View;

import com.obmemex.corporate1o1o.helper.entity.usage.DataUsage;
import com.obmemex.corporate1o1o.helper.entity.usage.Usage;

class UsageItemClickListener implements View.OnClickListener {

    final UsageFragment usageFragment;
    final Usage usage;
    final DataUsage dataUsage;

    UsageItemClickListener(UsageFragment fragment, Usage usage, DataUsage dataUsage) {
        this.usageFragment = fragment;
        this.usage = usage;
        this.dataUsage = dataUsage;
    }

        @Override
        public void onClick(View v) {
        usageFragment.showDataUsageFragment(usage, dataUsage);
    }
}
