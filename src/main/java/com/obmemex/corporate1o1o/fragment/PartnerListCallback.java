/*
 * Receives the cached app-library list for a partner category. Success shows it at once and then
 * fetches again with the flag false. Failure shows the default progress indicator and fetches with
 * the flag true.
 */
package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.AppLibraryResponse;

class PartnerListCallback implements DataSource.ObjectCallback {
    final PartnerListFragment outer;

    PartnerListCallback(PartnerListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Object result) {
        outer.onAppLibrary((AppLibraryResponse) result);
        outer.presenter.fetchAppLibrary(outer.partnerCat, false);
    }

    @Override
    public void onError(String errMessage) {
        LoadingHelper.getInstance(outer.getActivity()).showDefaultProgress(outer.getActivity());
        outer.presenter.fetchAppLibrary(outer.partnerCat, true);
    }
}
