/*
 * Receives the result of a cached solution-list load for one catalog. On success it hands the
 * cached list to the fragment, then asks the presenter for a fresh list with the flag false. On
 * error it shows the default progress indicator, then asks with the flag true. Both paths build
 * the same label from the catalog name and the current premium item's English name.
 */
package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.CorpSolutionListResponse;

class CorpSolutionCallback implements DataSource.ObjectCallback {
    final String catalogName;
    final CorpSolutionFragment outer;

    CorpSolutionCallback(CorpSolutionFragment outer, String catalogName) {
        this.outer = outer;
        this.catalogName = catalogName;
    }

    @Override
    public void onSuccess(Object object) {
        outer.showSolutionList(this.catalogName, (CorpSolutionListResponse) object);
        String key = AppConfig.ENABLE_FLAG ? "Tab [%s:%s]" : "InfoCard [%s:%s]";
        // Example: with ENABLE_FLAG on, a functionType other than "CatalogFunction", catalog "A"
        // and item name "B", the label is "Tab [A:B]"; with "CatalogFunction" it is "[A:B]".
        // currentIndex must be a valid index into premiumItems.
        String comp = "CatalogFunction".equals(outer.functionType) ? "[%s:%s]" : key;
        comp = String.format(comp, catalogName,
                outer.premiumItems.get(outer.currentIndex).getName_en());
        outer.presenter.loadSolutionList(outer.nodeType, catalogName, comp, false);
    }

    @Override
    public void onError(String errMessage) {
        LoadingHelper.getInstance(outer.getActivity()).showDefaultProgress(outer.getActivity());
        String key = AppConfig.ENABLE_FLAG ? "Tab [%s:%s]" : "InfoCard [%s:%s]";
        String comp = "CatalogFunction".equals(outer.functionType) ? "[%s:%s]" : key;
        comp = String.format(comp, catalogName,
                outer.premiumItems.get(outer.currentIndex).getName_en());
        outer.presenter.loadSolutionList(outer.nodeType, catalogName, comp, true);
    }
}
