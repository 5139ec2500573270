/*
 * Passes a loaded CMS node's HTML, or an error message, to the CMS view, and does nothing if the
 * presenter's weak view reference has been cleared.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.entity.CMSNode;

class CmsNodeListener implements DataSource.CmsNodeCallback {
    final CmsPresenter presenter;

    CmsNodeListener(CmsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(CMSNode html) {
        CmsPresenter.CmsView view = presenter.viewRef.get();
        // Only the HTML string of the node goes to the view.
        if (view != null) view.showHtml(html.getHtml());
    }

    @Override
    public void onError(String msg) {
        CmsPresenter.CmsView view = presenter.viewRef.get();
        if (view != null) view.showError(msg);
    }
}
