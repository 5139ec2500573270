package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.ENewsLetterResponse;

class NewsLetterCallback implements DataSource.ObjectCallback {

    final NewsLetterFragment owner;

    NewsLetterCallback(NewsLetterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object object) {
        ENewsLetterResponse response = (ENewsLetterResponse) object;
        owner.showENewsLetter(response);
        // The cached letters are shown first; the refresh then runs without notifying the view.
        owner.presenter.fetchENewsLetter(NewsLetterFragment.class.getSimpleName(), false);
    }

    @Override
    public void onError(String errorMsg) {
        // On error the refresh notifies the view, under the same simple class name key as on success.
        owner.presenter.fetchENewsLetter(NewsLetterFragment.class.getSimpleName(), true);
    }
}
