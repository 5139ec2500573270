/*
 * Moves the promotion tab pager to its third page, index 2, with a smooth scroll.
 */
package com.obmemex.corporate1o1o.fragment;

class TabSwitchRunnable implements Runnable {

    final PromotionTabFragment outer;

    TabSwitchRunnable(PromotionTabFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.viewPager.setCurrentItem(2, true);
    }
}
