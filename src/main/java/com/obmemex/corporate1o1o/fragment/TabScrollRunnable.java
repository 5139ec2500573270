package com.obmemex.corporate1o1o.fragment;

class TabScrollRunnable implements Runnable {

    final PromotionTabFragment f;

    TabScrollRunnable(PromotionTabFragment f) {
        this.f = f;
    }

    @Override
    public void run() {
        // Scrolls the pager to page index 2 with animation.
        f.viewPager.setCurrentItem(2, true);
    }
}
