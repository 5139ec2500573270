package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.ENewsLetterResponse;

class NewsLetterCallback2 implements DataSource.ObjectCallback {

    final HighlightFragment f;

    NewsLetterCallback2(HighlightFragment f) {
        this.f = f;
    }

    @Override
    public void onSuccess(Object o) {
        ENewsLetterResponse enl = (ENewsLetterResponse)o;
        f.showENewsLetter(enl);
        // The refresh is keyed by HighlightFragment's simple class name; after a cached success it
        // does not notify the view.
        f.presenter.fetchENewsLetter(HighlightFragment.class.getSimpleName(), false);
    }

    @Override
    public void onError(String s) {
        // On error, progress is shown and the refresh for this fragment's key notifies the view.
        LoadingHelper.getInstance(f.getActivity()).showDefaultProgress(f.getActivity());
        f.presenter.fetchENewsLetter(HighlightFragment.class.getSimpleName(), true);
    }
}
