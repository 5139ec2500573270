/*
 * Tests the Travel Manager and User Guide screens reached from the More menu. openFromMore opens
 * the menu dialog and lays out its list so the rows exist. It clicks the row whose tag equals the
 * label string and returns the intent Main started. Each list screen is built from that intent and
 * polled until its RecyclerView holds the expected rows. An in-app item starts WebviewActivity
 * with url, title and live_chat_id extras; any other item starts an ACTION_VIEW intent. The User
 * Guide test relies on the first visit filling a database cache that the second visit reads.
 */
package com.obmemex.corporate1o1o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** More > Travel Manager / User Guide lists from the stand-in, cached, items opening in-app or in the browser. */
@RunWith(AppTestRunner.class)
public class TravelGuideTest {

    /** Taps the More tab, then the row with this label; returns the intent the app started. */
    static Intent openFromMore(MainActivity main, int label) throws Exception {
        main.tabWidget.getChildTabViewAt(4).performClick();
        AppRun.until(() -> main.getSupportFragmentManager().findFragmentByTag("more") != null);
        // The list lives in the DialogFragment's dialog, not in Main's view tree, so it is looked
        // up there.
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("more")).getDialog();
        RecyclerView list = dialog.findViewById(R.id.more_list_view);
        // Without a measure and layout pass the RecyclerView creates no row views, getChildCount
        // stays 0 and no row could be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by tag rather than by position. If no tag matches, nothing is
            // clicked and the returned intent is whatever Main had already started, or null.
            if (main.getString(label).equals(list.getChildAt(i).getTag())) list.getChildAt(i).performClick();
        }
        Intent started = shadowOf(main).getNextStartedActivity();
        // Clearing leaves nothing queued, so a later getNextStartedActivity on the same Main sees
        // only new starts.
        shadowOf(main).clearNextStartedActivities(); // e.g. the T&C screen Main started first
        return started;
    }

    static RecyclerView rowsWhenLoaded(Activity screen, int count) throws Exception {
        RecyclerView rv = screen.findViewById(R.id.recycler_view);
        // Both counts must match. The adapter count shows the data arrived, and the child count
        // shows the rows were laid out, so findViewHolderForAdapterPosition returns holders.
        assertTrue(AppRun.until(() -> rv.getAdapter().getItemCount() == count && rv.getChildCount() == count));
        return rv;
    }

    static String rowTitle(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // throws here, so call this only after rowsWhenLoaded.
        return ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void travelManagerListsItemsThatOpenInAppOrInTheBrowser() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        Intent intent = openFromMore(main, R.string.more_item_travel_manage);
        assertEquals(TravelManagerActivity.class.getName(), intent.getComponent().getClassName());
        TravelManagerActivity screen = Robolectric.buildActivity(TravelManagerActivity.class, intent).setup().get();
        RecyclerView rv = rowsWhenLoaded(screen, 3);
        assertEquals("Travel Manager", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("Roaming rates", rowTitle(rv, 0));
        assertEquals("Lost your phone abroad", rowTitle(rv, 2));

        rv.findViewHolderForAdapterPosition(1).itemView.performClick(); // inApp "Y"
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://portal.example/corpmapi/rs/pages/travel/before-you-go.html", web.getStringExtra("url"));
        assertEquals("Before you go", web.getStringExtra("title"));
        // The live_chat_id extra tells which list the page came from; the User Guide sends its own
        // id.
        assertEquals("CPCS_APP_TRAVMGR", web.getStringExtra("live_chat_id"));

        rv.findViewHolderForAdapterPosition(2).itemView.performClick(); // inApp "N"
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://portal.example/corpmapi/rs/pages/travel/lost-phone.html", browser.getDataString());
    }

    @Test
    public void userGuideListsItemsAndIsShownFromTheDbCacheOnTheNextVisit() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        Intent intent = openFromMore(main, R.string.more_item_user_guide);
        UserGuideActivity first = Robolectric.buildActivity(UserGuideActivity.class, intent).setup().get();
        // This is read right after setup, before any rows load, so the latest dialog is the one
        // this screen showed while fetching.
        Dialog pleaseWait = ShadowDialog.getLatestDialog(); // nothing cached yet: please-wait while fetching
        assertTrue(pleaseWait instanceof android.app.ProgressDialog);
        RecyclerView rv = rowsWhenLoaded(first, 3);
        assertEquals("User Guide", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Logging in", rowTitle(rv, 0));
        assertEquals("Checking usage and topping up", rowTitle(rv, 1));
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent web = shadowOf(first).getNextStartedActivity();
        assertEquals("https://portal.example/corpmapi/rs/pages/guide/bills.html", web.getStringExtra("url"));
        assertEquals("Bills and billing details", web.getStringExtra("title"));
        assertEquals("CPCS_APP_USERGUIDE", web.getStringExtra("live_chat_id"));

        // second visit: the rows come from the DB cache, with no please-wait
        Intent again = openFromMore(main, R.string.more_item_user_guide);
        // Records the More menu as the latest dialog. If the second screen showed a please-wait,
        // assertSame below would fail.
        Dialog moreMenu = ShadowDialog.getLatestDialog();
        UserGuideActivity second = Robolectric.buildActivity(UserGuideActivity.class, again).setup().get();
        RecyclerView rv2 = rowsWhenLoaded(second, 3);
        assertSame(moreMenu, ShadowDialog.getLatestDialog());
        assertEquals("Bills and billing details", rowTitle(rv2, 2));
    }
}
