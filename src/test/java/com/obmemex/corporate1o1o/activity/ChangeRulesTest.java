/*
 * Checks through Robolectric activity controllers that a change of language, full-content mode or
 * session is acted on exactly once, at the next resume: MainActivity relabels its tabs and
 * attached BaseFragments get onSettingsChanged, and later resumes with no new change do nothing.
 * The second test checks that SettingActivity restarts MainActivity only on a switch from one
 * account to another.
 */
package com.obmemex.corporate1o1o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.AppConfig;
import com.obmemex.corporate1o1o.fragment.BaseFragment;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** BaseActivity and BaseFragment react once, on the next resume, to a language, mode or account change. */
@RunWith(AppTestRunner.class)
public class ChangeRulesTest {

    /**
     * Counts the onSettingsChanged calls, so each step can assert how many notifications the
     * resumes so far produced.
     */
    public static class CountingFragment extends BaseFragment {
        int changes;

        @Override
        protected void onSettingsChanged() {
            changes++;
        }
    }

    /**
     * Builds a session that is set only by its mrt value; both tests tell accounts apart by this
     * value alone.
     */
    private static LoginResponse account(String mrt) {
        LoginResponse session = new LoginResponse();
        session.setMrt(mrt);
        return session;
    }

    @Test
    public void mainAndItsFragmentsReactOncePerChange() throws Exception {
        ActivityController<MainActivity> controller = AppRun.launch(null);
        MainActivity main = controller.get();
        ClnEnv env = ClnEnv.getInstance(main);
        CountingFragment fragment = new CountingFragment();
        main.getSupportFragmentManager().beginTransaction().add(fragment, "count").commitNow();
        TextView homeTitle = main.tabWidget.getChildTabViewAt(0).findViewById(R.id.textView);

        controller.pause().resume();
        assertEquals(0, fragment.changes);

        controller.pause();
        env.setPref("language", "zh");
        controller.resume();
        // The expected text is read through a context configured for Chinese, so the check follows
        // whatever the zh resources hold rather than a fixed string.
        Configuration zh = new Configuration(main.getResources().getConfiguration());
        zh.setLocale(Locale.CHINESE);
        assertEquals(RuntimeEnvironment.getApplication().createConfigurationContext(zh).getString(R.string.home),
                homeTitle.getText().toString());
        assertEquals(1, fragment.changes);
        // Overwriting the tab title shows whether a later resume relabels again, which it must not
        // do when no setting changed.
        homeTitle.setText("unchanged");
        controller.pause().resume();
        assertEquals("unchanged", homeTitle.getText().toString());
        assertEquals(1, fragment.changes);

        controller.pause();
        // The mode switch is made with DEBUG_MODE set; the resume after it is the second change,
        // and it redraws the tab labels over the overwritten text.
        AppConfig.DEBUG_MODE = true;
        env.setIsFullContentMode(true);
        controller.resume();
        assertEquals(2, fragment.changes);
        assertTrue(!"unchanged".equals(homeTitle.getText().toString()));

        controller.pause();
        env.setSession(account("61234567"));
        // Two resumes after one session change still give a single notification, so the first
        // resume consumes the change.
        controller.resume().pause().resume();
        assertEquals(3, fragment.changes);
    }

    @Test
    public void onlyASwitchBetweenTwoAccountsSendsSettingsBackToANewMain() throws Exception {
        // Launching main starts the terms screen; taking that intent off the started-activity
        // queue keeps it from being read in place of the intents checked below.
        shadowOf(AppRun.launch(null).get()).getNextStartedActivity(); // the T&C screen
        ClnEnv env = ClnEnv.getInstance(RuntimeEnvironment.getApplication());
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.pause();
        env.setSession(account("61234567")); // logging in is no switch
        controller.resume();
        controller.get().onBackPressed();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertTrue(controller.get().isFinishing());

        env.setPref("tab_index", 2);
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.pause();
        env.setSession(account("52345678"));
        controller.resume();
        controller.get().onBackPressed();
        Intent main = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK makes the new MainActivity replace the whole old task
        // instead of stacking on it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
        assertEquals(2, main.getIntExtra("tab_index", 0));
    }
}
