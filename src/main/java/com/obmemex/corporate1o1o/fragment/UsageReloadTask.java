package com.obmemex.corporate1o1o.fragment;

/**
 * run starts live chat on the fragment.
 */
class UsageReloadTask implements Runnable {
    final UsageFragment fragment;

    UsageReloadTask(UsageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startLiveChat();
    }
}
