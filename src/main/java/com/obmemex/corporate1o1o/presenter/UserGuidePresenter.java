/*
 * Loads the user guide from the DataSource and forwards it through UserGuidePresenterCallback to a
 * weakly held UserGuideView.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.UserGuideResponse;

import java.lang.ref.WeakReference;

public class UserGuidePresenter {

    WeakReference<UserGuideView> viewRef;
    private DataSource repository;

    public UserGuidePresenter(DataSource repository, UserGuideView userGuideView) {
        viewRef = new WeakReference<>(userGuideView);
        this.repository = repository;
    }

    /**
     * With notify false the guide still loads, but neither onUserGuide nor onError is called.
     */
    public void fetchUserGuide(boolean notify) {
        repository.loadUserGuide(new UserGuidePresenterCallback(this, notify));
    }

    public interface UserGuideView {
        void onUserGuide(UserGuideResponse userGuideResponse);
        void onError(String message);

    }

}
