/*
 * Static helpers that fill and decorate a month grid of six week rows, each with seven day cells
 * and Sunday in column 0. renderMonth must run first for a month offset from the current one. It
 * gives every cell a CalendarCellHolder under R.id.holder and a timestamp under R.id.time, and
 * clears the event, first-day, alarm and holiday flags. markEvents, markHolidays and markAlarms
 * then set those flags as view tags and finish with refreshCellIndicators, which turns the tags
 * into icon visibility and day-text colour. The mark methods only set flags to true, so their
 * marks add up until the next renderMonth.
 */
package com.obmemex.corporate1o1o.helper;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CalendarViewHelper {
	/**
	 * Day-text colour for Sundays and for holiday-flagged cells; every other day uses
	 * weekdayColor.
	 */
	private static int sundayColor = Color.RED;
	private static int weekdayColor = Color.BLACK;
	/**
	 * Shared formatters: SimpleDateFormat is not thread-safe, so the methods using them belong on
	 * the UI thread, where the views they touch must be handled anyway. This one compares cells by
	 * calendar day.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.ENGLISH);
	/**
	 * yyyyMMdd form, used by markAlarms both to parse item times and to compare them with cell
	 * dates.
	 */
	private static SimpleDateFormat compactDateFormat = new SimpleDateFormat(
			"yyyyMMdd", Locale.ENGLISH);

	/**
	 * Finds the cell for timestamp by week row and weekday column, as gridCalendar counts them. It
	 * resets the cell's alarm flag, then sets it if any item in alarmDatesList is an alarm,
	 * whatever that item's date. The result goes to the icon at once rather than through
	 * refreshCellIndicators. The timestamp must fall in the rendered month, since WEEK_OF_MONTH
	 * counts within the timestamp's own month.
	 */
	public static void updateAlarmIcon(long timestamp,
			ViewGroup monthBlock, int index, List<EventCalendarItem> alarmDatesList) {

		Calendar date = gridCalendar();
		date.setTime(new Date(timestamp));

		// Example: a Tuesday in the third grid week gives week 2, day 2.
		int week = date.get(Calendar.WEEK_OF_MONTH) - 1;
		int day = date.get(Calendar.DAY_OF_WEEK) - 1;

		ViewGroup weekBlock = (ViewGroup) monthBlock.getChildAt(week);
		View cellView = weekBlock.getChildAt(day);

		CalendarCellHolder holder = (CalendarCellHolder) cellView
				.getTag(R.id.holder);
		holder.alarmIcon.setTag(R.id.alarm_tag, false);
		if(alarmDatesList != null){
			for(EventCalendarItem item:alarmDatesList){
				if(item.isAlarm()){
					holder.alarmIcon.setTag(R.id.alarm_tag,true);
				}
			}
		}

		Object tag = holder.alarmIcon.getTag(R.id.alarm_tag);
		if (tag != null && (boolean) tag) {
			holder.alarmIcon.setVisibility(View.VISIBLE);
		} else {
			holder.alarmIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets equal margins on all four sides of the event image: the checked size for the selected
	 * cell, the normal size otherwise. The cell must already hold a CalendarCellHolder, which
	 * renderMonth attaches.
	 */
	static void applyCellMargin(View cellView, boolean isChecked) {
		CalendarCellHolder holder = (CalendarCellHolder) cellView
				.getTag(R.id.holder);
		RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) holder.eventImage
				.getLayoutParams());

		int px = cellView.getContext().getResources()
				.getDimensionPixelSize(R.dimen.cell_normal_margin);

		if (isChecked) {
			px = cellView.getContext().getResources()
					.getDimensionPixelSize(R.dimen.cell_checked_margin);
		}

		lp.setMargins(px, px, px, px);
		holder.eventImage.setLayoutParams(lp);
	}

	/**
	 * Copies each flag tag into visibility for every rendered cell; cells with no time tag or
	 * holder have never been rendered and are skipped.
	 */
	private static void refreshCellIndicators(ViewGroup monthBlock) {
		int weeks = monthBlock.getChildCount();

		for (int i = 0; i < weeks; ++i) {
			ViewGroup weekBlock = (ViewGroup) monthBlock.getChildAt(i);

			for (int j = 0; j < weekBlock.getChildCount(); ++j) {
				View cellView = weekBlock.getChildAt(j);
				Object time = cellView.getTag(R.id.time);
				CalendarCellHolder holder = (CalendarCellHolder) cellView
						.getTag(R.id.holder);

				if (time == null || holder == null)
					continue;

				Object tag = holder.eventImage.getTag(R.id.event_tag);
				if (tag != null && (boolean) tag) {
					holder.eventImage.setVisibility(View.VISIBLE);
				} else {
					holder.eventImage.setVisibility(View.GONE);
				}

				tag = holder.eventFirstDayIcon.getTag(R.id.event_first_day);
				if (tag != null && (boolean) tag) {
					holder.eventFirstDayIcon.setVisibility(View.VISIBLE);
				} else {
					holder.eventFirstDayIcon.setVisibility(View.GONE);
				}

				tag = holder.alarmIcon.getTag(R.id.alarm_tag);
				if (tag != null && (boolean) tag) {
					holder.alarmIcon.setVisibility(View.VISIBLE);
				} else {
					holder.alarmIcon.setVisibility(View.GONE);
				}
				tag = holder.dayText.getTag(R.id.holiday_tag);
				// Only the holiday case changes the colour here; the Sunday or weekday colour
				// comes back when renderMonth clears the flag.
				if(tag != null && (boolean) tag)
				{
					holder.dayText.setTextColor(sundayColor);
				}
			}
		}
	}

	/**
	 * A calendar whose WEEK_OF_MONTH is the grid's row whatever the device's week rules: weeks
	 * start on Sunday, and the first week of a month may have a single day.
	 */
	public static Calendar gridCalendar() {
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.SUNDAY);
		calendar.setMinimalDaysInFirstWeek(1);
		return calendar;
	}

	/**
	 * week and day are 1-based, so (1, 1) is the top-left Sunday cell. The cell's own listener
	 * runs, so a current-month cell goes through CalendarCellClickListener and becomes checked.
	 */
	public static void performClickAt(ViewGroup monthBlock, int week, int day) {
		ViewGroup weekBlock = (ViewGroup) monthBlock.getChildAt(week - 1);
		View cellView = weekBlock.getChildAt(day - 1);
		cellView.callOnClick();
	}

	/**
	 * Flags event days in the month index months from now. Neighbouring-month cells in the grid
	 * are left alone because their yyyy-MM differs from the displayed one.
	 */
	public static void markEvents(ViewGroup monthBlock, int index,
			EventCalendarItem[] events) {
		// The displayed month is today's month shifted by index, matching renderMonth's
		// monthindex.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		cal.add(Calendar.MONTH, index);

		SimpleDateFormat yearMonthDateFormat = new SimpleDateFormat("yyyy-MM",
				Locale.ENGLISH);
		String currentYearMonth = yearMonthDateFormat.format(cal.getTime());

		for (EventCalendarItem event : events) {
			Date startDate = AppUtils.parseDate(event.getStart_time(),
					"yyyy-MM-dd");
			Date endDate = AppUtils.parseDate(event.getEnd_time(), "yyyy-MM-dd");

			long start = startDate.getTime();
			// Adding one day makes the end date inclusive: an event from the 3rd to the 5th covers
			// times after midnight of the 3rd and before midnight of the 6th.
			long end = endDate.getTime() + 1000 * 60 * 60 * 24;

			String eventStartDay = dateFormat.format(start);

			// cursor through all days
			int weeks = monthBlock.getChildCount();

			for (int i = 0; i < weeks; ++i) {
				ViewGroup weekBlock = (ViewGroup) monthBlock
						.getChildAt(i);

				for (int j = 0; j < weekBlock.getChildCount(); ++j) {
					View cellView = weekBlock.getChildAt(j);

					Object time = cellView.getTag(R.id.time);
					CalendarCellHolder holder = (CalendarCellHolder) cellView
							.getTag(R.id.holder);

					if (time == null || holder == null)
						continue;

					long ts = (long) time;
					Date date = new Date(ts);

					String yearMonth = yearMonthDateFormat.format(date);

					if (yearMonth.equals(currentYearMonth)) {

						if (ts > start && ts < end) {
							// mark

							holder.eventImage.setTag(R.id.event_tag, true);
						}

						// The first-day icon goes only on the cell whose yyyy-MM-dd matches the
						// event's start, so an event that began in an earlier month gets no
						// first-day icon in this one.
						String eventDay = dateFormat.format(ts);
						if (eventStartDay.equals(eventDay)) {
							holder.eventFirstDayIcon.setTag(
									R.id.event_first_day, true);
						}

					}
				}
			}
		}

		refreshCellIndicators(monthBlock);
	}

	/**
	 * Flags holiday cells from yyMMdd strings and skips strings that do not parse. Dates in the
	 * displayed month go straight to their grid cell. Dates in the previous or next month are
	 * flagged only if a leading or trailing cell shows that exact date.
	 */
	public static void markHolidays(ViewGroup monthBlock, int index,
			String[] dates) {
		if (dates == null)
			return;

		// This local yyMMdd format shadows the class field dateFormat inside this method and also
		// formats cell dates for the matches below; two-digit years are read within the window
		// SimpleDateFormat sets around the present.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd",
				Locale.TRADITIONAL_CHINESE);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH,index);
		for (String dateStr : dates) {
			Calendar date = gridCalendar();

			try {
				date.setTime(dateFormat.parse(dateStr));
			} catch (ParseException e) {
				e.printStackTrace();
				continue; // skip error parsed date string
			}

			int targetMonth = date.get(Calendar.MONTH);
			int currentMonth = cal.get(Calendar.MONTH);
			int dayOfWeek = date.get(Calendar.DAY_OF_WEEK) - 1;

			if(date.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && targetMonth == currentMonth)
			{
				ViewGroup weekBlock = (ViewGroup) monthBlock.getChildAt(date
						.get(Calendar.WEEK_OF_MONTH) - 1);
				View cellView = weekBlock.getChildAt(dayOfWeek);

				CalendarCellHolder holder = (CalendarCellHolder) cellView
						.getTag(R.id.holder);
				if(holder != null) {
					holder.dayText.setTag(R.id.holiday_tag,true);
				}
			}
			else
			{
				// lastCal is the last day of the month before the displayed one; its weekday tells
				// how many leading cells row 0 holds.
				Calendar lastCal = Calendar.getInstance();
				lastCal.add(Calendar.MONTH, index  - 1);
				lastCal.set(Calendar.DATE,lastCal.getActualMaximum(Calendar.DATE));
				int lastOffsetDay = lastCal.get(Calendar.DAY_OF_WEEK);

				// (currentMonth + 11) % 12 is the previous month, wrapping January (0) to December
				// (11). The year is not compared here, but the yyMMdd match below includes it.
				if(targetMonth == (currentMonth + 11) % 12) {

					// A previous month that ends on Saturday means the displayed month starts on
					// Sunday, so row 0 has no leading cells.
					if(Calendar.SATURDAY == lastOffsetDay){
						continue;
					}

					ViewGroup weekBlock = (ViewGroup) monthBlock.getChildAt(0);

					View cellView = weekBlock.getChildAt(dayOfWeek);
					if (cellView == null)
						continue;

					Object time = cellView.getTag(R.id.time);

					if (time == null)
						continue;

					Date d = new Date((Long) time);
					String str = dateFormat.format(d);

					// Row 0 at this column may hold a displayed-month day, so matching the cell's
					// own yyMMdd confirms it shows the holiday.
					if (dateStr.equals(str)) {
						CalendarCellHolder holder = (CalendarCellHolder) cellView
								.getTag(R.id.holder);

						if (holder == null)
							continue;

						holder.dayText.setTag(R.id.holiday_tag, true);
					}
				}
				else if(targetMonth == (currentMonth + 1) % 12)
				{
					// lastOffsetDay % 7 is the column of the displayed month's first day
					// (Saturday, 7, becomes column 0), so offset is the row holding trailing
					// cells: a first day in column 3 with 31 days gives (3 + 31) / 7 = row 4.
					int offset = (lastOffsetDay % 7 + cal.getActualMaximum(Calendar.DATE)) / 7;
					ViewGroup weekBlock = (ViewGroup) monthBlock.getChildAt(offset + 1 - 1);

					// When the month fills its last row, the row found holds no trailing cells or
					// lies outside the grid; the null checks and the yyMMdd match keep it
					// unflagged.
					if (weekBlock == null)
						continue;

					View cellView = weekBlock.getChildAt(dayOfWeek);

					if (cellView == null)
						continue;

					Object time = cellView.getTag(R.id.time);

					if (time == null)
						continue;

					Date d = new Date((Long) time);
					String str = dateFormat.format(d);

					if (dateStr.equals(str)) {
						CalendarCellHolder holder = (CalendarCellHolder) cellView
								.getTag(R.id.holder);

						if (holder == null)
							continue;

						holder.dayText.setTag(R.id.holiday_tag, true);
					}
				}

			}

		}

		refreshCellIndicators(monthBlock);
	}

	/**
	 * renderMonth must run first, since row 0 column 0 must carry a time tag. Both dates are cut
	 * to midnight via yyyyMMdd, so diff counts whole days, give or take a daylight-saving hour that
	 * the rounding absorbs: 10 days gives row 1, column 3. Dates before the first cell are ignored.
	 */
	public static void highlightToday(ViewGroup monthBlock, Date date) {
		if (monthBlock == null || date == null)
			return;

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd",
				Locale.ENGLISH);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		ViewGroup firstWeekBlock = (ViewGroup) monthBlock.getChildAt(0);
		View firstCell = firstWeekBlock.getChildAt(0);

		long firstTimestamp = (long) firstCell.getTag(R.id.time);
		Date firstCalDay = new Date(firstTimestamp);

		try {
			Date d1 = simpleDateFormat.parse(simpleDateFormat.format(date));
			Date d2 = simpleDateFormat
					.parse(simpleDateFormat.format(firstCalDay));

			long diff = d1.getTime() - d2.getTime();
			int daysInterval = (int) Math.round(diff / (1000d * 60 * 60 * 24));

			if (daysInterval >= 0) {

				int week = daysInterval / 7;
				int day = daysInterval % 7;
				ViewGroup weekBlock = (ViewGroup) monthBlock
						.getChildAt(week);

				// Intervals of 42 days or more point past the six rows and are ignored.
				if (weekBlock != null) {
					View cell = weekBlock.getChildAt(day);

					if (cell != null) {
						cell.setBackgroundResource(R.color.themePrimary);
					}
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds dates, listeners and cleared flags for the month monthindex months from now (0 is the
	 * current month, negative values go back). Leading cells of row 0 get the previous month's
	 * last days and clickLastMonthListener. Current-month cells share one
	 * CalendarCellClickListener wrapping clickThisMonthListener. Trailing cells get the next
	 * month's first days and clickNextMonthListener, and unused rows are hidden. The grid must
	 * have six rows of seven cells.
	 */
	public static void renderMonth(ViewGroup monthBlock, Date selectedDate,
			int monthindex, View.OnClickListener clickThisMonthListener,
			View.OnClickListener clickLastMonthListener,
			View.OnClickListener clickNextMonthListener) {

		// bind dates with cell

		Calendar cal = Calendar.getInstance();
		// cal keeps the current clock time, so every time tag written below carries that time of
		// day, not midnight.
		cal.setTime(new Date());
		cal.add(Calendar.MONTH, monthindex);
		cal.set(Calendar.DATE, 1);
		// Day 1 must be set before reading the weekday; its column (Sunday 0) is also the number
		// of leading cells.
		int weekDayOfMonthFirstDay = cal.get(Calendar.DAY_OF_WEEK) - 1;

		// render first week, fill the month last month dates
		if (weekDayOfMonthFirstDay > 0) {
			cal.add(Calendar.MONTH, -1);
			int maxDays = cal.getActualMaximum(Calendar.DATE);

			LinearLayout weekBlock = (LinearLayout) monthBlock.getChildAt(0);
			// Example: with the first day in column 3 and a 30-day previous month, row 0 shows 28,
			// 29 and 30.
			int dayIndex = maxDays - weekDayOfMonthFirstDay + 1;
			for (int i = 0; i < weekDayOfMonthFirstDay; ++i) {
				View cellView = weekBlock.getChildAt(i);

				CalendarCellHolder holder = (CalendarCellHolder) cellView
						.getTag(R.id.holder);
				if (holder == null) {
					holder = new CalendarCellHolder(cellView);
					cellView.setTag(R.id.holder, holder);
				}

				CalendarViewHelper.applyCellMargin(cellView, false);
				holder.eventImage.setTag(R.id.event_tag, false);
				holder.eventFirstDayIcon.setTag(R.id.event_first_day, false);
				holder.alarmIcon.setTag(R.id.alarm_tag,false);
				holder.alarmIcon.setVisibility(View.GONE);
				holder.dayText.setTag(R.id.holiday_tag,false);
				holder.dayText.setText(String.valueOf(dayIndex));
				cellView.setBackground(null);
				holder.dayText
						.setBackgroundResource(R.drawable.bg_calendar_cell_grey);

				cellView.setOnClickListener(clickLastMonthListener);
				cal.set(Calendar.DAY_OF_MONTH, dayIndex);

				cellView.setTag(R.id.time, cal.getTime().getTime());
				holder.dayText
						.setTextColor(cal.get(Calendar.DAY_OF_WEEK) == 1 ? sundayColor
								: weekdayColor);

				++dayIndex;
			}

			// Returns cal to day 1 of the displayed month before the main loop reuses it.
			cal.add(Calendar.MONTH, 1);
			cal.set(Calendar.DATE, 1);
		}

		Calendar todayCal = Calendar.getInstance();
		todayCal.setTime(new Date());

		int maxDays = cal.getActualMaximum(Calendar.DATE);

		// One wrapper per render, so the checked cell is tracked only among this render's cells.
		CalendarCellClickListener clickThisMonthListenerWrapper = new CalendarCellClickListener(
				clickThisMonthListener);

		LinearLayout weekBlock = (LinearLayout) monthBlock.getChildAt(0);
		int lastWeekIndex = 0;
		for (int i = 1; i <= maxDays; ++i) {

			int weekOrderInMonth = lastWeekIndex;
			// Day i sits at position w + i - 1, counted row by row: with w = 3, day 1 lands at row
			// 0 column 3 and day 5 at row 1 column 0.
			int index = (weekDayOfMonthFirstDay + i - 1) / 7;

			// week changed
			if (lastWeekIndex != index) {
				weekOrderInMonth = index;
				lastWeekIndex = index;
				weekBlock = (LinearLayout) monthBlock
						.getChildAt(weekOrderInMonth);

			}

			int dayOfWeek = (weekDayOfMonthFirstDay + i - 1) % 7;
			// A row hidden by an earlier, shorter month is shown again as soon as a day lands in
			// it.
			weekBlock.setVisibility(View.VISIBLE);
			View cellView = weekBlock.getChildAt(dayOfWeek);
			cellView.setOnClickListener(clickThisMonthListenerWrapper);
			cal.set(Calendar.DAY_OF_MONTH, i);

			cellView.setTag(R.id.time, cal.getTime().getTime());

			CalendarCellHolder holder = (CalendarCellHolder) cellView
					.getTag(R.id.holder);
			if (holder == null) {
				holder = new CalendarCellHolder(cellView);
				cellView.setTag(R.id.holder, holder);
			}

			CalendarViewHelper.applyCellMargin(cellView, false);
			holder.eventImage.setTag(R.id.event_tag, false);
			holder.dayText.setTag(R.id.holiday_tag,false);
			holder.dayText.setText(String.valueOf(i));
			holder.alarmIcon.setVisibility(View.GONE);
			holder.eventImage.setVisibility(View.GONE);
			holder.eventFirstDayIcon.setTag(R.id.event_first_day, false);
			holder.alarmIcon.setTag(R.id.alarm_tag, false);
			holder.eventFirstDayIcon.setVisibility(View.GONE);
			holder.dayText
					.setTextColor(cal.get(Calendar.DAY_OF_WEEK) == 1 ? sundayColor
							: weekdayColor);

			cellView.setBackground(null);

			// The selected date is matched by calendar day, ignoring clock time, and gets the
			// theme colour behind the whole cell.
			if (selectedDate != null
					&& dateFormat.format(selectedDate).equals(
							dateFormat.format(cal.getTime()))) {
				cellView.setBackgroundResource(R.color.themePrimary);
			}
			holder.dayText.setBackgroundResource(R.drawable.bg_calendar_cell);
		}

		// render last week, fill the rest dates of weeks
		int lastWeekDays = (weekDayOfMonthFirstDay + maxDays) % 7;
		// Trailing cells complete the last row: with w = 3 and 31 days, (3 + 31) % 7 = 6 leaves 1
		// cell in column 6. A remainder of 0 means the row is full and nothing is filled.
		lastWeekDays = lastWeekDays > 0 ? 7 - lastWeekDays : lastWeekDays;
		if (lastWeekDays > 0 && lastWeekDays < 7) {
			// A fresh calendar counts monthindex + 1 from now to reach the next month.
			cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, monthindex + 1);
			cal.set(Calendar.DATE, 1);

			int dateIndex = 1;

			for (int i = 7 - lastWeekDays; i < 7; ++i) {

				// weekBlock is still the last row reached by the day loop.
				View cellView = weekBlock.getChildAt(i);
				CalendarCellHolder holder = (CalendarCellHolder) cellView
						.getTag(R.id.holder);
				if (holder == null) {
					holder = new CalendarCellHolder(cellView);
					cellView.setTag(R.id.holder, holder);
				}

				CalendarViewHelper.applyCellMargin(cellView, false);
				holder.dayText.setTag(R.id.holiday_tag,false);
				holder.eventImage.setTag(R.id.event_tag, false);
				holder.eventFirstDayIcon.setTag(R.id.event_first_day, false);
				holder.alarmIcon.setTag(R.id.alarm_tag,false);
				holder.alarmIcon.setVisibility(View.GONE);
				cal.set(Calendar.DATE, dateIndex);
				cellView.setTag(R.id.time, cal.getTime().getTime());
				holder.dayText.setText(String.valueOf(dateIndex++));
				cellView.setOnClickListener(clickNextMonthListener);
				cellView.setBackgroundResource(R.drawable.bg_calendar_cell_grey);
				holder.dayText
						.setTextColor(cal.get(Calendar.DAY_OF_WEEK) == 1 ? sundayColor
								: weekdayColor);
			}
		}

		// hide rest weeks
		for (int i = lastWeekIndex + 1; i < 6; ++i) {
			// Rows after the last used one are hidden; indices up to 5 assume six rows.
			View tmp = monthBlock.getChildAt(i);
			tmp.setVisibility(View.GONE);
		}

	}

	/**
	 * Flags alarm cells of the displayed month from items whose time is yyyyMMdd and isAlarm is
	 * true, skipping unparseable times and other months. The cell is found by week row and weekday
	 * column, and its own date must match the item's time. alarmDatesList must not be null, since
	 * it is iterated directly.
	 */
	public static void markAlarms(Date date, ViewGroup monthBlock,
			int monthIndex, List<EventCalendarItem> alarmDatesList) {

		Calendar currentyMonthCal = Calendar.getInstance();
		currentyMonthCal.setTime(new Date());
		currentyMonthCal.add(Calendar.MONTH, monthIndex);

		for(EventCalendarItem item:alarmDatesList)
		{
			Calendar tmp = gridCalendar();

			try {
				tmp.setTime(compactDateFormat.parse(item.getTime()));
			} catch (ParseException e) {
				e.printStackTrace();
				continue; // skip error parsed date string
			}


			if(tmp.get(Calendar.YEAR) == currentyMonthCal.get(Calendar.YEAR) && tmp.get(Calendar.MONTH) == currentyMonthCal.get(Calendar.MONTH))
			{
				int week = tmp.get(Calendar.WEEK_OF_MONTH) -1;
				int day = tmp.get(Calendar.DAY_OF_WEEK) - 1;

				ViewGroup weekBlock = (ViewGroup) monthBlock
						.getChildAt(week);
				View cellView = weekBlock.getChildAt(day);

				CalendarCellHolder holder = (CalendarCellHolder) cellView
						.getTag(R.id.holder);

				Object time = cellView.getTag(R.id.time);
				// Formatting the cell's date back to yyyyMMdd makes the match ignore the clock
				// time in the tag.
				String dateStr = compactDateFormat.format(new Date((Long)time));

				if(item.isAlarm()&&dateStr.equals(item.getTime())
						)
				{
					holder.alarmIcon.setTag(R.id.alarm_tag,true);
				}
			}
		}

		refreshCellIndicators(monthBlock);
	}

	/**
	 * Forwards each click to the delegate, then moves the checked look (checked background and
	 * margin) from the previous cell to the clicked one; clicking the checked cell again reapplies
	 * it.
	 */
	private static class CalendarCellClickListener implements
			View.OnClickListener {
		View.OnClickListener delegateListener;
		/**
		 * Null until the first click on this render's cells.
		 */
		View currentCheckedView;

		CalendarCellClickListener(View.OnClickListener listener) {
			this.delegateListener = listener;
		}

		@Override
		public void onClick(View v) {
			if (this.delegateListener != null)
				this.delegateListener.onClick(v);

			if (v != currentCheckedView) {

				// The previous cell gets its normal background and margin back.
				if (currentCheckedView != null) {
					CalendarCellHolder oldHolder = (CalendarCellHolder) currentCheckedView
							.getTag(R.id.holder);
					oldHolder.dayText
							.setBackgroundResource(R.drawable.bg_calendar_cell);
					applyCellMargin(currentCheckedView, false);
				}

				currentCheckedView = v;
			} else {

				if (currentCheckedView == null)
					return;
			}

			CalendarCellHolder holder = (CalendarCellHolder) currentCheckedView
					.getTag(R.id.holder);
			applyCellMargin(currentCheckedView, true);
			holder.dayText
					.setBackgroundResource(R.drawable.bg_calendar_cell_checked);
		}
	}

	/**
	 * Caches a cell's child views so lookups run once per cell. renderMonth stores it under
	 * R.id.holder, and the flag tags live on these child views.
	 */
	private static class CalendarCellHolder {
		ImageView alarmIcon;
		TextView dayText;
		ImageView eventImage;
		ImageView eventFirstDayIcon;

		CalendarCellHolder(View cellView) {
			alarmIcon = (ImageView) cellView.findViewById(R.id.imageAlarm);
			dayText = (TextView) cellView.findViewById(R.id.day_of_month);
			eventImage = (ImageView) cellView.findViewById(R.id.imageEvent);
			eventFirstDayIcon = (ImageView) cellView
					.findViewById(R.id.eventIcon);
		}
	}

}
