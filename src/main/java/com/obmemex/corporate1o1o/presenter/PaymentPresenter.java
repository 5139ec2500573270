/*
 * Loads and saves bill info through the DataSource for a PaymentView held by weak reference. Each
 * request gets a fresh PaymentInfoCallback or PaymentErrorCallback, which reads the
 * package-private repository and viewRef fields.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.billinfo.BillInfo;

import java.lang.ref.WeakReference;

public class PaymentPresenter {

    DataSource repository;
    /**
     * Weak, so a pending request does not keep the view alive; the callbacks skip delivery once
     * this returns null.
     */
    WeakReference<PaymentView> viewRef;

    public PaymentPresenter(DataSource repository, PaymentView paymentView) {
        this.repository = repository;
        viewRef = new WeakReference<>(paymentView);
    }

    /**
     * The result reaches onBillInfo only for SIM type "c"; see PaymentInfoCallback.
     */
    public void loadBillInfo() {
        repository.loadBillInfo(new PaymentInfoCallback(this));
    }

    /**
     * The save outcome comes back as onBillInfoSaved or onMessage.
     */
    public void saveBillInfo(BillInfo billInfo) {
        repository.saveBillInfo(billInfo, new PaymentErrorCallback(this));
    }

    public interface PaymentView {
        void onBillInfo(BillInfo billInfo);
        void onBillInfoSaved(String message);
        void onMessage(String message);
        void onPaymentResult(String message, String code);
    }

}
