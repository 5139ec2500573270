package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillInfo;

import java.lang.ref.WeakReference;

public class BillDetailPresenter {

    WeakReference<BillDetailView> viewRef;
    DataSource repository;

    public BillDetailPresenter(DataSource repository, BillDetailView billDetailView) {
        this.repository = repository;
        viewRef = new WeakReference<>(billDetailView);
    }

    /**
     * Uses the same loadBillInfo as PaymentPresenter, but results reach the view only for SIM type
     * "h".
     */
    public void loadBillDetail() {
        repository.loadBillInfo(new BillDetailPresenterCallback(this));
    }

    /**
     * The save outcome comes back as onBillInfoSaved or onMessage via BillDetailErrorCallback.
     */
    public void saveBillInfo(BillInfo billInfo) {
        repository.saveBillInfo(billInfo, new BillDetailErrorCallback(this));
    }

    public interface BillDetailView {
        void onBillInfo(BillInfo billInfo);
        void onBillInfoSaved(String message);
        void onMessage(String message);
        void onPaymentResult(String message, String code);
    }

}
