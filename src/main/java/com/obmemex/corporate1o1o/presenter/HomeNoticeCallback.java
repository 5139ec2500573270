/*
 * Callback that passes loaded e-news notices to the home view or reports an error tagged
 * ENEWS_NOTICE. Results are dropped if the weakly held view has been collected; the notice array
 * is passed on as received.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.ENewsNoticeItem;

class HomeNoticeCallback implements DataSource.ENewsNoticeCallback {
    final HomePresenter presenter;

    HomeNoticeCallback(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String msg) {
        HomePresenter.HomeView v = presenter.view.get();
        if (v != null) {
            v.showRequestError(HomePresenter.RequestType.ENEWS_NOTICE, msg);
        }
    }

    @Override
    public void onSuccess(ENewsNoticeItem[] noticeList) {
        HomePresenter.HomeView v = presenter.view.get();
        if (v != null) {
            v.showENewsNotices(noticeList);
        }
    }

}
