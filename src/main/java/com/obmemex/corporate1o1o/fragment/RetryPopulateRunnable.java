/*
 * Delayed retry that reruns populateForm; populateForm posts it again after 100 ms while the
 * container is still null.
 */
package com.obmemex.corporate1o1o.fragment;

class RetryPopulateRunnable implements Runnable {
    final BillInfoFragment fragment;

    RetryPopulateRunnable(BillInfoFragment billInfoFragment) {
        this.fragment = billInfoFragment;
    }

        @Override
        public void run() {
        fragment.populateForm();
    }
}
