/*
 * Wraps a BillSumFragment so that its loadBill call happens when this runnable is run, not when it
 * is created.
 */
package com.obmemex.corporate1o1o.fragment;

/**
 * Runs loadBill on BillSumFragment later.
 */
class BillSummaryLoadRunnable implements Runnable {
    final BillSumFragment fragment;

    BillSummaryLoadRunnable(BillSumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.loadBill();
    }
}
