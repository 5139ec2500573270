/*
 * Presenter that asks the data source for an e-newsletter of a given type and returns the result
 * through ENewsLetterView. The view is held by weak reference, and each request gets a fresh
 * callback carrying its enabled flag.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.ENewsLetterResponse;

import java.lang.ref.WeakReference;

public class ENewsLetterPresenter {
    /**
     * Package-private so the callback in this package can read the view.
     */
    WeakReference<ENewsLetterView> view;
    private DataSource repository;

    public ENewsLetterPresenter(DataSource repository, ENewsLetterView view) {
        this.view = new WeakReference<>(view);
        this.repository = repository;
    }

    public void fetchENewsLetter(String type, boolean enabled) {
        repository.loadENewsLetter(type, new ENewsLetterPresenterCallback(this, enabled));
    }

    public interface ENewsLetterView {
        void showENewsLetter(ENewsLetterResponse data);

        void showENewsLetterError(String msg);
    }
}
