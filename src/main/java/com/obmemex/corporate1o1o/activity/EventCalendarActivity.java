/*
 * Shows a month calendar in a CircularPager, with the selected day's events listed below it, and
 * lets the user switch an alarm on or off for each event. The presenters answer through the view
 * callbacks here. showCachedCalendar marks events on the current page and selects a day,
 * showFilteredEvents fills the list, showLastUpdated sets today's date, showDayEvents refreshes
 * the alarm marks, and the showAlertItem and showEventDetail pair toggles and confirms an alarm. A
 * DAY_CLICK_TIME extra opens the calendar on that day's month and day. Alarm broadcasts are
 * received only between onResume and onPause.
 */
package com.obmemex.corporate1o1o.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.data.DataSourceImpl;
import com.obmemex.corporate1o1o.helper.AppUtils;
import com.obmemex.corporate1o1o.helper.CalendarViewHelper;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.DialogHelper;
import com.obmemex.corporate1o1o.helper.ErrMsgHelper;
import com.obmemex.corporate1o1o.helper.LoadingHelper;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;
import com.obmemex.corporate1o1o.helper.objects.EventCalendarResponse;
import com.obmemex.corporate1o1o.helper.objects.LoginResponse;
import com.obmemex.corporate1o1o.presenter.EventCalendarPresenter;
import com.obmemex.corporate1o1o.presenter.PublicHolidaysPresenter;
import com.obmemex.corporate1o1o.service.AlarmIntentService;
import com.obmemex.corporate1o1o.service.AlarmMsgReceiver;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;
import com.obmemex.corporate1o1o.widget.CircularPager;
import com.obmemex.corporate1o1o.widget.EventCalendarItemLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventCalendarActivity extends LiveChatBaseActivity implements View.OnClickListener,
        EventCalendarPresenter.EventCalendarView, PublicHolidaysPresenter.PublicHolidaysView {

    private BroadcastReceiver broadcastReceiver;
    List<EventCalendarItem> calendarItems;
    private EventCalendarItem[] englishEvents;
    private EventCalendarItem[] chineseEvents;
    /**
     * In onCreate these formats and datePattern are replaced by Traditional Chinese patterns when
     * the app language is Chinese.
     */
    SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
    SimpleDateFormat dayFormat = new SimpleDateFormat("EEE, dd MMMM yyyy", Locale.ENGLISH);
    View calendarView;
    TextView headerDateView;
    TextView footerDateView;
    EventAdapter adapter;
    ListView eventList;
    CircularPager calendarPager;
    /**
     * The date the presenter supplies through showLastUpdated. Until it arrives, every use falls
     * back to the device's current date.
     */
    Date systemToday;
    ClnEnv env;
    EventCalendarPresenter presenter;
    /**
     * Time in millis from the DAY_CLICK_TIME extra. 0 means no day was passed in, and the calendar
     * opens on today. The Today button resets it to 0.
     */
    long dayClickTime;
    /**
     * Both are set by setDisplayDate. monthOffset is the number of months from the current month
     * to the day passed in, and dayOfMonth is that day's number.
     */
    int monthOffset;
    int dayOfMonth;
    private List<EventCalendarItem> currentEvents;
    int currentPage = 0;
    /**
     * The page view and page offset that showCachedCalendar last accepted. showDayEvents draws
     * alarm marks on this page.
     */
    private View pageView;
    private int pageIndex;
    /**
     * The selected day in millis. getView compares it with today to decide if an event is past,
     * and the alarm button stores it as the alarm's date.
     */
    long selectedTime;

    String[] dayMarkers;
    private String datePattern = "yyyy-MM-dd";

    @Override
    protected void onSettingsChanged() {
        // The presenter's cacheResponse is called with null before the calendar is reloaded for
        // the page currently shown.
        presenter.cacheResponse(1000, null);
        presenter.loadEventCalendar(EventCalendarActivity.class.getSimpleName(), currentPage, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_calendar);
        setChatScreenId("CPCS_APP_EVENT");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.title);
        title.setText(getString(R.string.eventCalendar));

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        env = ClnEnv.getInstance(this);
        presenter = new EventCalendarPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(this)), this);

        // The progress indicator stays up until showLastUpdated or showError calls updateProgress.
        LoadingHelper.getInstance(this).showDefaultProgress(this);
        presenter.loadEvents();
        presenter.loadDefaultRange();

        Intent intent = getIntent();
        dayClickTime = intent.getLongExtra("DAY_CLICK_TIME", 0);
        ClnEnv clnEnv = ClnEnv.getInstance(this);
        if(clnEnv.isAppZh()){
            monthFormat = new SimpleDateFormat("yyyy年MM月", Locale.TRADITIONAL_CHINESE);
            dayFormat = new SimpleDateFormat("EEEE, yyyy年MM月dd日", Locale.TRADITIONAL_CHINESE);
            datePattern = "yyyy年MM月dd日";
        }

        headerDateView = (TextView) findViewById(R.id.header_date);
        footerDateView = (TextView) findViewById(R.id.date_footer);
        findViewById(R.id.today).setOnClickListener(this);

        eventList = (ListView) findViewById(R.id.eventList);
        adapter = new EventAdapter();
        eventList.setAdapter(adapter);

        calendarPager = (CircularPager) findViewById(R.id.calendar_content);
        // setDisplayDate must run before setStartIndex, because it computes monthOffset. The start
        // index must also be set before setAdapter, so the pager opens on that month.
        if (dayClickTime != 0) {
            setDisplayDate(dayClickTime);
            calendarPager.setStartIndex(monthOffset);
        }
        calendarPager.setAdapter(pageAdapter);
        // Page offsets are limited to -6 through +24, on the same month scale as monthOffset.
        calendarPager.setOffsetRange(-6, +24);

        PublicHolidaysPresenter holidaysPresenter = new PublicHolidaysPresenter(DataSourceImpl.getInstance(ClnEnv.getInstance(this)), this);
        // Holiday markers are requested for the fixed year 2017 and arrive through onHolidays.
        holidaysPresenter.fetchHolidays(2017);
    }

    /**
     * Returns the entries of items whose tnid also appears in filterItems, keeping the order of
     * items. The break stops the same item from being added twice when filterItems repeats a tnid.
     * If either list is null, the result is an empty list.
     */
    private ArrayList<EventCalendarItem> filterItemsByTnid(List<EventCalendarItem> filterItems, List<EventCalendarItem> items) {
        ArrayList<EventCalendarItem> filteredItems = new ArrayList<>();
        if (filterItems != null && items != null) {
            for (EventCalendarItem item : items) {
                for (EventCalendarItem listItem : filterItems) {
                    if (listItem.getTnid().equals(item.getTnid())) {
                        filteredItems.add(item);
                        break;
                    }
                }
            }
        }
        return  filteredItems;
    }

    final void loadEventList(int page) {
        // The cached "EventList" is handed to an EventCalendarCallback, which is told which page
        // asked for it.
        DataSourceImpl.getInstance(ClnEnv.getInstance(this)).loadCachedList("EventList", null, new EventCalendarCallback(this, page));
    }

    @Override
    public void onHolidays(String[] markers) {
        // The markers are kept even when they are null. Only a non-null array is drawn onto the
        // current page.
        this.dayMarkers = markers;
        if (markers != null) {
            CalendarViewHelper.markHolidays((ViewGroup) calendarView, currentPage, markers);
        }
    }

    @Override
    public void showAlertItem(EventCalendarItem alertItem){
        if (alertItem != null) {
            EventCalendarItem existingAlert = alertItem;
            // existingAlert is the same object as alertItem, so the caller's item is changed in
            // place: its alarm flag is flipped and then saved.
            existingAlert.setAlarm(!existingAlert.isAlarm());
            presenter.saveAlertItem(existingAlert);
        }
    }

    @Override
    public void showDayEvents(int page, List<EventCalendarItem> list) {
        // Page 2 draws alarm marks on the page last accepted by showCachedCalendar, for the events
        // in currentEvents. Page 1 updates the alarm icon of the selected day on calendarView, for
        // the events in calendarItems. Any other page value is ignored.
        if (page == 2) {
            ArrayList<EventCalendarItem> filteredItems = filterItemsByTnid(currentEvents, list);
            CalendarViewHelper.markAlarms(systemToday, (ViewGroup) pageView, pageIndex, filteredItems);
        } else if (page == 1) {
            ArrayList<EventCalendarItem> filteredItems = filterItemsByTnid(calendarItems, list);
            CalendarViewHelper.updateAlarmIcon(selectedTime, (ViewGroup) calendarView, currentPage, filteredItems);
        }
    }

    @Override
    public void showEventDetail(EventCalendarItem eventItem) {
        // The selected day's events are reloaded so the list picks up the changed alarm. isAlarm
        // has already been flipped by showAlertItem, so true means an alarm was just added.
        presenter.loadEventsOnDate(selectedTime);
        int stringId;
        if (eventItem.isAlarm()) {
            AnalyticsTracker.logSelectContent(this, "calendar", "alarm", String.format("Add Alarm - [%s]", eventItem.getTnid()));
            stringId = R.string.added_alarm;
        } else {
            AnalyticsTracker.logSelectContent(this, "calendar", "alarm", String.format("Delete Alarm - [%s]", eventItem.getTnid()));
            stringId = R.string.deleted_alarm;
        }
        DialogHelper.showMessage(this, getString(stringId));
    }

    @Override
    public void showError(String message) {
        LoadingHelper.getInstance(this).updateProgress();
        ErrMsgHelper.showErrorMessage(EventCalendarActivity.this, message);
    }

    @Override
    public void showEventList(ArrayList<EventCalendarItem> events) {

    }

    @Override
    public void showLastUpdated(Date lastUpdate) {
        Log.d("Event calendar", "****setSystemToday()**** ");
        LoadingHelper.getInstance(this).updateProgress();
        this.systemToday = lastUpdate;
        CalendarViewHelper.highlightToday((ViewGroup) calendarView, systemToday);
        // Today is selected automatically only on the first page when no day was passed in. The
        // cell is found by WEEK_OF_MONTH for the row and DAY_OF_WEEK for the column, where Sunday
        // is 1. A Wednesday in the month's third week gives row 3 and column 4.
        if (dayClickTime == 0 && currentPage == 0) {
            Calendar calendar = CalendarViewHelper.gridCalendar();
            calendar.setTime(systemToday != null ? this.systemToday : new Date());
            int row = calendar.get(Calendar.WEEK_OF_MONTH);
            int col = calendar.get(Calendar.DAY_OF_WEEK);
            // selectedTime is set before the click, so the list's past-event check and the alarm
            // date use the day being clicked.
            selectedTime = calendar.getTime().getTime();
            CalendarViewHelper.performClickAt((ViewGroup) calendarView, row, col);
        }
    }

    @Override
    public void showFilteredEvents(List<EventCalendarItem> filteredEvents) {
        // The list shows this list directly. getCount treats null as empty.
        this.calendarItems = filteredEvents;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showCachedCalendar(int pageType, EventCalendarResponse calendarEvents) {
        Log.d("Event calendar", "****showPeriodEvents()**** ");

        // englishEvents and chineseEvents always hold the English and Chinese arrays, while
        // currentEvents follows the app language. EventItemHolder indexes all three with the same
        // position, so the en and zh arrays must have the same length and order.
        EventCalendarItem[] items = calendarEvents.getEn();
        if (env.isAppZh()) {
            items = calendarEvents.getZh();
        }

        // The page's tag holds its page offset. pageType is compared with it below.
        pageView = pageViews.get(currentPage);
        pageIndex = (Integer) pageView.getTag();

        // Responses for a page other than the one currently shown are dropped, before they
        // replace the arrays that the shown page's rows read.
        if (pageIndex != pageType) {
            return;
        }

        currentEvents = Arrays.asList(items);
        englishEvents = calendarEvents.getEn();
        chineseEvents = calendarEvents.getZh();

        CalendarViewHelper.markEvents((ViewGroup) pageView, pageType, items);

        Calendar calendar;
        // When a day was passed in, that day is selected. The calendar is moved monthOffset months
        // from CalendarViewHelper.gridCalendar() and set to dayOfMonth, so a day two months ahead
        // on the 15th gives +2 months and day 15.
        if (dayClickTime != 0) {
            calendar = CalendarViewHelper.gridCalendar();
            calendar.add(Calendar.MONTH, monthOffset);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            presenter.filterEventsForDate(currentPage, calendar.getTime(), env.isAppZh());
        } else{
            // On pages other than page 0, the first day of the page's month is selected. This
            // branch returns early, after doing the same select, click and fetch as the shared
            // steps at the end.
            if (pageType != 0) {
                calendar = CalendarViewHelper.gridCalendar();
                calendar.add(Calendar.MONTH, pageType);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                presenter.filterEventsForDate(currentPage, calendar.getTime(), env.isAppZh());    
                int row = calendar.get(Calendar.WEEK_OF_MONTH);
                int col = calendar.get(Calendar.DAY_OF_WEEK);
                selectedTime = calendar.getTime().getTime();
                CalendarViewHelper.performClickAt((ViewGroup) calendarView, row, col);
                presenter.fetchEventCalendar();
                return;
            }
            
            calendar = CalendarViewHelper.gridCalendar();
            // On page 0 with no day passed in, today is selected, using the device date if
            // systemToday has not arrived yet.
            calendar.setTime(systemToday != null ? this.systemToday : new Date());
            presenter.filterEventsForDate(currentPage, systemToday != null ? this.systemToday : new Date(), env.isAppZh());    
        }

        int row = calendar.get(Calendar.WEEK_OF_MONTH);
        int col = calendar.get(Calendar.DAY_OF_WEEK);
        selectedTime = calendar.getTime().getTime();
        CalendarViewHelper.performClickAt((ViewGroup) calendarView, row, col);
        presenter.fetchEventCalendar();
    }

    /**
     * Months are counted with the device clock, since the local systemToday hides the field. If
     * today is in November and the clicked day is in February of the next year, then with
     * zero-based months the result is 1*12 + (1 - 10) = 3.
     */
    private void setDisplayDate(long dayClickTime) {
        Calendar month = Calendar.getInstance();
        Calendar systemToday = Calendar.getInstance();
        month.setTimeInMillis(dayClickTime);
        int year = month.get(Calendar.YEAR) - systemToday.get(Calendar.YEAR);
        monthOffset = year * 12 + (month.get(Calendar.MONTH) - systemToday.get(Calendar.MONTH));
        dayOfMonth = month.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Shows calendarItems. Each row's view holds an EventItemHolder in its tag, so recycled views
     * skip the findViewById lookups.
     */
    private class EventAdapter extends BaseAdapter {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

        @Override
        public int getCount() {
            // calendarItems is null until the first showFilteredEvents, and the list is empty
            // until then.
            return calendarItems == null ? 0 : calendarItems.size();
        }

        @Override
        public EventCalendarItem getItem(int position) {
            return calendarItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(EventCalendarActivity.this)
                        .inflate(R.layout.adapter_calendar_event, parent, false);
                view.setTag(new EventItemHolder(view));
            } else {
                view = convertView;
            }
            EventItemHolder holder = (EventItemHolder) view.getTag();

            // Start and end times arrive as "yyyy-MM-dd HH:mm:ss" and are shown as dates only, in
            // the pattern chosen for the app language.
            String formatStartTime = AppUtils.convertDateFormat(getItem(position).getStart_time(), "yyyy-MM-dd HH:mm:ss", datePattern);
            String formatEntTime = AppUtils.convertDateFormat(getItem(position).getEnd_time(), "yyyy-MM-dd HH:mm:ss", datePattern);
            holder.timeView.setText(formatStartTime+" -- "+formatEntTime);
            holder.locationView.setText("@" + getItem(position).getLocation());
            holder.titleView.setText(getItem(position).getTitle());
            holder.item = getItem(position);
            // Index of the row's event in the en/zh arrays, which hold every event of the response.
            // Matched by tnid: the rows may be filtered from a newer copy of the same response.
            holder.position = -1;
            // The loop does not stop at a match, so if a tnid is repeated the last index wins. If
            // the tnid is not found, position stays -1.
            for (int i = 0; i < currentEvents.size(); i++) {
                if (currentEvents.get(i).getTnid().equals(holder.item.getTnid())) {
                    holder.position = i;
                }
            }
            holder.itemLayout.hideButton();

            // Both days are formatted as yyyyMMdd and parsed as integers, so number order equals
            // date order. If the selected day is today or earlier, the event counts as past and
            // its alarm button is not allowed.
            boolean pastEvent = Integer.parseInt(dateFormat.format(new Date(selectedTime))) <= Integer.parseInt(dateFormat.format(systemToday != null ? systemToday : new Date()));
            holder.itemLayout.setAllowShowButton(!pastEvent);

            return view;
        }
    }

    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // The new task replaces the current one, so MainActivity is left as the only screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // When the calendar was opened with INTENT_ACTIVIY set to the main-screen or
        // event-calendar value, Back goes to a new MainActivity instead of the previous screen.
        if (getIntent().getExtras() != null) {
            String action = getIntent().getExtras().getString("INTENT_ACTIVIY");
            if ("INTENT_ACTIVIY_MAIN".equals(action) || "INTENT_ACTIVIY_EVENT_CALENDAR".equals(action)) {
                openMainActivity();
                return;
            }
        }

        super.onBackPressed();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View v) {
        // Jumps back to today. dayClickTime is cleared so the today path in showLastUpdated and
        // showCachedCalendar applies. The pager is rebuilt from start index 0, and the presenter
        // is asked to publish the last-updated date again.
        if (v.getId() == R.id.today) {
            Date date = systemToday != null ? systemToday : new Date();
            selectedTime = date.getTime();
            dayClickTime = 0;
            calendarPager.removeAllViews();
            calendarPager.setStartIndex(0);
            calendarPager.setAdapter(pageAdapter);
            presenter.publishLastUpdated();
        }
    }

    /**
     * Field initializers run before onCreate, so pageAdapter and the day listener exist by the
     * time onCreate sets the adapter. pageViews maps page offsets to page views, and
     * showCachedCalendar reads the entry for currentPage.
     */
    Map<Integer, View> pageViews = new HashMap<>();
    CircularPager.PagerAdapter pageAdapter = new EventCalendarPagerAdapter(this);
    View.OnClickListener dayClickListener = new CalendarDayClickListener(this);

    private class EventItemHolder implements View.OnClickListener {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        TextView timeView;
        TextView locationView;
        TextView titleView;
        EventCalendarItemLayout itemLayout;
        EventCalendarItem item;
        /**
         * Index of the row's event in englishEvents and chineseEvents, which getView looks up by
         * tnid.
         */
        public int position;

        EventItemHolder(View rootView) {
            timeView = (TextView) rootView.findViewById(R.id.eventTime);
            titleView = (TextView) rootView.findViewById(R.id.eventTitle);
            locationView = (TextView) rootView.findViewById(R.id.event_location);
            itemLayout = (EventCalendarItemLayout) rootView;
            itemLayout.setOnButtonClickListener(this);
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on the action button builds an alarm for this event. A tap anywhere else on
            // the row opens the event's detail screen.
            if (v.getTag() != null && "ACTION_BUTTON_TAG".equalsIgnoreCase(v.getTag().toString())) {
                ClnEnv clnEnv = ClnEnv.getInstance(EventCalendarActivity.this);
                LoginResponse loginResponse = clnEnv.getSession();
                // Without a session, mrt becomes "" and level becomes "1".
                item.setMrt(loginResponse != null ? loginResponse.getMrt() : "");
                item.setTime(dateFormat.format(new Date(selectedTime)));
                // setAlertId is called only after mrt and the selected day's date are set on the
                // item. findAlertItem then looks up that id.
                item.setAlertId();
                item.setLevel(loginResponse != null ? loginResponse.getLevel() : "1");
                // The alarm gets the title and location in both languages, read from the English
                // and Chinese arrays at the same position.
                item.setTitle_en(englishEvents[position].getTitle());
                item.setLocation_en(englishEvents[position].getLocation());
                item.setTitle_zh(chineseEvents[position].getTitle());
                item.setLocation_zh(chineseEvents[position].getLocation());

                presenter.findAlertItem(item.getAlertId(), item);
                itemLayout.hideButton();
            } else {
                Intent intent = new Intent(EventCalendarActivity.this, PromotionDetailActivity.class);
                intent.putExtra("promotion_id", item.getTnid());
                intent.putExtra("node_type", "EventCalendar");
                intent.putExtra("eng_title", englishEvents[position].getTitle());
                startActivity(intent);
                AnalyticsTracker.trackScreen(EventCalendarActivity.this, "Promotion Detail Screen (From Event & Calendar)");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is registered on each resume and unregistered in onPause, so only one is
        // registered while the screen is in front.
        registerAlarmReceiver();

        Intent alarmIntent = new Intent(this, AlarmIntentService.class);
        alarmIntent.putExtra("INTENT_ACTIVIY", "INTENT_ACTIVIY_EVENT_CALENDAR");
        // AlarmIntentService is started on every resume and told, through INTENT_ACTIVIY, that the
        // event calendar is the caller.
        startService(alarmIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(broadcastReceiver);
    }

    protected void registerAlarmReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        broadcastReceiver = new AlarmMsgReceiver(this);
        intentFilter.addAction("com.obmemex.corporate1o1o.INTENT_ACTION_ALARM");
        registerReceiver(broadcastReceiver, intentFilter);
    }
}
