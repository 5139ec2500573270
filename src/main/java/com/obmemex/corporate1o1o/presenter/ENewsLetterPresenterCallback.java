/*
 * Callback that passes e-newsletter data or an error message to the presenter's view. Nothing
 * reaches the view when enabled is false or when the weakly held view has been collected.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.ENewsLetterResponse;

class ENewsLetterPresenterCallback implements DataSource.ENewsLetterCallback {
    final ENewsLetterPresenter presenter;
    final boolean enabled;

    ENewsLetterPresenterCallback(ENewsLetterPresenter presenter, boolean enabled) {
        this.presenter = presenter;
        this.enabled = enabled;
    }

    @Override
    public void onSuccess(ENewsLetterResponse data) {
        // The data is passed on as received, with no null check of its own.
        ENewsLetterPresenter.ENewsLetterView v = presenter.view.get();
        if (v != null && enabled) {
            v.showENewsLetter(data);
        }
    }

    @Override
    public void onError(String msg) {
        ENewsLetterPresenter.ENewsLetterView v = presenter.view.get();
        if (v != null && enabled) {
            v.showENewsLetterError(msg);
        }
    }
}
