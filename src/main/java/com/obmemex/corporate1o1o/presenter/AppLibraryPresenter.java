/*
 * Loads the app library for a partner code through the DataSource and forwards the result or the
 * error message to an AppLibraryView. The view is held weakly, so each callback reads it again and
 * skips delivery once it has been collected. The notify flag is captured per request and can also
 * silence both outcomes.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.AppLibraryResponse;

import java.lang.ref.WeakReference;

public class AppLibraryPresenter {

    WeakReference<AppLibraryView> viewRef;
    private DataSource repository;

    public AppLibraryPresenter(DataSource repository, AppLibraryView appLibraryView){
        this.repository = repository;
        viewRef = new WeakReference<>(appLibraryView);
    }

    /**
     * With notify false the request still runs, but neither onAppLibrary nor onError is called.
     */
    public void fetchAppLibrary(String partnerCode, boolean notify) {
        repository.loadAppLibrary(partnerCode, new DataSource.AppLibraryCallback() {
            @Override
            public void onSuccess(AppLibraryResponse appLibraryResponse) {
                AppLibraryView appLibraryView = viewRef.get();
                if(appLibraryView != null && notify) appLibraryView.onAppLibrary(appLibraryResponse);
            }

            @Override
            public void onError(String message) {
                AppLibraryView appLibraryView = viewRef.get();
                if(appLibraryView != null && notify) appLibraryView.onError(message);
            }
        });
    }

    public interface AppLibraryView{

        void onAppLibrary(AppLibraryResponse appLibraryResponse);
        void onError(String message);

    }

}
