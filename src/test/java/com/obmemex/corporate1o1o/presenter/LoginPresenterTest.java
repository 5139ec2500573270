package com.obmemex.corporate1o1o.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obmemex.corporate1o1o.StandInBackendProcess;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.obmemex.corporate1o1o.host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logs in through the app's own presenter and data source over https://api.example/... (the stand-in backend). */
@RunWith(AppTestRunner.class)
public class LoginPresenterTest {

    private ClnEnv env;
    private volatile boolean success;
    private volatile String error;

    private final LoginPresenter.LoginView view = new LoginPresenter.LoginView() {
        @Override
        public void showLoginError(String msg) {
            error = msg;
        }

        @Override
        public void onLoginSuccess() {
            success = true;
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInBackendProcess.start();
        env = new ClnEnv(RuntimeEnvironment.getApplication());
        env.setPref("language", "en");
    }

    private void login(String mobileNum, String pin) throws InterruptedException {
        // LoginActivity's order: display name, mobile number, PIN
        new LoginPresenter(DataSourceImpl.resetInstance(env), view).login("", mobileNum, pin, false);
        for (int i = 0; i < 400 && !success && error == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loginGivesThatAccountsSession() throws Exception {
        login("61234567", "1234");
        assertTrue("error: " + error, success);
        LoginResponse session = env.getSession();
        assertEquals("61234567", session.getMrt());
        assertEquals("C", session.getSimType());
        assertFalse(session.getToken().isEmpty());
    }

    @Test
    public void wrongPinShowsTheBackendsMessage() throws Exception {
        login("52345678", "0000");
        assertEquals("The mobile number or PIN is incorrect.", error);
        assertNull(env.getSession());
    }
}
