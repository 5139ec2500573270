/*
 * Tests MainActivity start-up through AppRun.launch, which returns an ActivityController. The
 * tab_index extra picks the first tab, and the More tab opens a MoreDialogFragment tagged "more"
 * instead of switching tabs. The terms screen is started for result with request code 15 until the
 * user accepts. The tab survives recreation. Acceptance is stored in ClnEnv preferences under a
 * key that includes the version, so within one test a later launch skips the terms screen; the
 * order of the three launches in the terms test matters.
 */
package com.obmemex.corporate1o1o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.fragment.MoreDialogFragment;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The app's start: Main's tabs, the More menu, tab_index, and the T&C gate for result 15. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void launchOpensTheAskedTabAndMoreOpensTheMenu() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("tab_index", 3);
        // tab_index 3 selects Promotions, the fourth of five tabs, and the activity title follows
        // the selected tab.
        MainActivity main = AppRun.launch(new Intent().putExtras(extras)).get();
        assertEquals(5, main.tabWidget.getTabCount());
        String[] titles = {"Home", "My Account", "Solutions", "Promotions", "More"};
        for (int i = 0; i < 5; i++) {
            // Each tab's label is the TextView with id textView inside that tab's view.
            assertEquals(titles[i], ((TextView) main.tabWidget.getChildTabViewAt(i).findViewById(R.id.textView)).getText().toString());
        }
        assertEquals(3, main.tabHost.getCurrentTab());
        assertEquals("Promotions", main.getTitle().toString());

        main.tabWidget.getChildTabViewAt(4).performClick();
        assertTrue(AppRun.until(() -> main.getSupportFragmentManager().findFragmentByTag("more") != null));
        MoreDialogFragment more = (MoreDialogFragment) main.getSupportFragmentManager().findFragmentByTag("more");
        RecyclerView list = more.getView().findViewById(R.id.more_list_view);
        // The result of this wait is ignored; the next line checks the adapter count, and later
        // lines use the laid-out children.
        AppRun.until(() -> list.getChildCount() == 8);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(3, main.tabHost.getCurrentTab()); // More shows a menu, it does not switch tabs
        TextView lastRow = list.getChildAt(7).findViewById(R.id.more_title);
        assertEquals(main.getString(R.string.more_item_setting), lastRow.getText().toString());
        // Row 7, the last of eight, is Settings; clicking it starts SettingActivity.
        list.getChildAt(7).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsAreAskedUntilAcceptedAndDeclineClosesMain() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        // Nothing is stored yet on the first launch, so Main starts TermAndCActivity for result at
        // once.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TermAndCActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(15, asked.requestCode);

        // decline: the T&C screen returns RESULT_CANCELED, which closes Main
        TermAndCActivity terms = Robolectric.buildActivity(TermAndCActivity.class, asked.intent).setup().get();
        terms.findViewById(R.id.term_cond_decline_bt).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(terms).getResultCode());
        // receiveResult delivers the code to Main's onActivityResult for request 15;
        // RESULT_CANCELED makes it finish.
        shadowOf(main).receiveResult(asked.intent, shadowOf(terms).getResultCode(), null);
        assertTrue(main.isFinishing());

        // accept: stored for this version, so the next start asks no more
        MainActivity second = AppRun.launch(null).get();
        ShadowActivity.IntentForResult again = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(TermAndCActivity.class.getName(), again.intent.getComponent().getClassName());
        terms = Robolectric.buildActivity(TermAndCActivity.class, again.intent).setup().get();
        terms.findViewById(R.id.term_cond_accept_bt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        // RESULT_OK keeps Main open and stores true under the versioned key read on the next line.
        shadowOf(second).receiveResult(again.intent, Activity.RESULT_OK, null);
        assertFalse(second.isFinishing());
        assertTrue(ClnEnv.getInstance(second).getPref("term_accepted_1.0", false));

        MainActivity third = AppRun.launch(null).get();
        // Null means the third launch started nothing for result.
        assertNull(shadowOf(third).getNextStartedActivityForResult());
        // the default build is no test build: Home's title has no "(UAT)"
        assertEquals("Welcome", ((TextView) third.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void recreatedMainShowsTheTabLastShownAndOnlyItSelected() throws Exception {
        Bundle extras = new Bundle();
        extras.putInt("tab_index", 2);
        ActivityController<MainActivity> controller = AppRun.launch(new Intent().putExtras(extras));
        // Starting on tab 2 and then clicking tab 3 means only the saved state, not the launch
        // extra, can explain tab 3 after recreate.
        controller.get().tabWidget.getChildTabViewAt(3).performClick();
        AppRun.settle();
        // e.g. a configuration change the manifest does not handle: saved, destroyed, made again
        MainActivity main = controller.recreate().get();
        AppRun.settle();
        assertEquals(3, main.tabHost.getCurrentTab());
        assertEquals("Promotions", main.getTitle().toString());
        for (int i = 0; i < 5; i++) {
            TextView title = main.tabWidget.getChildTabViewAt(i).findViewById(R.id.textView);
            // Only the selected tab's label uses the yellowText colour. The message names the tab
            // index when an assertion fails.
            assertEquals("tab " + i + " selected", i == 3, main.getResources().getColor(R.color.yellowText) == title.getCurrentTextColor());
        }
    }
}
