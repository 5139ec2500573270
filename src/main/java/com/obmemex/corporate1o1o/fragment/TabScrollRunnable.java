/*
 * Runnable that moves the fragment's view pager to page 2 with a smooth scroll when it is run.
 */
package com.obmemex.corporate1o1o.fragment;

class TabScrollRunnable implements Runnable {

    final PromotionTabFragment fragment;

    TabScrollRunnable(PromotionTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.viewPager.setCurrentItem(2, true);
    }
}
