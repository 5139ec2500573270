package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;

/**
 * Reports the outcome of saving bill info: a saved update goes to onBillInfoSaved and an error to
 * onMessage.
 */
class BillDetailErrorCallback implements DataSource.MessageCallback {
    final BillDetailPresenter owner;

    BillDetailErrorCallback(BillDetailPresenter billDetailPresenter) {
        owner = billDetailPresenter;
    }

    @Override
    public void onSaved(String remark) {
        BillDetailPresenter.BillDetailView billDetailView = owner.viewRef.get();
        if(billDetailView != null) billDetailView.onBillInfoSaved(remark);
    }

    @Override
    public void onError(String message) {
        BillDetailPresenter.BillDetailView billDetailView = owner.viewRef.get();
        if(billDetailView != null) billDetailView.onMessage(message);
    }
}
