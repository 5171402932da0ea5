package com.utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A month calendar: a row of weekday names (Sunday first) over a grid of 6 rows x 7 columns of
 * day cells. The grid starts on the Sunday on or before the 1st of the shown month, so it also
 * shows the last days of the previous month and the first days of the next one (in grey).
 * Months are 1-12. Dates are "yyyy-MM-dd".
 */
public class KCalendar extends LinearLayout {

	/** A tap on a day cell: its grid row (0-5) and column (0-6, 0 Sunday) and its date. */
	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	/** The shown month changed (lastMonth, nextMonth, showCalendar). */
	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	private static final int ROWS = 6;
	private static final int COLS = 7;
	private static final String[] WEEK_TITLES = { "日", "一", "二", "三", "四", "五", "六" };

	private int calendarYear;
	private int calendarMonth;
	private TextView[][] cells = new TextView[ROWS][COLS];
	private String[][] cellDates = new String[ROWS][COLS];
	/** Backgrounds set by setCalendarDayBgColor, kept across month changes. */
	private Map<String, Integer> dayBgColors = new HashMap<String, Integer>();
	/** Marked dates and their background (0: the text is drawn in the mark colour only). */
	private Map<String, Integer> marks = new HashMap<String, Integer>();
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		int cellHeight = DensityUtil.dip2px(context, 40);

		LinearLayout titleRow = new LinearLayout(context);
		for (int col = 0; col < COLS; col++) {
			TextView title = new TextView(context);
			title.setGravity(Gravity.CENTER);
			title.setText(WEEK_TITLES[col]);
			title.setTextColor(Color.parseColor("#666666"));
			titleRow.addView(title, new LayoutParams(0, DensityUtil.dip2px(context, 30), 1));
		}
		addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		for (int row = 0; row < ROWS; row++) {
			LinearLayout rowLayout = new LinearLayout(context);
			for (int col = 0; col < COLS; col++) {
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				final int r = row;
				final int c = col;
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onCalendarClickListener != null) {
							onCalendarClickListener.onCalendarClick(r, c, cellDates[r][c]);
						}
					}
				});
				cells[row][col] = cell;
				rowLayout.addView(cell, new LayoutParams(0, cellHeight, 1));
			}
			addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		Calendar now = Calendar.getInstance();
		calendarYear = now.get(Calendar.YEAR);
		calendarMonth = now.get(Calendar.MONTH) + 1;
		drawMonth();
	}

	private static String formatDate(Calendar c) {
		return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR),
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/** Fills the grid for calendarYear/calendarMonth. */
	private void drawMonth() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(calendarYear, calendarMonth - 1, 1);
		c.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - c.get(Calendar.DAY_OF_WEEK));
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				TextView cell = cells[row][col];
				String date = formatDate(c);
				cellDates[row][col] = date;
				cell.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
				boolean inMonth = c.get(Calendar.MONTH) + 1 == calendarMonth;
				if (!inMonth) {
					cell.setTextColor(Color.parseColor("#BBBBBB"));
				} else if (marks.containsKey(date)) {
					cell.setTextColor(Color.parseColor("#F08519"));
				} else {
					cell.setTextColor(Color.parseColor("#333333"));
				}
				Integer bg = dayBgColors.get(date);
				if (bg == null && marks.containsKey(date) && marks.get(date) != 0) {
					bg = marks.get(date);
				}
				if (bg != null) {
					cell.setBackgroundResource(bg);
				} else {
					cell.setBackgroundResource(0);
				}
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/**
	 * Shows the month month (1-12) of year year.
	 */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		drawMonth();
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	/** Shows the month before the shown one. */
	public void lastMonth() {
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
	}

	/** Shows the month after the shown one. */
	public void nextMonth() {
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
	}

	/**
	 * Gives the day date ("yyyy-MM-dd") the background resource bgResId, here and whenever its
	 * month is shown again, until removeAllBgColor.
	 */
	public void setCalendarDayBgColor(String date, int bgResId) {
		dayBgColors.put(date, bgResId);
		drawMonth();
	}

	/** Takes away every background set by setCalendarDayBgColor. */
	public void removeAllBgColor() {
		dayBgColors.clear();
		drawMonth();
	}

	/**
	 * Marks the days dates ("yyyy-MM-dd"): their number is drawn in the mark colour, and with
	 * the background resource bgResId unless it is 0.
	 */
	public void addMarks(List<String> dates, int bgResId) {
		for (String date : dates) {
			marks.put(date, bgResId);
		}
		drawMonth();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		this.onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		this.onCalendarDateChangedListener = listener;
	}
}
