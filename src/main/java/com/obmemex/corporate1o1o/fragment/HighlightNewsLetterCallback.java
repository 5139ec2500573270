/*
 * Result handler for the e-newsletter fetch on the highlight screen. On success it casts the
 * object to ENewsLetterResponse, shows it and refetches with false. On error it shows the default
 * progress and refetches with true, both under the same key.
 */
package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.objects.ENewsLetterResponse;

class HighlightNewsLetterCallback implements DataSource.ObjectCallback {

    final HighlightFragment fragment;

    HighlightNewsLetterCallback(HighlightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object object) {
        // Any other object type throws ClassCastException here, before anything is shown.
        ENewsLetterResponse response = (ENewsLetterResponse)object;
        fragment.showENewsLetter(response);
        // The refresh is keyed by HighlightFragment's simple class name; after a cached success it
        // does not notify the view.
        fragment.presenter.fetchENewsLetter(HighlightFragment.class.getSimpleName(), false);
    }

    @Override
    public void onError(String s) {
        // On error, progress is shown and the refresh for this fragment's key notifies the view.
        LoadingHelper.getInstance(fragment.getActivity()).showDefaultProgress(fragment.getActivity());
        fragment.presenter.fetchENewsLetter(HighlightFragment.class.getSimpleName(), true);
    }
}
