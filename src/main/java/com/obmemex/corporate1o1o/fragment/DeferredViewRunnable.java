/*
 * Asks the home presenter to load whichever of the news notices, banners and info cards the host
 * does not yet hold. Running it again refetches only the missing sections.
 */
package com.obmemex.corporate1o1o.fragment;

class DeferredViewRunnable implements Runnable {
    final HomeFragment host;

    DeferredViewRunnable(HomeFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        //Load Enews Notice
        if (host.enewsNotices == null) {
            host.presenter.loadENewsNotices();
        }
        //Load Banners
        if (host.bannerRotator == null) {
            host.presenter.loadBanner("Banner");
        }
        //Load Core Services InfoCard
        if (host.infoCards == null) {
            host.presenter.loadInfoCardList();
        }
    }
}
