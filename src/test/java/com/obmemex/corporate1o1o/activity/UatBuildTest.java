/*
 * Tests the UAT build, where ClnEnv appends a suffix from getAppendText to titles and
 * DataSourceImpl's Retrofit service targets the UAT host. Logging in with the name "changemode"
 * and empty number and password shows a choice dialog instead of logging in. Its positive button
 * switches to production, and its negative button switches to UAT and rebuilds the DataSourceImpl
 * singleton. The Settings full-content switch toggles ClnEnv's full-content mode, which changes
 * the suffix and which CMS offers come back. baseHost reads the live base URL by reflection.
 */
package com.obmemex.corporate1o1o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import retrofit2.Retrofit;

/**
 * The test (UAT) build, where R.bool.UAT_MODE is true: "(UAT)" in the titles, requests on the
 * UAT URLs, "changemode" at login and the full-content switch in Settings. It runs against that
 * build only (.ci/run: mvn -B test -Duat=true -Dtest=UatBuildTest); the default run leaves it out.
 */
@RunWith(AppTestRunner.class)
public class UatBuildTest {

    @Test
    public void testBuildStartsOnUatAndChangemodeOffersUatAndPrd() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        ClnEnv env = ClnEnv.getInstance(main);
        assertEquals("Welcome(UAT)", ((TextView) main.findViewById(R.id.title)).getText().toString());
        assertEquals("uat-api.example", baseHost(env));

        LoginActivity login = LoginTest.loginFromMyAccountTab(main);
        // changemode with an empty number and password opens the mode choice; the checks below
        // show that the name field is cleared and no session is made.
        LoginTest.tapLogin(login, "changemode", "", "");
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("changeMode", shadowOf(choice).getMessage().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.displayName)).getText().toString());
        assertNull(env.getSession());

        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // PRD
        // The switch happens asynchronously, so the test polls until the UAT flag clears before
        // reading the host.
        AppRun.until(() -> !env.isChgModeUAT());
        assertEquals("api.example", baseHost(env));
        assertEquals("", env.getAppendText());
        // A null return from tapLogin is taken as a successful login here; the session it creates
        // carries sim type C.
        assertNull(LoginTest.tapLogin(login, "", "61234567", "1234"));
        assertEquals("C", env.getSession().getSimType());

        // The session is cleared so the next changemode tap shows the choice dialog again.
        env.setSession(null);
        LoginTest.tapLogin(login, "changemode", "", "");
        // The current singleton is kept so the test can show that the UAT switch replaces it.
        DataSourceImpl before = (DataSourceImpl) DataSourceImpl.getInstance(env);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // UAT
        AppRun.until(env::isChgModeUAT);
        assertNotEquals(before, DataSourceImpl.getInstance(env));
        assertEquals("uat-api.example", baseHost(env));
        assertEquals("(UAT)", env.getAppendText());
        // the rebuilt data source logs in on https://uat-api.example/..., which the stand-in answers
        assertNull(LoginTest.tapLogin(login, "", "52345678", "5678"));
        assertEquals("H", env.getSession().getSimType());
    }

    @Test
    public void fullContentSwitchMakesCmsRequestsAskForPreview() throws Exception {
        SettingActivity settings = SettingsTest.openSettings();
        ClnEnv env = ClnEnv.getInstance(settings);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_full_content).getVisibility());
        CompoundButton fullContent = settings.findViewById(R.id.setting_full_c_bt);
        // With the switch off, the unpublished offer is absent.
        assertFalse(SettingsTest.offerTitles(env).contains("Coming Soon: Fibre Bundle"));

        fullContent.setChecked(true);
        assertTrue(env.isFullContentMode());
        // Full content extends the UAT suffix and does not replace it.
        assertEquals("(UAT&Full content)", env.getAppendText());
        // the stand-in answers unpublished items only to requests that carry preview
        assertTrue(SettingsTest.offerTitles(env).contains("Coming Soon: Fibre Bundle"));
        fullContent.setChecked(false);
        assertFalse(SettingsTest.offerTitles(env).contains("Coming Soon: Fibre Bundle"));
    }

    /** The host of the base URL the current data source's Retrofit service was built on. */
    private static String baseHost(ClnEnv env) throws Exception {
        // service is a Retrofit proxy. Its invocation handler is an inner class of Retrofit, whose
        // enclosing-instance field this$0 holds the Retrofit that built it. If Retrofit's handler
        // class changes, getDeclaredField throws NoSuchFieldException.
        Field service = DataSourceImpl.class.getDeclaredField("service");
        service.setAccessible(true);
        Object handler = Proxy.getInvocationHandler(service.get(DataSourceImpl.getInstance(env)));
        Field retrofit = handler.getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        return ((Retrofit) retrofit.get(handler)).baseUrl().host();
    }
}
