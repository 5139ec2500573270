/*
 * Delivers usage data, the system time and errors from the DataSource to the owning
 * UsageListPresenter's weakly held view. Usage is processed before delivery and is routed by the
 * repository's SIM type as read when the reply arrives.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.usage.Usage;

class UsagePresenterCallback implements DataSource.UsageCallback {
    final UsageListPresenter owner;

    UsagePresenterCallback(UsageListPresenter usagePresenter) {
        owner = usagePresenter;
    }

    @Override
    public void onSuccess(Usage usage) {
        // A null usage skips processing but is still delivered to the view.
        if(usage != null) {
            usage.processUsageList();
        }
        UsageListPresenter.UsageView usageView = owner.viewRef.get();
        if(usageView != null) {
            // SIM type "c", ignoring case, goes to onBillingUsage. Every other SIM type,
            // including null, goes to onUsage.
            if("c".equalsIgnoreCase(owner.repository.getSimType())) {
                usageView.onBillingUsage(usage);
            } else {
                usageView.onUsage(usage);
            }
        }
    }

    @Override
    public void onSystemTime(String systemTime) {
        UsageListPresenter.UsageView usageView = owner.viewRef.get();
        if(usageView != null) usageView.onSystemTime(systemTime);
    }

    @Override
    public void onError(String message, String code) {
        // The view's handler is onFailure; message and code are passed unchanged.
        UsageListPresenter.UsageView usageView = owner.viewRef.get();
        if(usageView != null) usageView.onFailure(message, code);
    }
}
