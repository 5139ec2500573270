package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;

/**
 * Reports the outcome of saving bill info. Errors go to onError and warnings to onMessage.
 */
class BillDetailErrorCallback implements DataSource.MessageCallback {
    final BillDetailPresenter owner;

    BillDetailErrorCallback(BillDetailPresenter billDetailPresenter) {
        owner = billDetailPresenter;
    }

    @Override
    public void onError(String message) {
        BillDetailPresenter.BillDetailView billDetailView = owner.viewRef.get();
        if(billDetailView != null) billDetailView.onError(message);
    }

    @Override
    public void onWarning(String message) {
        BillDetailPresenter.BillDetailView billDetailView = owner.viewRef.get();
        if(billDetailView != null) billDetailView.onMessage(message);
    }
}
