package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillInfo;

class BillDetailPresenterCallback implements DataSource.BillInfoCallback {
    final BillDetailPresenter owner;

    BillDetailPresenterCallback(BillDetailPresenter billDetailPresenter) {
        owner = billDetailPresenter;
    }

    @Override
    public void onSuccess(BillInfo billInfo) {
        // Same shape as PaymentInfoCallback but for SIM type "h", ignoring case. Any other
        // value drops the bill info without calling the view.
        if("h".equalsIgnoreCase(owner.repository.getSimType())) {
            BillDetailPresenter.BillDetailView billDetailView = owner.viewRef.get();
            if(billDetailView != null) billDetailView.onBillInfo(billInfo);
        }
    }

    @Override
    public void onError(String message, String code) {
        BillDetailPresenter.BillDetailView billDetailView = owner.viewRef.get();
        if(billDetailView != null) billDetailView.onPaymentResult(message, code);
    }
}
