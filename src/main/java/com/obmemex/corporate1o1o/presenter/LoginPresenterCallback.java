/*
 * Callback for the login request that tells the login view of success or passes on the error
 * message. The LoginResponse itself is not handed to the view, and both paths skip the call when
 * the weakly held view is gone.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;

class LoginPresenterCallback implements DataSource.LoginCallback {
    final LoginPresenter presenter;

    LoginPresenterCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onSuccess(LoginResponse data) {
        LoginPresenter.LoginView v = presenter.view.get();
        if (v != null) {
            v.onLoginSuccess();
        }
    }

    @Override
    public void onError(String msg) {
        LoginPresenter.LoginView v = presenter.view.get();
        if (v != null) {
            v.showLoginError(msg);
        }
    }
}
