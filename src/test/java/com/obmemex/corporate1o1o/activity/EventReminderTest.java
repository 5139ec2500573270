/*
 * Tests event reminders from start to finish through the real screens and the ORMLite table of
 * EventCalendarItem rows. Each test empties that table, seeds rows with item() or sets them
 * through the calendar's swipe-and-bell gesture, and then drives MainActivity or
 * EventCalendarActivity. When Main resumes it starts AlarmIntentService. runAlarmService finds
 * that started intent, runs the service by hand and returns the reminder dialog. Rows are read
 * back by the key tnid--yyyyMMdd, so find(), item() and the queries in the tests must all agree on
 * that form.
 */
package com.obmemex.corporate1o1o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.DatabaseHelper;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;
import com.obmemex.corporate1o1o.service.AlarmIntentService;
import com.obmemex.corporate1o1o.widget.EventCalendarItemLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/** Reminders set on an event row, found for today by AlarmIntentService and shown by AlarmMsgReceiver. */
@RunWith(AppTestRunner.class)
public class EventReminderTest {

    /**
     * Reads and writes rows keyed by a String id of the form tnid--yyyyMMdd; it is fetched again
     * before every test.
     */
    private Dao<EventCalendarItem, String> alarms;

    @Before
    public void emptyAlarmTable() throws Exception {
        // The database helper comes from the application context, so the app's own screens and
        // service read this same table.
        alarms = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).getDao(EventCalendarItem.class);
        // Deletes every row before each test, so rows seeded or toggled by an earlier test cannot
        // change which reminders are due.
        alarms.deleteBuilder().delete();
    }

    @Test
    public void bellOnSwipedRowSetsAndClearsAlarm() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        Intent started = TravelGuideTest.openFromMore(main, R.string.more_item_event_calendar);
        assertEquals(EventCalendarActivity.class.getName(), started.getComponent().getClassName());
        EventCalendarActivity cal = Robolectric.buildActivity(EventCalendarActivity.class, started).setup().get();
        ListView list = cal.findViewById(R.id.eventList);
        // The calendar opens on today, and today has exactly one event row; the test waits for it
        // because the list fills asynchronously.
        assertTrue(AppRun.until(() -> list.getChildCount() == 1));
        // today's row offers no bell: only days after today take a reminder
        fling((EventCalendarItemLayout) list.getChildAt(0));
        assertNull(((EventCalendarItemLayout) list.getChildAt(0)).actionButton);

        // Moves the calendar to next month, so the tenth picked below is always after today and
        // its row offers the bell.
        cal.calendarPager.next();
        Calendar tenth = Calendar.getInstance();
        tenth.add(Calendar.MONTH, 1);
        tenth.set(Calendar.DAY_OF_MONTH, 10);
        // The cell is matched by this yyyyMMdd string against each calendar cell's R.id.time tag;
        // see find(View, String).
        String day = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(tenth.getTime());
        View cell = find(cal.calendarView, day);
        // The event marker appears once the month's events have loaded, so the cell is clicked
        // only after the data is in place.
        assertTrue(AppRun.until(() -> cell.findViewById(R.id.imageEvent).getVisibility() == View.VISIBLE));
        cell.performClick();
        assertTrue(AppRun.until(() -> list.getChildCount() == 1));
        // Two passes on the same row: the first bell tap should set the alarm and the second
        // should clear it, with the dialog text and the stored flag checked each time.
        for (boolean on : new boolean[]{true, false}) {
            // The row is fetched again on each pass because the list may rebind its children after
            // the dialog closes.
            EventCalendarItemLayout row = (EventCalendarItemLayout) list.getChildAt(0);
            fling(row);
            row.actionButton.performClick();
            // Waits for a showing dialog that is not a progress dialog, so a busy spinner shown
            // during the save is not taken for the result.
            assertTrue(AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(on ? "Reminder added." : "Reminder removed.", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.settle();
            // Clears the recorded dialogs so the next pass waits for its own result and not the
            // one just dismissed.
            ShadowAlertDialog.reset();
            // The event's tnid "5105" joined with the chosen day gives the stored key. The stored
            // title, Chinese title and level show that the whole event is saved, not only the
            // flag.
            EventCalendarItem saved = alarms.queryForId("5105--" + day);
            assertEquals(on, saved.isAlarm());
            assertEquals("Cyber Security Workshop", saved.getTitle_en());
            assertEquals("網絡保安工作坊", saved.getTitle_zh());
            assertEquals("1", saved.getLevel());
            // The calendar cell's alarm icon follows the stored flag: visible after setting, gone
            // after clearing.
            assertTrue(AppRun.until(() -> cell.findViewById(R.id.imageAlarm).getVisibility() == (on ? View.VISIBLE : View.GONE)));
        }
    }

    @Test
    public void todaysAlarmOnMainShowsReminderAndOkOpensDetail() throws Exception {
        // Only this row is due: it is for today, has its alarm on and is not yet alerted. The next
        // three are excluded by being alerted, by having no alarm and by being for tomorrow.
        alarms.create(item("5102", 0, true, false, "1", "5G for SMEs Seminar"));
        alarms.create(item("5101", 0, true, true, "1", "Already alerted"));
        alarms.create(item("5103", 0, false, false, "1", "No alarm"));
        alarms.create(item("5105", 1, true, false, "1", "Tomorrow"));
        ActivityController<MainActivity> controller = AppRun.launch(null);
        MainActivity main = controller.get();
        AlertDialog dialog = runAlarmService(controller);
        assertEquals("5G for SMEs Seminar", shadowOf(dialog).getMessage().toString());
        // the reminder is marked alerted (alarm off) as it is shown; the others stay as they were
        assertTrue(AppRun.until(() -> find("5102", 0).isAlerted()));
        assertFalse(find("5102", 0).isAlarm());
        assertTrue(find("5105", 1).isAlarm());
        assertFalse(find("5105", 1).isAlerted());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        // Level "1" lets OK open the event's detail directly, carrying its id, the node type and
        // the English title as extras.
        Intent detail = next(main, PromotionDetailActivity.class);
        assertEquals("5102", detail.getStringExtra("promotion_id"));
        assertEquals("CalendarAlarm", detail.getStringExtra("node_type"));
        assertEquals("5G for SMEs Seminar", detail.getStringExtra("eng_title"));
        // once alerted, a later check shows nothing
        ShadowAlertDialog.reset();
        // No new service start is pending, so runAlarmService pauses and resumes Main to start the
        // check again.
        runAlarmService(controller);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void reminderOkLogsInForHigherLevelAndOpensCalendarForSeveral() throws Exception {
        // A level "3" event. Unlike the level "1" rows above, its OK goes to LoginActivity and not
        // to the detail screen.
        alarms.create(item("5104", 0, true, false, "3", "Executive Leadership Retreat"));
        ActivityController<MainActivity> controller = AppRun.launch(null);
        MainActivity main = controller.get();
        AlertDialog dialog = runAlarmService(controller);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        Intent login = next(main, LoginActivity.class);
        assertEquals("INTENT_ACTIVIY_MAIN", login.getStringExtra("INTENT_ACTIVIY"));
        // The due reminders travel to login as a serialized ArrayList under "ALARM_LIST", so login
        // can open the event once the user is signed in.
        assertEquals("5104", ((ArrayList<EventCalendarItem>) login.getSerializableExtra("ALARM_LIST")).get(0).getTnid());
        // logging in as the level-3 account then opens the event's detail
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) loginScreen.findViewById(R.id.displayName)).setText("Ann");
        ((EditText) loginScreen.findViewById(R.id.mobileNum)).setText("52345678");
        ((EditText) loginScreen.findViewById(R.id.password)).setText("5678");
        loginScreen.findViewById(R.id.button_do_login).performClick();
        assertTrue(AppRun.until(() -> shadowOf(loginScreen).peekNextStartedActivity() != null
                && PromotionDetailActivity.class.getName().equals(shadowOf(loginScreen).peekNextStartedActivity().getComponent().getClassName())));
        assertEquals("5104", next(loginScreen, PromotionDetailActivity.class).getStringExtra("promotion_id"));

        // A second round with two due rows. Each title is followed by a blank line in one combined
        // message, and OK then opens the calendar instead of a single detail.
        ShadowAlertDialog.reset();
        alarms.create(item("5102", 0, true, false, "1", "5G for SMEs Seminar"));
        alarms.create(item("5101", 0, true, false, "1", "Business Tech Expo"));
        dialog = runAlarmService(controller);
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message.contains("5G for SMEs Seminar\n\n") && message.contains("Business Tech Expo\n\n"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.settle();
        next(main, EventCalendarActivity.class);
    }

    @Test
    public void calendarDeletesAlarmsOfPastDays() throws Exception {
        alarms.create(item("5101", -1, true, false, "1", "Yesterday"));
        alarms.create(item("5102", 0, true, false, "1", "Today"));
        alarms.create(item("5105", 1, true, false, "1", "Tomorrow"));
        AppRun.launch(null);
        // Only opening the calendar is needed: it removes rows dated before today and keeps
        // today's and later ones.
        Robolectric.buildActivity(EventCalendarActivity.class).setup();
        assertTrue(AppRun.until(() -> find("5101", -1) == null));
        assertNotNull(find("5102", 0));
        assertNotNull(find("5105", 1));
    }

    @Test
    public void aFlungRowAndItsBellLetGoOfTheirPressAndOpenNothing() throws Exception {
        // Uses the same route and next-month tenth as the first test, but through
        // EventCalendarTest's helper.
        EventCalendarActivity cal = EventCalendarTest.openCalendar();
        ListView list = cal.findViewById(R.id.eventList);
        cal.calendarPager.next();
        Calendar tenth = Calendar.getInstance();
        tenth.add(Calendar.MONTH, 1);
        tenth.set(Calendar.DAY_OF_MONTH, 10);
        View cell = find(cal.calendarView, new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(tenth.getTime()));
        assertTrue(AppRun.until(() -> cell.findViewById(R.id.imageEvent).getVisibility() == View.VISIBLE));
        cell.performClick();
        assertTrue(AppRun.until(() -> list.getChildCount() == 1));
        EventCalendarItemLayout row = (EventCalendarItemLayout) list.getChildAt(0);
        ShadowAlertDialog.reset();
        // Empties the queue of started activities, so the final null check proves the gestures
        // below started nothing.
        while (shadowOf(cal).getNextStartedActivity() != null) { }
        // a fling to the left shows the bell; the row it began on is not left pressed
        fling(row);
        // The fling travels 150 px left from DOWN to UP, and the row is expected to have scrolled
        // by exactly that to reveal the bell.
        assertEquals(150, row.getScrollX());
        assertFalse(row.isPressed());
        // a fling back to the right that begins on the bell hides it; the bell is not left pressed
        long t = SystemClock.uptimeMillis();
        // Starts 140 px in from the right edge, which lies inside the 150 px strip the bell
        // occupies after the scroll; the gesture then moves 120 px right.
        float x = row.getWidth() - 140, y = 10;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 60, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + 120, y, 0));
        AppRun.settle();
        assertEquals(0, row.getScrollX());
        assertFalse(row.actionButton.isPressed());
        // No dialog and no started activity means the gesture that began on the bell did not count
        // as a tap on it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(cal).getNextStartedActivity());
    }

    /** Runs the AlarmIntentService that Main started on resume; returns the reminder dialog shown. */
    private static AlertDialog runAlarmService(ActivityController<MainActivity> main) throws Exception {
        // Skips any other started services until the first AlarmIntentService intent; those
        // skipped intents are consumed.
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (service != null && !AlarmIntentService.class.getName().equals(service.getComponent().getClassName()));
        // When no start is pending, pausing and resuming Main is relied on to start the service
        // again, and the search is repeated.
        if (service == null) {
            // a later check: Main resumes again
            main.pause().resume();
            return runAlarmService(main);
        }
        // The service is expected to be told that Main started it.
        assertEquals("INTENT_ACTIVIY_MAIN", service.getStringExtra("INTENT_ACTIVIY"));
        // Robolectric does not run IntentServices by itself, so the service is created and
        // handleIntent is called on this thread.
        Robolectric.buildIntentService(AlarmIntentService.class, service).create().handleIntent();
        AppRun.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AppRun.settle();
        // Can return null when no reminder is due; the test that expects silence reads the latest
        // dialog itself.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * days is an offset from today, e.g. -1 for yesterday. The same title fills both languages
     * because these tests read only one.
     */
    private static EventCalendarItem item(String tnid, int days, boolean alarm, boolean alerted, String level, String title) {
        EventCalendarItem item = new EventCalendarItem();
        item.setTnid(tnid);
        item.setTime(day(days));
        // Called after tnid and time are set. find() looks rows up by tnid--yyyyMMdd, so the id is
        // expected to be built from those two.
        item.setAlertId();
        item.setAlarm(alarm);
        item.setAlerted(alerted);
        item.setLevel(level);
        item.setTitle_en(title);
        item.setTitle_zh(title);
        return item;
    }

    /**
     * Returns null when the row is gone, which the deletion test waits for. SQL errors become
     * assertion failures so they can be used inside lambdas.
     */
    private EventCalendarItem find(String tnid, int days) {
        try {
            return alarms.queryForId(tnid + "--" + day(days));
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Uses Calendar.DATE, so offsets roll over month and year ends: on the first of a month, -1
     * gives the last day of the month before.
     */
    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(c.getTime());
    }

    private static void fling(View row) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Starts 10 px in from the right edge. A row not yet laid out has width 0, and then x =
        // 300 is used as the start.
        float y = 10, x = row.getWidth() > 0 ? row.getWidth() - 10 : 300;
        // DOWN, two MOVEs and UP within 50 ms, ending 150 px to the left. This is quick and long
        // enough for the row to treat it as a leftward fling.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 60, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x - 120, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x - 150, y, 0));
        AppRun.settle();
    }

    /**
     * Depth-first search in child order for the first visible view whose R.id.time tag formats to
     * the given day. A hidden view with the same date is skipped, and the search goes on through
     * its children.
     */
    private static View find(View root, String yyyyMMdd) {
        Object time = root.getTag(R.id.time);
        if (time != null && root.getVisibility() == View.VISIBLE
                && yyyyMMdd.equals(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(time))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), yyyyMMdd);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /**
     * Drops started activities of other types until one of the given type turns up, and fails if
     * the queue runs out first; the dropped intents are lost.
     */
    private static Intent next(Activity from, Class<?> type) {
        Intent started;
        do {
            started = shadowOf(from).getNextStartedActivity();
        } while (started != null && !type.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        return started;
    }
}
