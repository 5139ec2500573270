/*
 * Moves the home banner pager one page forward, wrapping from last to first, then asks the host to
 * schedule the next rotation. With one banner or none, rotation stops.
 */
package com.obmemex.corporate1o1o.fragment;

class AutoScrollRunnable implements Runnable {
    final HomeFragment host;

    AutoScrollRunnable(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        int count = host.bannerAdapter.getCount();
        if (count > 1) {
            // Example: with count 3 and current item 2, (2 + 1 + 3) % 3 = 0, so the pager wraps to
            // the first banner.
            int next = (host.bannerPager.getCurrentItem() + 1 + count) % count;
            host.bannerPager.setCurrentItem(next, false);
            host.startBannerRotation();
        }
    }
}
