/*
 * Callback for a usage request that picks one data usage entry for the main page and shows it with
 * the next bill date and the logged-in MRT. It clears the presenter's loading flag on both success
 * and error, which lets UsagePresenter.loadUsage start a new request.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.usage.DataUsage;
import com.obmemex.corporate1o1o.helper.entity.usage.Usage;

class MainUsageCallback implements DataSource.UsageCallback {
    final UsagePresenter owner;

    MainUsageCallback(UsagePresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Usage data) {
        // Cleared first, before any early return or exception, so no outcome leaves loading stuck
        // at true.
        owner.loading = false;
        try {
            // With no login response there is no MRT to show, so the result is dropped.
            if (this.owner.repository.getLoginResponse() == null) {
                return;
            }
            DataUsage[] dataUsageDtoList = data.getDataUsageDtoList();
            String nextBillDate = data.getNextBillDate();
            String mrt = this.owner.repository.getLoginResponse().getMrt();
            for (DataUsage usage : dataUsageDtoList) {
                // The first entry with showInMainPage "Y" and region "L" wins; if none matches,
                // nothing is shown and no error is reported.
                if ("Y".equals(usage.getShowInMainPage()) && "L".equals(usage.getRegion())) {
                    UsagePresenter.UsageView v = this.owner.view.get();
                    if (v != null) {
                        v.showMainPageUsage(usage, nextBillDate, mrt);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception, such as from null data or a null usage list, is only printed, and the
            // view is not told.
            e.printStackTrace();
        }

    }

    /**
     * System time is ignored by this callback.
     */
    @Override
    public void onSystemTime(String systemTime) {

    }

    @Override
    public void onError(String message, String errorCode) {
        // On an error, clears the flag and passes the message and code to the view.
        owner.loading = false;
        UsagePresenter.UsageView v = this.owner.view.get();
        if (v != null) {
            v.showUsageError(message, errorCode);
        }
    }
}
