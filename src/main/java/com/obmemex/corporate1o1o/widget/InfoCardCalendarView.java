/*
 * Shows a calendar of four-week pages, each starting on a Sunday, inside a CircularPager. It
 * decorates the page in view with event markers, holiday colours and greyed past days. initView
 * must run first: it inflates the layout, wires the arrow buttons and gives the pager a
 * MonthPagerAdapter, whose bindView and positionView call fillCalendar with the page position as
 * an offset. fillCalendar stamps each cell with its date in milliseconds under R.id.time and a
 * CellHolder under R.id.holder. setEvents, setHolidaysView and markPastDays read those tags back
 * from currentView, which positionView sets.
 */
package com.obmemex.corporate1o1o.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.AppUtils;
import com.obmemex.corporate1o1o.helper.ClnEnv;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class InfoCardCalendarView extends FrameLayout implements View.OnClickListener {

    CircularPager pager;
    public View currentView;
    private View leftArrow;
    private View rightArrow;
    private int highlightColor;
    /**
     * True when ClnEnv reports the app language as Chinese. It is read in initView and
     * refreshCalendar, and it picks the month label format that fillCalendar writes on day-1
     * cells.
     */
    private boolean zhLocale;
    private Context context;
    /**
     * Shared by all pages; bindView clears its selection so that a refilled page starts with no
     * checked cell.
     */
    DayCellSelector cellSelector = new DayCellSelector();
    /**
     * Highest pager index at which the right arrow stays visible; setMaxIndex changes it.
     */
    private int maxIndex = 1000;
    private int defaultTextColor = Color.BLACK;
    public PgChangeListener pgChangeListener;
    private View.OnClickListener dayClickListener;
    /**
     * Reference date for markPastDays; while it is null, markPastDays does nothing.
     */
    private Date systemToday = null;

    /**
     * The constructors only store the context and inflate nothing, so pager and both arrows stay
     * null until initView runs.
     */
    public InfoCardCalendarView(Context context) {
        super(context);
        this.context = context;
    }

    public InfoCardCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public InfoCardCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    View.OnClickListener prevClickListener =  new CalendarPreviousClickListener(this);
    View.OnClickListener nextClickListener = new CalendarNextClickListener(this);

    /**
     * Caches the three child views of one day cell so that later passes avoid repeated
     * findViewById. It is kept on the cell under R.id.holder.
     */
    private static class CellHolder{

        ImageView eventImage;
        ImageView icon;
        TextView dayText;

        CellHolder(View v){
            icon=  (ImageView) v.findViewById(R.id.event_icon_info_car);
            dayText = (TextView)v.findViewById( R.id.day_of_month);
            eventImage = (ImageView) v.findViewById(R.id.imageEvent);
        }
    }

    /**
     * Keeps at most one checked cell: a click restores the previous cell's normal background and
     * gives the clicked cell the checked background.
     */
    class DayCellSelector implements View.OnClickListener{
        View selected;
        @Override
        public void onClick(View v) {
            v.setFocusable(true);
            SimpleDateFormat df= new SimpleDateFormat("EEE, dd MMM yyyy",Locale.ENGLISH);
            long d= (Long) v.getTag();

            if(selected!= null && selected!= v) selected.setBackgroundResource(R.drawable.bg_calendar_cell);
            selected=v;
            v.setBackgroundResource(R.drawable.bg_calendar_cell_checked);
        }
    }

    /**
     * Supplies CircularPager with three month views, each inflated once and refilled. The position
     * given to bindView and positionView becomes fillCalendar's offset in 28-day steps.
     */
    public class MonthPagerAdapter implements CircularPager.PagerAdapter{

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public View createView(ViewGroup container) {
            View month = View.inflate(getContext(), R.layout.cell_calendar_month_for_info_card, null);
            container.addView(month);
            return month;
        }


        @Override
        public void bindView(View view, int position) {
            Log.d("InfoCardCalendarViewHelper", "onUpdate: " + position);
            // A refilled view must not keep a checked cell, so the stale reference is dropped
            // before filling.
            cellSelector.selected = null;
            fillCalendar( (ViewGroup) view, position);
        }

        @Override
        public void positionView(View view, int position) {
            Log.d("InfoCardCalendarViewHelper", "setCurrentView: " + position);
            fillCalendar( (ViewGroup) view, position);
            // currentView is set before the listener is notified and before markPastDays runs,
            // because both of those, and the set* methods, read currentView.
            currentView = view;
            if(pgChangeListener!=null) pgChangeListener.onPageChanged(view, position);
            markPastDays();
        }
    }

    /**
     * Labels header children 0 to 6 as Sunday through Saturday, matching fillCalendar's
     * Sunday-first columns. Children that are not TextViews, and indexes past 6, are left
     * untouched.
     */
    private void setWeekdayLabels() {
        ViewGroup calendar_header = (ViewGroup) findViewById(R.id.calendar_header);
        for (int i = 0; i < calendar_header.getChildCount(); i++) {
            View child = calendar_header.getChildAt(i);
            if (child instanceof TextView) {
                if (i == 0) {
                    ((TextView) child).setText(R.string.sun);
                } else if (i == 1) {
                    ((TextView) child).setText(R.string.mon);
                } else if (i == 2) {
                    ((TextView) child).setText(R.string.tue);
                } else if (i == 3) {
                    ((TextView) child).setText(R.string.wed);
                } else if (i == 4) {
                    ((TextView) child).setText(R.string.thu);
                } else if (i == 5) {
                    ((TextView) child).setText(R.string.fri);
                } else if (i == 6) {
                    ((TextView) child).setText(R.string.sat);
                }
            }
        }
    }

    /**
     * The left arrow hides at pager index 0 or below; the right arrow hides at maxIndex or above.
     */
    private void updateArrowVisibility() {
        if(pager.getCurrent() <=0 ) leftArrow.setVisibility(View.INVISIBLE);
        else leftArrow.setVisibility(View.VISIBLE);

        if(pager.getCurrent()>= maxIndex) rightArrow.setVisibility(View.INVISIBLE);
        else rightArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Must be called once before any other method. Without it, pager, the arrows and the weekday
     * header are absent.
     */
    public void initView() {
        FrameLayout.inflate(getContext(), R.layout.widget_calendar, this);
        highlightColor = getResources().getColor(R.color.red);
        zhLocale = ClnEnv.getInstance(context).isAppZh();
        pager = (CircularPager) findViewById(R.id.calendar_content);
        pager.setAdapter(new MonthPagerAdapter());
        // With touch off, the arrows' onClick is how this class turns pages.
        pager.setTouchEnabled(false);

        leftArrow= findViewById(R.id.calendar_to_left);
        leftArrow.setVisibility(View.INVISIBLE);
        leftArrow.setOnClickListener( this );

        rightArrow= findViewById(R.id.calendar_to_right) ;
        rightArrow.setOnClickListener(this);
    }

    /**
     * Fills the cells row by row, advancing one day per cell. It resets every per-cell decoration
     * so that a refilled view keeps nothing from its previous page, which means event, holiday and
     * past-day marks must be reapplied after each fill.
     */
    void fillCalendar(ViewGroup month, int offset) {
        Log.d("InfoCardCalendarViewHelper", "=====fillCalendar offset: " + offset);
        // The calendar keeps the current time of day, so each cell's stamp is its date at that
        // time. Example: on a Wednesday DAY_OF_WEEK is 4, so the shift is 1 - 4 = -3 days back to
        // Sunday, and offset 2 adds 56 days, giving 53.
        Calendar currentDate = Calendar.getInstance();

        SimpleDateFormat ft= new SimpleDateFormat("yyyyMMdd");

        // start from the Sunday of the current week, four weeks per page
        currentDate.add(Calendar.DATE, 1 - currentDate.get(Calendar.DAY_OF_WEEK) + offset*28);
        // The cast requires the month view to be a LineSeparatedMonthLayout, as the inflated
        // layout provides.
        LineSeparatedMonthLayout realMonth = (LineSeparatedMonthLayout) month;
        // Resets the divider to (0,0), which LineSeparatedMonthLayout draws as no line. The first
        // of a month, if it falls on this page, overrides this below.
        realMonth.setMarkedCell(0, 0);

        for (int i = 0; i < month.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) month.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                int day = currentDate.get(Calendar.DAY_OF_MONTH);
                int dayOfWeek = currentDate.get(Calendar.DAY_OF_WEEK);
                View cell = row.getChildAt(j);
                TextView dateText = (TextView) cell.findViewById(R.id.day_of_month);
                dateText.setText(String.valueOf(day));
                dateText.setBackgroundResource(R.drawable.bg_calendar_cell);
                // The cell's millisecond stamp, read back by setEvents, markPastDays and
                // setHolidaysView.
                cell.setTag(R.id.time, currentDate.getTime().getTime());
                cell.setOnClickListener(dayClickListener);

                // The first of a month gets the divider mark and a month suffix: the short English
                // month name, or the month number followed by 月 in the Chinese locale.
                if (day == 1) {
                    ((LineSeparatedMonthLayout) month).setMarkedCell( i, j);
                    SimpleDateFormat df = new SimpleDateFormat(" MMM", Locale.ENGLISH);
                    if (zhLocale) {
                        df = new SimpleDateFormat("  M月", Locale.TRADITIONAL_CHINESE);
                    }
                    dateText.setText(String.valueOf(day) + df.format(currentDate.getTime()));
                }

                // Sundays get the highlight colour. Reassigning the colour here also undoes any
                // holiday colour from setHolidaysView.
                dateText.setTextColor( (dayOfWeek==Calendar.SUNDAY)? highlightColor: defaultTextColor );

                CellHolder holder= (CellHolder)cell.getTag(R.id.holder);
                if(holder == null){
                    holder= new CellHolder(cell);
                    cell.setTag(R.id.holder, holder);
                }
                // Event tags go back to false so that setEvents starts from a blank page.
                holder.eventImage.setTag(R.id.event_tag, false);
                holder.eventImage.setVisibility(View.GONE);
                holder.icon.setVisibility(View.INVISIBLE);
                holder.icon.setTag(R.id.event_first_day, false);
                cell.setTag(R.id.data_tag, null);
                cell.setTag(R.id.holder, holder);


                currentDate.add(Calendar.DATE, 1);
            }
        }
        realMonth.invalidate();
    }

    /**
     * Works in two passes. The first sets tags on cells inside each event's range and on each
     * event's start day; the second turns those tags into visibility. Tags only accumulate here,
     * since fillCalendar is what clears them. currentView must already be set by positionView. A
     * null array just reapplies the existing tags.
     */
    public void setEvents(EventCalendarItem[] events){
        ViewGroup currentView= (ViewGroup) getCurrentView();
        int viewRows = currentView.getChildCount();
        SimpleDateFormat df;
        df = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
        boolean marked = true;
        if( events !=null) {
            for(EventCalendarItem event: events) {

                long start = AppUtils.parseDate(event.getStart_time(), "yyyy-MM-dd").getTime();
                // One day, 86400000 ms, is added to the end so that cells on the end day still
                // fall below it.
                long end = AppUtils.parseDate(event.getEnd_time(), "yyyy-MM-dd").getTime() + 86400000L;
                String startDay = df.format(start);

                //first loop findCell
                for (int i = 0; i < viewRows; i++) {
                    ViewGroup row = (ViewGroup) currentView.getChildAt(i);
                    for (int j = 0; j < row.getChildCount(); j++) {
                        View cell = row.getChildAt(j);
                        Object time = cell.getTag(R.id.time);
                        CellHolder holder= (CellHolder) cell.getTag(R.id.holder);
                        if(time==null||holder==null) continue;

                        long cellTime= (long)time;
                        // Both comparisons are strict: a cell counts when its stamp lies after
                        // start and before end. When events overlap, the later event in the array
                        // ends up holding R.id.data_tag.
                        if (cellTime > start && cellTime < end) {
                            holder.eventImage.setTag(R.id.event_tag, marked);
                            cell.setTag(R.id.data_tag, event);
                        }
                        // The first-day icon is matched by yyyyMMdd day string rather than by
                        // time, so the cell's time of day cannot affect it.
                        if (startDay.equals(df.format(cellTime))) {
                            Log.d("InfoCardCalendarViewHelper", "initEvents first day true at: "+ startDay);
                            holder.icon.setTag(R.id.event_first_day, marked);
                        }
                    }
                }
            }
        }

        // Applies the tags to every cell, so marks from earlier calls that fillCalendar has not
        // cleared stay visible.
        for (int i = 0; i < viewRows; i++) {
            ViewGroup row = (ViewGroup) currentView.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View cell = row.getChildAt(j);
                CellHolder holder= (CellHolder) cell.getTag(R.id.holder);
                if(cell.getTag(R.id.time)==null||holder==null) continue;
                Object tag= holder.eventImage.getTag(R.id.event_tag);
                if(tag!=null&& (boolean)tag){
                    holder.eventImage.setVisibility(View.VISIBLE);
                }
                else holder.eventImage.setVisibility(View.GONE);

                tag= holder.icon.getTag(R.id.event_first_day);
                if(tag!=null&& (boolean)tag){
                    Log.d("InfoCardCalendarViewHelper", "initEvents set icon at row col: "+i+" , "+j);
                    holder.icon.setVisibility(View.VISIBLE);
                }
                else holder.icon.setVisibility(View.INVISIBLE);
            }
        }

    }


    /**
     * Reloads the locale and weekday labels, then drops the pager's views and sets a fresh adapter
     * so that every page is built again.
     */
    public void refreshCalendar(){
        zhLocale = ClnEnv.getInstance(context).isAppZh();
        setWeekdayLabels();
        this.pager.removeAllViews();
        this.pager.setAdapter(new MonthPagerAdapter());

    }

    // Greys out the day cells before the system date on the current page.
    public void markPastDays(){
        ViewGroup currentView= (ViewGroup) getCurrentView();
        if(currentView==null||systemToday==null )return;
        SimpleDateFormat df= new SimpleDateFormat("yyyyMMdd",Locale.ENGLISH);
        Calendar     mCurrentDate = Calendar.getInstance();
        mCurrentDate.setTime(systemToday);

        // The page's first cell gives its start date. Both dates are formatted and reparsed as
        // yyyyMMdd to drop the time of day before the difference is taken.
        ViewGroup week1= (ViewGroup) currentView.getChildAt(0);
        View dayCell = week1.getChildAt(0);
        Object date= dayCell.getTag(R.id.time);
        Date start= new Date((long)date );


        try {
            Date today = df.parse(df.format(systemToday));
            Date pageStart = df.parse(df.format(start));

            // Example: with systemToday nine days after the page start, diff is 9, so rows is 1
            // and columns is 2. Row 0 is greyed whole and so are the first two cells of row 1,
            // leaving the system date's own cell unmarked. A diff beyond the last row yields null
            // rows, which are skipped.
            int diff= (int) ((today.getTime()-pageStart.getTime()) / DateUtils.DAY_IN_MILLIS);
            // A system date before this page means no day on it is past.
            if(diff< 0) return;
            int rows= diff/ 7;
            int columns= diff % 7;
            for(int i= 0;  i<=rows; i++) {
                ViewGroup row = (ViewGroup) currentView.getChildAt(i);
                if(row!=null){
                    // Rows before the row of the system date are greyed whole.
                    for(int j= 0; j<(i < rows ? row.getChildCount() : columns); j++){
                        ((TextView) row.getChildAt(j).findViewById(R.id.day_of_month)).setBackgroundResource(R.drawable.bg_calendar_cell_grey);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    public View getCurrentView() {
        return currentView;
    }

    /**
     * Only the two arrows turn pages; any other id returns before the arrows are updated.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.calendar_to_left: pager.previous(); break;
            case R.id.calendar_to_right: pager.next(); break;
            default: return;
        }
        updateArrowVisibility();

    }

    public void setDayCellClickListener(View.OnClickListener listener) {
        this.dayClickListener= listener;
    }

    /**
     * Colours the day number for each yyMMdd holiday string that falls on the current page.
     * Example: a holiday 16 days after the page's first cell maps to row 16/7 = 2, column 16%7 =
     * 2. Offsets outside 0 to 27, the four-by-seven grid, are skipped, and unparseable strings are
     * logged and skipped. The next fillCalendar undoes the colour.
     */
    public void setHolidaysView(String[] holidaysArray) {
        if(holidaysArray==null) return;

        SimpleDateFormat format= new SimpleDateFormat("yyMMdd", Locale.TRADITIONAL_CHINESE);

        ViewGroup currentView= (ViewGroup) getCurrentView();
        ViewGroup week= (ViewGroup) currentView.getChildAt(0);
        if(week== null) return;
        ViewGroup cell= (ViewGroup) week.getChildAt(0);
        if(cell== null) return;
        Object data= cell.getTag(R.id.time);
        if(data== null) return;

        Date startDate=null, holiday=null;
        try {
            // Reparsing the formatted first cell strips its time of day so that diffs count whole
            // days.
            startDate= format.parse( format.format( new Date( (Long)data ) ));
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        for(String day: holidaysArray){
            try {
                 holiday = format.parse(day);
                int diff= (int) (( holiday.getTime()- startDate.getTime())/DateUtils.DAY_IN_MILLIS);
                if( diff < 0 || diff> 27 ) continue;
                int rows= diff/ 7;
                int columns= diff % 7;

                ViewGroup row = (ViewGroup) currentView.getChildAt(rows);
                if(row == null) continue;
                View dayCell = row.getChildAt(columns);
                if(dayCell == null) continue;
                CellHolder dayHolder = (CellHolder) dayCell.getTag(R.id.holder);
                if(dayHolder != null ) dayHolder.dayText.setTextColor(highlightColor);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    public void setMaxIndex(int max){
        this.maxIndex= max;
    }

    public void setPgChangeListener(PgChangeListener listener){
        this.pgChangeListener= listener;
    }

    public interface PgChangeListener{
        void onPageChanged(View monthView, int position);
    }

    /**
     * Sets the date markPastDays compares against. It takes effect on the next positionView or
     * markPastDays call.
     */
    public void setSystemToday(Date today){
        this.systemToday= today;
    }
}
