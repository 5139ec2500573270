/*
 * Requests a CMS node for an app id and language and delivers it through CmsNodeListener to a
 * weakly held view, so the presenter does not keep the view alive.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;

import java.lang.ref.WeakReference;

public class CmsPresenter {
    public interface CmsView {
        void showHtml(String html);

        void showError(String errMsg);
    }

    WeakReference<CmsView> viewRef;
    private DataSource dataSource;

    public CmsPresenter(CmsView fgMyacctButtons, DataSource dataSource) {
        viewRef = new WeakReference<CmsView>(fgMyacctButtons);
        this.dataSource = dataSource;
    }

    public void loadCmsNode(String appId, String lang) {
        dataSource.loadCmsNode(appId, lang, new CmsNodeListener(this));
    }

}
