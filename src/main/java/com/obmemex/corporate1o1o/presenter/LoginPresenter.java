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
     * The repository's language is sent with the login. loadLogin takes the PIN before the mobile
     * number, which is the reverse of this method's parameter order; savePassword is not sent.
     */
    public void login(String displayName, String mrt, String pin, boolean savePassword) {
        String language = this.repository.getLanguage();
        repository.loadLogin(displayName, pin, mrt, language, new LoginPresenterCallback(this));
    }

    public interface LoginView {
        void showLoginError(String msg);

        void onLoginSuccess();
    }
}
