package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;

import java.lang.ref.WeakReference;

public class LoginPresenter {
    WeakReference<LoginView> view;
    DataSource repository;

    public LoginPresenter(DataSource repository, LoginView view) {
        this.view = new WeakReference<>(view);
        this.repository = repository;
    }

    /**
     * The repository's session id is sent as the device id. loadLogin takes verifyId before
     * password, which is the reverse of this method's parameter order.
     */
    public void login(String loginId, String password, String verifyId, boolean isThinkfree) {
        String deviceId = this.repository.getSessionId();
        repository.loadLogin(loginId, verifyId, password, deviceId, new LoginPresenterCallback(this));
    }

    public interface LoginView {
        void showLoginError(String msg);

        void onLoginSuccess();
    }
}
