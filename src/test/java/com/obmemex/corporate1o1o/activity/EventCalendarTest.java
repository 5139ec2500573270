/*
 * Robolectric tests for the event calendar screen and for CalendarViewHelper, which draws a month
 * page. Screen tests start the app, open the calendar from More or from Home's calendar card, and
 * wait for the event list to fill. They then drive it with taps, simulated swipes and direct
 * presenter or callback calls. Helper tests inflate a bare month layout and call renderMonth
 * first. Only after that do they call markEvents, markHolidays, markAlarms, updateAlarmIcon or
 * highlightToday on the same offset, since the marks go onto the cells renderMonth laid out. Every
 * grid check goes through cell, which assumes rows of seven Sunday-first columns, and tests that
 * switch the default locale or time zone restore it in finally.
 */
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
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;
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
import java.util.TimeZone;

/** The event calendar, from More > Event Calendar and from a day on Home's calendar card. */
@RunWith(AppTestRunner.class)
public class EventCalendarTest {

    /**
     * Six-digit year-month-day form, used for holiday entries both in the stored preference and in
     * markHolidays arrays. It is only used for formatting.
     */
    private static final SimpleDateFormat YYMMDD = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);

    @Test
    public void moreCalendarShowsMonthSwipesAndOpensEventDetail() throws Exception {
        // The 20th of this month, moved to the 21st when it is a Sunday. The red checked below
        // then comes from the holiday list, not from how Sundays are drawn.
        Calendar holiday = Calendar.getInstance();
        holiday.set(Calendar.DAY_OF_MONTH, 20);
        if (holiday.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) holiday.set(Calendar.DAY_OF_MONTH, 21);
        // a stored holiday list with one unreadable entry, which the calendar skips
        ClnEnv.getInstance(RuntimeEnvironment.getApplication()).setPref("PREF_PUBLIC_HOLIDAY", "bad;" + YYMMDD.format(holiday.getTime()));
        MainActivity main = AppRun.launch(null).get();
        Intent started = TravelGuideTest.openFromMore(main, R.string.more_item_event_calendar);
        assertEquals(EventCalendarActivity.class.getName(), started.getComponent().getClassName());
        EventCalendarActivity cal = Robolectric.buildActivity(EventCalendarActivity.class, started).setup().get();
        ListView list = cal.findViewById(R.id.eventList);
        // The message reports the list size and the last alert text, so a failed load shows why.
        // The wait ends once exactly one event, today's, is listed.
        assertTrue("events listed: " + list.getAdapter().getCount() + ", last dialog: " + (ShadowAlertDialog.getLatestAlertDialog() == null
                ? null : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), AppRun.until(() -> list.getAdapter().getCount() == 1));
        Calendar today = Calendar.getInstance();
        TextView header = cal.findViewById(R.id.header_date);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(today.getTime()), header.getText().toString());
        // today's event (the stand-in's level-1 events only: no session) is listed and marked
        assertEquals("5G for SMEs Seminar", title(list, 0));
        // Today's cell carries the theme colour as a ColorDrawable background. It also shows the
        // event dot and star, because today's event starts on it.
        View todayCell = cell(cal.calendarView, today);
        assertEquals(cal.getResources().getColor(R.color.themePrimary), ((ColorDrawable) todayCell.getBackground()).getColor());
        assertEquals(View.VISIBLE, todayCell.findViewById(R.id.imageEvent).getVisibility());
        assertEquals(View.VISIBLE, todayCell.findViewById(R.id.eventIcon).getVisibility());
        assertEquals(Color.RED, ((TextView) cell(cal.calendarView, holiday).findViewById(R.id.day_of_month)).getCurrentTextColor());

        // swipe left: next month, where the workshop on the 10th is marked; tapping the 10th lists it
        swipe(cal.calendarPager, -1);
        // The 10th of next month, the day the workshop is on.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        next.set(Calendar.DAY_OF_MONTH, 10);
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(next.getTime()), header.getText().toString());
        // Waited on because the marks for a newly shown page appear only after that page's events
        // arrive.
        assertTrue(AppRun.until(() -> cell(cal.calendarView, next).findViewById(R.id.imageEvent).getVisibility() == View.VISIBLE));
        cell(cal.calendarView, next).performClick();
        AppRun.settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Cyber Security Workshop", title(list, 0));
        // A fresh row from getView is clicked, since the row view handles its own click. The
        // detail intent carries the event's id, a node type and the English title.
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
        // Today returns the pager to page 0 and lists today's event again.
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
        // find locates the card cell whose time tag formats to today's yyyyMMdd. Its click queues
        // intents, and open skips any that are not for the calendar.
        View hit = find(card, new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(today.getTime()));
        hit.performClick();
        EventCalendarActivity cal = open(main, EventCalendarActivity.class);
        ListView list = cal.findViewById(R.id.eventList);
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 1));
        assertEquals("5G for SMEs Seminar", title(list, 0));
        // The footer shows the picked day in full, here today.
        assertEquals(new SimpleDateFormat("EEE, dd MMMM yyyy", Locale.ENGLISH).format(today.getTime()),
                ((TextView) cal.findViewById(R.id.date_footer)).getText().toString());
    }

    /** CalendarViewHelper's month grid and markers on a page of next month. */
    @Test
    public void monthGridAndMarkers() throws Exception {
        // A bare Activity serves only as the inflation context. The month layout is filled by the
        // helper calls alone.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup month = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.cell_calendar_month_for_event_calendar, null);
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, 1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Offset 1 is next month. Nulls for the other arguments draw the grid with no data.
        CalendarViewHelper.renderMonth(month, null, 1, null, null, null);
        // the 1st sits in row 0 under its weekday, after grey days of the month before
        int lead = first.get(Calendar.DAY_OF_WEEK) - 1;
        assertEquals("1", text(month, 0, lead));
        // The grey cell just before the 1st is the last day of the month before, which is this
        // month, hence the maximum of Calendar.getInstance().
        if (lead > 0) assertEquals(String.valueOf(Calendar.getInstance().getActualMaximum(Calendar.DATE)), text(month, 0, lead - 1));
        // Rows needed, rounded up. A 31-day month starting on Saturday has lead 6, so (6 + 31 + 6)
        // / 7 = 6 rows. Starting on Sunday gives (0 + 31 + 6) / 7 = 5.
        int rows = (lead + first.getActualMaximum(Calendar.DATE) + 6) / 7;
        // The layout holds six week rows, and those past the month's last week must be GONE.
        for (int r = 0; r < 6; r++) assertEquals(r < rows ? View.VISIBLE : View.GONE, month.getChildAt(r).getVisibility());

        // an event over the 3rd-4th: both marked, the star on its first day only; days outside unmarked
        Calendar d3 = (Calendar) first.clone();
        d3.set(Calendar.DAY_OF_MONTH, 3);
        Calendar d4 = (Calendar) first.clone();
        d4.set(Calendar.DAY_OF_MONTH, 4);
        Calendar d5 = (Calendar) first.clone();
        d5.set(Calendar.DAY_OF_MONTH, 5);
        // The literal times in the two patterns give a span from 10:00 on the 3rd to 12:00 on the
        // 4th.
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
        // A Sunday 4th is left out, as Sundays are not held to black here. On any other weekday a
        // non-holiday day must be black.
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

    /** The grey days around a month: year-end neighbours' holidays, and no marks left from the month shown before. */
    @Test
    public void greyDaysShowTheirOwnMarksOnly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup month = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.cell_calendar_month_for_event_calendar, null);
        // January: a holiday on 31 December, a grey weekday before the 1st, is red
        int jan = offsetTo(Calendar.JANUARY, 1, Calendar.SUNDAY, Calendar.MONDAY);
        CalendarViewHelper.renderMonth(month, null, jan, null, null, null);
        Calendar dec31 = firstOf(jan);
        dec31.add(Calendar.DATE, -1);
        CalendarViewHelper.markHolidays(month, jan, new String[]{YYMMDD.format(dec31.getTime())});
        // 31 December's column is its own weekday minus one, in row 0 of January's grid.
        assertEquals(Color.RED, dayText(((ViewGroup) month.getChildAt(0)).getChildAt(dec31.get(Calendar.DAY_OF_WEEK) - 1)).getCurrentTextColor());
        // December: a holiday on 1 January, a grey day after the 31st, is red
        int dec = offsetTo(Calendar.DECEMBER, 31, Calendar.SATURDAY);
        CalendarViewHelper.renderMonth(month, null, dec, null, null, null);
        Calendar jan1 = firstOf(dec + 1);
        CalendarViewHelper.markHolidays(month, dec, new String[]{YYMMDD.format(jan1.getTime())});
        // The row of index lead + 31, the cell after the 31st. For example, a Monday 1 December
        // gives lead 1, index 32, row 4, and 1 January, a Thursday, is in column 4.
        int lastRow = (firstOf(dec).get(Calendar.DAY_OF_WEEK) - 1 + 31) / 7;
        assertEquals(Color.RED, dayText(((ViewGroup) month.getChildAt(lastRow)).getChildAt(jan1.get(Calendar.DAY_OF_WEEK) - 1)).getCurrentTextColor());

        // a 1st with an event that starts on it and highlighted as today, then a month in which
        // that cell is a grey day of the month before: neither the star nor the highlight stays
        int early = 0, late = 0;
        // Among offsets 0 to 11, early gets the month whose 1st falls earliest in the week and
        // late the one whose 1st falls latest. With strict comparisons, ties keep the lower
        // offset. In late's grid the cell of early's 1st lies before late's 1st, so it shows a
        // grey day of the month before.
        for (int i = 1; i < 12; i++) {
            if (firstOf(i).get(Calendar.DAY_OF_WEEK) < firstOf(early).get(Calendar.DAY_OF_WEEK)) early = i;
            if (firstOf(i).get(Calendar.DAY_OF_WEEK) > firstOf(late).get(Calendar.DAY_OF_WEEK)) late = i;
        }
        Calendar first = firstOf(early);
        CalendarViewHelper.renderMonth(month, null, early, null, null, null);
        EventCalendarItem event = new EventCalendarItem();
        event.setStart_time(new SimpleDateFormat("yyyy-MM-dd 10:00:00", Locale.ENGLISH).format(first.getTime()));
        // Start and end at the same moment make a one-day event on the 1st, which gets the star.
        event.setEnd_time(event.getStart_time());
        CalendarViewHelper.markEvents(month, early, new EventCalendarItem[]{event});
        CalendarViewHelper.highlightToday(month, first.getTime());
        View cell = cell(month, first);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.eventIcon).getVisibility());
        assertTrue(cell.getBackground() instanceof ColorDrawable);
        // The same cell view is reused across renders. Anything that renderMonth and an empty
        // markEvents leave uncleared would still show.
        CalendarViewHelper.renderMonth(month, null, late, null, null, null);
        CalendarViewHelper.markEvents(month, late, new EventCalendarItem[]{});
        assertEquals(View.GONE, cell.findViewById(R.id.eventIcon).getVisibility());
        assertEquals(null, cell.getBackground());
    }

    /** A device whose weeks start on Monday, with four days in the first: the grid stays Sunday-first. */
    @Test
    public void marksFindTheirDayUnderMondayFirstWeeks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup month = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.cell_calendar_month_for_event_calendar, null);
        Locale locale = Locale.getDefault();
        // The German calendar starts weeks on Monday and needs four days in the first week.
        // Calendar.getInstance below picks this up, while the grid stays Sunday-first.
        Locale.setDefault(Locale.GERMANY);
        try {
            // a month that begins on a Friday, Saturday or Sunday, whose first days make no week there
            int index = offsetTo(-1, 1, Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY);
            Calendar first = firstOf(index);
            CalendarViewHelper.renderMonth(month, null, index, null, null, null);
            int days = first.getActualMaximum(Calendar.DATE);
            // Every day of the month is made both a holiday and an alarm day, so a misplaced mark
            // leaves some day unmarked.
            String[] holidays = new String[days];
            java.util.List<EventCalendarItem> alarms = new java.util.ArrayList<>();
            for (int d = 1; d <= days; d++) {
                Calendar day = firstOf(index);
                day.set(Calendar.DAY_OF_MONTH, d);
                holidays[d - 1] = YYMMDD.format(day.getTime());
                alarms.add(alarm(day, true));
            }
            CalendarViewHelper.markHolidays(month, index, holidays);
            CalendarViewHelper.markAlarms(first.getTime(), month, index, alarms);
            // cell places days by the DAY_OF_WEEK constants, which do not depend on locale, so it
            // keeps the Sunday-first columns.
            for (int d = 1; d <= days; d++) {
                Calendar day = firstOf(index);
                day.set(Calendar.DAY_OF_MONTH, d);
                assertEquals("day " + d, Color.RED, dayText(cell(month, day)).getCurrentTextColor());
                assertEquals("day " + d, View.VISIBLE, cell(month, day).findViewById(R.id.imageAlarm).getVisibility());
            }
            // Clearing the 1st's bell checks that updateAlarmIcon reaches the same cell markAlarms
            // used.
            CalendarViewHelper.updateAlarmIcon(first.getTimeInMillis(), month, index, null);
            assertEquals(View.GONE, cell(month, first).findViewById(R.id.imageAlarm).getVisibility());
        } finally {
            // Restored even when an assert fails, so later tests do not run under German week
            // rules.
            Locale.setDefault(locale);
        }
    }

    /** A device whose weeks start on Monday: each month swiped to still has its 1st picked. */
    @Test
    public void swipedMonthsPickTheirFirstUnderMondayFirstWeeks() throws Exception {
        EventCalendarActivity cal = openCalendar();
        AppRun.settle();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // after the screens start, which set the default from their configuration
        try {
            // on to a month whose 1st, a Friday, Saturday or Sunday, begins no week there
            int page = 0;
            Calendar first;
            do {
                swipe(cal.calendarPager, -1);
                first = firstOf(++page);
                // Compared as yyMMdd, so the time of day held in selectedTime does not matter.
                assertEquals(YYMMDD.format(first.getTime()), YYMMDD.format(new java.util.Date(cal.selectedTime)));
            } while (first.get(Calendar.DAY_OF_WEEK) >= Calendar.MONDAY && first.get(Calendar.DAY_OF_WEEK) <= Calendar.THURSDAY);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The clocks go forward in the shown month: today is still highlighted on its own day. */
    @Test
    public void todayIsHighlightedOnItsDayAfterTheClocksGoForward() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup month = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.cell_calendar_month_for_event_calendar, null);
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York")); // forward on March's second Sunday
        try {
            // The first March at or after the current month; no weekday is excluded.
            int march = offsetTo(Calendar.MARCH, 1);
            CalendarViewHelper.renderMonth(month, null, march, null, null, null);
            // The 31st lies after the change, so midnight of the 1st to midnight of the 31st is 30
            // days less one hour. The highlighted cell must still be the 31st's.
            Calendar last = firstOf(march);
            last.set(Calendar.DAY_OF_MONTH, 31);
            CalendarViewHelper.highlightToday(month, last.getTime());
            assertTrue(cell(month, last).getBackground() instanceof ColorDrawable);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** The 1st of the month at this offset from now, as renderMonth counts months. */
    private static Calendar firstOf(int offset) {
        // Keeps the current time of day; only the month and day change. Adding the months before
        // setting the day means clamping cannot shift the month. For example, 31 January + 1 month
        // gives the last day of February, then its 1st.
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, offset);
        first.set(Calendar.DAY_OF_MONTH, 1);
        return first;
    }

    /** The first month offset from now that is the month of the year (-1: any) whose given day falls on none of the weekdays. */
    private static int offsetTo(int monthOfYear, int dayOfMonth, int... notOn) {
        // Tries offsets 0, 1, 2 and so on, and returns the first that qualifies. With a month
        // given, only that month's offsets can pass. The loop never returns if notOn holds all
        // seven weekdays.
        for (int i = 0; ; i++) {
            Calendar day = firstOf(i);
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            if (monthOfYear >= 0 && firstOf(i).get(Calendar.MONTH) != monthOfYear) continue;
            boolean excluded = false;
            // excluded becomes true when the day's weekday equals any listed one.
            for (int weekday : notOn) excluded |= day.get(Calendar.DAY_OF_WEEK) == weekday;
            if (!excluded) return i;
        }
    }

    private static TextView dayText(View cell) {
        return cell.findViewById(R.id.day_of_month);
    }

    @Test
    public void responseForAnotherPageLeavesTheShownPageAndItsRows() throws Exception {
        EventCalendarActivity cal = openCalendar();
        ListView list = cal.findViewById(R.id.eventList);
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 1));
        // the cached reply of next month's page, holding only that month's event, comes in late
        EventCalendarItem workshop = new EventCalendarItem();
        workshop.setTnid("5105");
        workshop.setTitle("Cyber Security Workshop");
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        workshop.setStart_time(new SimpleDateFormat("yyyy-MM-10 10:00:00", Locale.ENGLISH).format(next.getTime()));
        workshop.setEnd_time(new SimpleDateFormat("yyyy-MM-10 12:00:00", Locale.ENGLISH).format(next.getTime()));
        EventCalendarResponse nextPage = new EventCalendarResponse();
        nextPage.setEn(new EventCalendarItem[]{workshop});
        nextPage.setZh(new EventCalendarItem[]{workshop});
        // A success for page 1 delivered while page 0 is shown. Page 0's rows and their tap
        // targets must stay as they were.
        new EventCalendarCallback(cal, 1).onSuccess(nextPage);
        AppRun.settle();
        // today's row still opens today's event, and so do the rows listed anew when today is tapped again
        for (int i = 0; i < 2; i++) {
            assertEquals("5G for SMEs Seminar", title(list, 0));
            list.getAdapter().getView(0, null, list).performClick();
            assertEquals("5G for SMEs Seminar", shadowOf(cal).getNextStartedActivity().getStringExtra("eng_title"));
            cell(cal.calendarView, Calendar.getInstance()).performClick();
            AppRun.settle();
        }
    }

    /** Starts the app and opens Event Calendar from More, as a user does. */
    static EventCalendarActivity openCalendar() throws Exception {
        MainActivity main = AppRun.launch(null).get();
        return Robolectric.buildActivity(EventCalendarActivity.class,
                TravelGuideTest.openFromMore(main, R.string.more_item_event_calendar)).setup().get();
    }

    /**
     * A bare alarm item for one day, with only the yyyyMMdd time and the flag set.
     */
    private static EventCalendarItem alarm(Calendar day, boolean on) {
        EventCalendarItem item = new EventCalendarItem();
        item.setTime(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(day.getTime()));
        item.setAlarm(on);
        return item;
    }

    /**
     * Takes a row and a column in the week grid and returns the day number shown there.
     */
    private static String text(ViewGroup month, int row, int col) {
        return ((TextView) ((ViewGroup) month.getChildAt(row)).getChildAt(col).findViewById(R.id.day_of_month)).getText().toString();
    }

    /**
     * Maps a date to its cell on a page showing that date's month: the column of the 1st plus the
     * days since. For example, a Wednesday 1st (DAY_OF_WEEK 4, lead 3) puts the 10th at index 12,
     * which is row 1, column 5, a Friday.
     */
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
        // Down at the centre, five moves to 45% of the width away, then up 120 ms later. On a
        // 1080-pixel pager a left swipe runs from x 540 to 54. settle then lets the page change
        // finish.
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
        // Depth-first search, the root before its children, returning the first view whose
        // R.id.time tag formats to the date, or null. The tag must be a Date or a Number for
        // SimpleDateFormat.format(Object).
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
        // Drains queued starts until one targets type, discarding intents for other screens on the
        // way. An empty queue fails the assertNotNull.
        Intent started;
        do {
            started = shadowOf(from).getNextStartedActivity();
        } while (started != null && !type.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void aDayPickedAtMidnightListsTheEventsStartingThatDay() throws Exception {
        EventCalendarActivity cal = openCalendar();
        ListView list = cal.findViewById(R.id.eventList);
        assertTrue(AppRun.until(() -> list.getAdapter().getCount() == 1));
        // today at 00:00:00 (as a server time of 12:00 once read as 00:00): today's 14:00 seminar
        Calendar midnight = Calendar.getInstance();
        // Zeroing all four fields gives exactly 00:00:00.000 today. The seminar at 14:00 must
        // still be listed for that moment.
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Calls the presenter directly with the current page, bypassing cell taps. The list then
        // holds only the events it selects.
        cal.presenter.filterEventsForDate(cal.currentPage, midnight.getTime(), false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("5G for SMEs Seminar", title(list, 0));
    }
}
