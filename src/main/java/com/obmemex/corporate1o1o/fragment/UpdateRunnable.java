package com.obmemex.corporate1o1o.fragment;

/**
 * Runnable that starts a live chat on the given fragment when run.
 */
class UpdateRunnable implements Runnable {
    final BillInfoFragment2 fragment;

    UpdateRunnable(BillInfoFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startLiveChat();
    }
}
