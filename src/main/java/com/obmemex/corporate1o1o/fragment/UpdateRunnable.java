package com.obmemex.corporate1o1o.fragment;

/**
 * Runnable that reloads the given fragment's bill info when run.
 */
class UpdateRunnable implements Runnable {
    final BillInfoFragment2 fragment;

    UpdateRunnable(BillInfoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadBillInfo();
    }
}
