package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;

/**
 * Reports the outcome of saving bill info: a saved update goes to onBillInfoSaved and an error to
 * onMessage.
 */
class PaymentErrorCallback implements DataSource.MessageCallback {
    final PaymentPresenter owner;

    PaymentErrorCallback(PaymentPresenter paymentPresenter) {
        owner = paymentPresenter;
    }

    @Override
    public void onSaved(String remark) {
        PaymentPresenter.PaymentView paymentView = owner.viewRef.get();
        if(paymentView != null) paymentView.onBillInfoSaved(remark);
    }

    @Override
    public void onError(String message) {
        PaymentPresenter.PaymentView paymentView = owner.viewRef.get();
        if(paymentView != null) paymentView.onMessage(message);
    }
}
