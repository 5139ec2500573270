/*
 * Routes a loaded bill summary to BillSumView by the SIM type in the stored login response,
 * passing the login's mrt along with it.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.billsum.BillSum;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;

class BillSumPresenterCallback implements DataSource.BillSumCallback {
    final BillSumPresenter owner;

    BillSumPresenterCallback(BillSumPresenter billSumPresenter) {
        owner = billSumPresenter;
    }

    @Override
    public void onSuccess(BillSum billSum) {
        LoginResponse loginResponse = owner.dataSource.getLoginResponse();
        // Without a login response the summary is dropped; a SIM type other than "C" or "H" (case
        // ignored), or a collected view, also delivers nothing.
        if(loginResponse != null) {
            String mrt = loginResponse.getMrt();
            BillSumPresenter.BillSumView billSumView = owner.viewRef.get();
            if(billSumView != null) {
                if("C".equalsIgnoreCase(loginResponse.getSimType())) {
                    billSumView.onBillSumUpdated(mrt, billSum);
                } else if("H".equalsIgnoreCase(loginResponse.getSimType())) {
                    billSumView.onBillSumLoaded(mrt, billSum);
                }
            }
        }

    }

    /**
     * Errors reach the view whatever the login state.
     */
    @Override
    public void onError(String message, String code) {
        BillSumPresenter.BillSumView billSumView = owner.viewRef.get();
        if(billSumView != null) billSumView.onBillSumError(message, code);
    }
}
