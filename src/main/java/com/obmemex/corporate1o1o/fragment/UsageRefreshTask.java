/*
 * Wraps UsageFragment.refreshIfNeeded in a Runnable so the check can be handed to anything that
 * runs Runnables.
 */
package com.obmemex.corporate1o1o.fragment;

class UsageRefreshTask implements Runnable {
    final UsageFragment fragment;

    UsageRefreshTask(UsageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshIfNeeded();
    }
}
