/*
 * Holds one UsageFragment, fixed at construction, so its usage reload can be queued as a Runnable.
 */
package com.obmemex.corporate1o1o.fragment;

/**
 * run reloads the fragment's usage.
 */
class UsageReloadTask implements Runnable {
    final UsageFragment fragment;

    UsageReloadTask(UsageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadUsage();
    }
}
