package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;

/**
 * Reports the outcome of saving bill info. Errors go to onError and warnings to onMessage. This
 * class has no success path.
 */
class PaymentErrorCallback implements DataSource.MessageCallback {
    final PaymentPresenter owner;

    PaymentErrorCallback(PaymentPresenter paymentPresenter) {
        owner = paymentPresenter;
    }

    @Override
    public void onError(String message) {
        PaymentPresenter.PaymentView paymentView = owner.viewRef.get();
        if(paymentView != null) paymentView.onError(message);
    }

    @Override
    public void onWarning(String message) {
        PaymentPresenter.PaymentView paymentView = owner.viewRef.get();
        if(paymentView != null) paymentView.onMessage(message);
    }
}
