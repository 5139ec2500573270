/*
 * Loads travel manager content from the DataSource and relays it through
 * TravelManagerPresenterCallback to a weakly held TravelManagerView.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.TravelManagerResponse;

import java.lang.ref.WeakReference;

public class TravelManagerPresenter {

    WeakReference<TravelManagerView> viewRef;
    private DataSource repository;

    public TravelManagerPresenter(DataSource repository, TravelManagerView travelManagerView){
        viewRef = new WeakReference<>(travelManagerView);
        this.repository = repository;
    }

    /**
     * The request takes no parameters; with notify false it loads without calling the view on
     * either outcome.
     */
    public void fetchTravelManager(boolean notify) {
        repository.loadTravelManager(new TravelManagerPresenterCallback(this, notify));
    }

    public interface TravelManagerView {
        void onTravelManager(TravelManagerResponse travelManagerResponse);
        void onError(String message);

    }

}
