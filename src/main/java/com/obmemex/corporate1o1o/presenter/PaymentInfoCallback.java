package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillInfo;

class PaymentInfoCallback implements DataSource.BillInfoCallback {
    final PaymentPresenter owner;

    PaymentInfoCallback(PaymentPresenter paymentPresenter) {
        owner = paymentPresenter;
    }

    @Override
    public void onSuccess(BillInfo billInfo) {
        // Bill info reaches the view only when the SIM type equals "c", ignoring case. Any
        // other value drops the result silently.
        if("c".equalsIgnoreCase(owner.repository.getSimType())) {
            PaymentPresenter.PaymentView paymentView = owner.viewRef.get();
            if(paymentView != null) paymentView.onBillInfo(billInfo);
        }
    }

    @Override
    public void onError(String message, String code) {
        PaymentPresenter.PaymentView paymentView = owner.viewRef.get();
        if(paymentView != null) paymentView.onPaymentResult(message, code);
    }
}
