package com.obmemex.corporate1o1o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.CalendarViewHelper;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;
import com.obmemex.corporate1o1o.host.AppRun;
import com.obmemex.corporate1o1o.host.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/** J16: the event calendar, from More > Event Calendar and from a day on Home's calendar card. */
@RunWith(AppTestRunner.class)
public class EventCalendarJobTest {

    private static final SimpleDateFormat YYMMDD = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);

    @Test
    public void moreCalendarShowsMonthSwipesAndOpensEventDetail() throws Exception {
        Calendar holiday = Calendar.getInstance();
        holiday.set(Calendar.DAY_OF_MONTH, 20);
        if (holiday.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) holiday.set(Calendar.DAY_OF_MONTH, 21);
        // a stored holiday list with one unreadable entry, which the calendar skips
        ClnEnv.getInstance(RuntimeEnvironment.getApplication()).setPref("PREF_PUBLIC_HOLIDAY", "bad;" + YYMMDD.format(holiday.getTime()));
        MainActivity main = AppRun.launch(null).get();
        Intent started = TravelGuideJobTest.openFromMore(main, R.string.more_item_event_calendar);
        assertEquals(EventCalendarActivity.class.getName(), started.getComponent().getClassName());
        EventCalendarActivity cal = Robolectric.buildActivity(EventCalendarActivity.class, started).setup().get();
        ListView list = cal.findViewById(R.id.eventList);
        assertTrue("events listed: " + list.getAdapter().getCount() + ", last dialog: " + (ShadowAlertDialog.getLatestAlertDialog() == null
                ? null : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), AppRun.until(() -> list.getAdapter().getCount() == 1));
        Calendar today = Calendar.getInstance();
        TextView header = cal.findViewById(R.id.header_date);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(today.getTime()), header.getText().toString());
        // today's event (the stand-in's level-1 events only: no session) is listed and marked
        assertEquals("5G for SMEs Seminar", title(list, 0));
        View todayCell = cell(cal.calendarView, today);
        assertEquals(cal.getResources().getColor(R.color.themePrimary), ((ColorDrawable) todayCell.getBackground()).getColor());
        assertEquals(View.VISIBLE, todayCell.findViewById(R.id.imageEvent).getVisibility());
        assertEquals(View.VISIBLE, todayCell.findViewById(R.id.eventIcon).getVisibility());
        assertEquals(Color.RED, ((TextView) cell(cal.calendarView, holiday).findViewById(R.id.day_of_month)).getCurrentTextColor());

        // swipe left: next month, where the workshop on the 10th is marked; tapping the 10th lists it
        swipe(cal.calendarPager, -1);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        next.set(Calendar.DAY_OF_MONTH, 10);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(next.getTime()), header.getText().toString());
        assertTrue(AppRun.until(() -> cell(cal.calendarView, next).findViewById(R.id.imageEvent).getVisibility() == View.VISIBLE));
        cell(cal.calendarView, next).performClick();
        AppRun.settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Cyber Security Workshop", title(list, 0));
        list.getAdapter().getView(0, null, list).performClick();
        Intent detail = shadowOf(cal).getNextStartedActivity();
        assertEquals(PromotionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5105", detail.getStringExtra("promotion_id"));
        assertEquals("EventCalendar", detail.getStringExtra("node_type"));
        assertEquals("Cyber Security Workshop", detail.getStringExtra("eng_title"));

        // swipe right twice: the month before this one; Today brings back the current month
        swipe(cal.calendarPager, 1);
        swipe(cal.calendarPager, 1);
        assertEquals(-1, cal.calendarPager.getCurrent());
        assertEquals("Today", ((TextView) cal.findViewById(R.id.today)).getText().toString());
        cal.findViewById(R.id.today).performClick();
        AppRun.settle();
        assertEquals(0, cal.calendarPager.getCurrent());
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(today.getTime()), header.getText().toString());
        assertEquals("5G for SMEs Seminar", title(list, 0));
    }

    @Test
    public void homeCalendarCardDayOpensThatDay() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        ViewGroup card = main.findViewById(R.id.info_card_calendar_view);
        assertNotNull(card);
        Calendar today = Calendar.getInstance();
        View hit = find(card, new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(today.getTime()));
        hit.performClick();
        EventCalendarActivity cal = open(main, EventCalendarActivity.class);
        ListView list = cal.findViewById(R.id.eventList);
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 1));
        assertEquals("5G for SMEs Seminar", title(list, 0));
        assertEquals(new SimpleDateFormat("EEE, dd MMMM yyyy", Locale.ENGLISH).format(today.getTime()),
                ((TextView) cal.findViewById(R.id.date_footer)).getText().toString());
    }

    /** CalendarViewHelper's month grid and markers on a page of next month. */
    @Test
    public void monthGridAndMarkers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup month = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.cell_calendar_month_for_event_calendar, null);
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, 1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        CalendarViewHelper.renderMonth(month, null, 1, null, null, null);
        // the 1st sits in row 0 under its weekday, after grey days of the month before
        int lead = first.get(Calendar.DAY_OF_WEEK) - 1;
        assertEquals("1", text(month, 0, lead));
        if (lead > 0) assertEquals(String.valueOf(Calendar.getInstance().getActualMaximum(Calendar.DATE)), text(month, 0, lead - 1));
        int rows = (lead + first.getActualMaximum(Calendar.DATE) + 6) / 7;
        for (int r = 0; r < 6; r++) assertEquals(r < rows ? View.VISIBLE : View.GONE, month.getChildAt(r).getVisibility());

        // an event over the 3rd-4th: both marked, the star on its first day only; days outside unmarked
        Calendar d3 = (Calendar) first.clone();
        d3.set(Calendar.DAY_OF_MONTH, 3);
        Calendar d4 = (Calendar) first.clone();
        d4.set(Calendar.DAY_OF_MONTH, 4);
        Calendar d5 = (Calendar) first.clone();
        d5.set(Calendar.DAY_OF_MONTH, 5);
        EventCalendarItem event = new EventCalendarItem();
        event.setStart_time(new SimpleDateFormat("yyyy-MM-dd 10:00:00", Locale.ENGLISH).format(d3.getTime()));
        event.setEnd_time(new SimpleDateFormat("yyyy-MM-dd 12:00:00", Locale.ENGLISH).format(d4.getTime()));
        CalendarViewHelper.markEvents(month, 1, new EventCalendarItem[]{event});
        assertEquals(View.VISIBLE, cell(month, d3).findViewById(R.id.imageEvent).getVisibility());
        assertEquals(View.VISIBLE, cell(month, d3).findViewById(R.id.eventIcon).getVisibility());
        assertEquals(View.VISIBLE, cell(month, d4).findViewById(R.id.imageEvent).getVisibility());
        assertEquals(View.GONE, cell(month, d4).findViewById(R.id.eventIcon).getVisibility());
        assertEquals(View.GONE, cell(month, d5).findViewById(R.id.imageEvent).getVisibility());

        // holidays: the 5th in red; an unreadable entry is skipped
        CalendarViewHelper.markHolidays(month, 1, new String[]{"x1", YYMMDD.format(d5.getTime())});
        assertEquals(Color.RED, ((TextView) cell(month, d5).findViewById(R.id.day_of_month)).getCurrentTextColor());
        if (d4.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            assertEquals(Color.BLACK, ((TextView) cell(month, d4).findViewById(R.id.day_of_month)).getCurrentTextColor());
        }

        // alarms: only an item with its alarm on shows the bell on its own day
        EventCalendarItem on = alarm(d3, true);
        EventCalendarItem off = alarm(d4, false);
        CalendarViewHelper.markAlarms(first.getTime(), month, 1, Arrays.asList(on, off));
        assertEquals(View.VISIBLE, cell(month, d3).findViewById(R.id.imageAlarm).getVisibility());
        assertEquals(View.GONE, cell(month, d4).findViewById(R.id.imageAlarm).getVisibility());
        // the selected day's bell follows its items, and goes with none
        CalendarViewHelper.updateAlarmIcon(d4.getTimeInMillis(), month, 1, Arrays.asList(alarm(d4, true)));
        assertEquals(View.VISIBLE, cell(month, d4).findViewById(R.id.imageAlarm).getVisibility());
        CalendarViewHelper.updateAlarmIcon(d4.getTimeInMillis(), month, 1, null);
        assertEquals(View.GONE, cell(month, d4).findViewById(R.id.imageAlarm).getVisibility());

        // a date highlighted, which renderMonth clears again
        CalendarViewHelper.highlightToday(month, d5.getTime());
        assertTrue(cell(month, d5).getBackground() instanceof ColorDrawable);
        CalendarViewHelper.renderMonth(month, null, 1, null, null, null);
        assertEquals(null, cell(month, d5).getBackground());
    }

    private static EventCalendarItem alarm(Calendar day, boolean on) {
        EventCalendarItem item = new EventCalendarItem();
        item.setTime(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(day.getTime()));
        item.setAlarm(on);
        return item;
    }

    private static String text(ViewGroup month, int row, int col) {
        return ((TextView) ((ViewGroup) month.getChildAt(row)).getChildAt(col).findViewById(R.id.day_of_month)).getText().toString();
    }

    private static View cell(View month, Calendar day) {
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        return ((ViewGroup) ((ViewGroup) month).getChildAt(index / 7)).getChildAt(index % 7);
    }

    private static String title(ListView list, int position) {
        return ((EventCalendarItem) list.getAdapter().getItem(position)).getTitle();
    }

    /** A finger dragged across most of the pager: direction -1 to the left, 1 to the right. */
    private static void swipe(View pager, int direction) throws Exception {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f, from = pager.getWidth() / 2f, to = from + direction * pager.getWidth() * 0.45f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 5, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, to, y, 0));
        AppRun.settle();
    }

    private static View find(View root, String yyyyMMdd) {
        Object time = root.getTag(R.id.time);
        if (time != null && yyyyMMdd.equals(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(time))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = find(((ViewGroup) root).getChildAt(i), yyyyMMdd);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent started;
        do {
            started = shadowOf(from).getNextStartedActivity();
        } while (started != null && !type.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void aDayPickedAtMidnightListsTheEventsStartingThatDay() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        Intent started = TravelGuideJobTest.openFromMore(main, R.string.more_item_event_calendar);
        EventCalendarActivity cal = Robolectric.buildActivity(EventCalendarActivity.class, started).setup().get();
        ListView list = cal.findViewById(R.id.eventList);
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 1));
        // today at 00:00:00 (as a server time of 12:00 once read as 00:00): today's 14:00 seminar
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        cal.presenter.filterEventsForDate(cal.currentPage, midnight.getTime(), false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("5G for SMEs Seminar", title(list, 0));
    }
}
