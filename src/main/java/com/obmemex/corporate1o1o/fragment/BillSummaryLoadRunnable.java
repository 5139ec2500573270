package com.obmemex.corporate1o1o.fragment;

/**
 * Runs loadBill on BillSumFragment later. The field named presenter holds that fragment.
 */
class BillSummaryLoadRunnable implements Runnable {
    final BillSumFragment presenter;

    BillSummaryLoadRunnable(BillSumFragment fragment) {
        presenter = fragment;
    }

    @Override
    public void run()
    {
        presenter.loadBill();
    }
}
