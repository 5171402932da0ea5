package com.cf.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * A month calendar: a row of week-day names over a 6 x 7 grid of days, starting on Sunday. Days of
 * the neighbouring months fill the first and last rows in grey. Tapping a day reports it through
 * OnItemClickListener; the shown month moves with clickLeftMonth() / clickRightMonth().
 */
public class CalendarView extends View {

	/**
	 * Called on each tapped day. downDate is the tapped day (at 00:00). With select-more off the
	 * start and end dates are that day too; with it on, the first tap gives the start (end null)
	 * and the second the end, earlier date first.
	 */
	public interface OnItemClickListener {
		void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
	}

	private static final String[] WEEK_TEXT = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int ROWS = 6;
	private static final int COLUMNS = 7;

	// First day of the shown month, at 00:00.
	private Calendar curMonth;
	// The 42 days of the grid, first cell first.
	private Date[] cellDates = new Date[ROWS * COLUMNS];

	private boolean selectMore = false;
	private Date selectedStartDate;
	private Date selectedEndDate;
	private Date downDate;
	private int downIndex = -1;
	private OnItemClickListener onItemClickListener;

	private Paint textPaint;
	private Paint selectedPaint;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		curMonth = Calendar.getInstance();
		clearTime(curMonth);
		curMonth.set(Calendar.DAY_OF_MONTH, 1);
		fillCells();

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint.setColor(Color.parseColor("#5fc0e8"));
	}

	private static void clearTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	// Lays the shown month into the grid: the days before the 1st come from the previous month.
	private void fillCells() {
		Calendar c = (Calendar) curMonth.clone();
		c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		for (int i = 0; i < cellDates.length; i++) {
			cellDates[i] = c.getTime();
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * With true, taps pick a start and then an end date; with false each tap picks one day.
	 */
	public void setSelectMore(boolean selectMore) {
		this.selectMore = selectMore;
	}

	/**
	 * The shown month as "year-month", for example "2015-7".
	 */
	public String getYearAndmonth() {
		return curMonth.get(Calendar.YEAR) + "-" + (curMonth.get(Calendar.MONTH) + 1);
	}

	/**
	 * Shows the previous month and returns it in the getYearAndmonth() form.
	 */
	public String clickLeftMonth() {
		curMonth.add(Calendar.MONTH, -1);
		fillCells();
		invalidate();
		return getYearAndmonth();
	}

	/**
	 * Shows the next month and returns it in the getYearAndmonth() form.
	 */
	public String clickRightMonth() {
		curMonth.add(Calendar.MONTH, 1);
		fillCells();
		invalidate();
		return getYearAndmonth();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = (int) (320 * getResources().getDisplayMetrics().density);
		}
		// The week-day row and the six rows of days are each three quarters of a column wide.
		int wantHeight = (ROWS + 1) * (width / COLUMNS) * 3 / 4;
		setMeasuredDimension(width, resolveSize(wantHeight, heightMeasureSpec));
	}

	private float rowHeight() {
		return getHeight() / (float) (ROWS + 1);
	}

	private float columnWidth() {
		return getWidth() / (float) COLUMNS;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float colW = columnWidth();
		float rowH = rowHeight();
		textPaint.setTextSize(rowH * 0.4f);
		float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;

		textPaint.setColor(Color.GRAY);
		for (int i = 0; i < COLUMNS; i++) {
			canvas.drawText(WEEK_TEXT[i], colW * i + colW / 2, rowH / 2 - textOffset, textPaint);
		}

		Calendar today = Calendar.getInstance();
		clearTime(today);
		Calendar cell = Calendar.getInstance();
		for (int i = 0; i < cellDates.length; i++) {
			float left = colW * (i % COLUMNS);
			float top = rowH * (i / COLUMNS + 1);
			cell.setTime(cellDates[i]);
			if (isSelected(cellDates[i])) {
				canvas.drawRect(left, top, left + colW, top + rowH, selectedPaint);
			}
			if (cell.get(Calendar.MONTH) != curMonth.get(Calendar.MONTH)) {
				textPaint.setColor(Color.LTGRAY);
			} else if (cellDates[i].equals(today.getTime())) {
				textPaint.setColor(Color.RED);
			} else {
				textPaint.setColor(Color.BLACK);
			}
			canvas.drawText(String.valueOf(cell.get(Calendar.DAY_OF_MONTH)), left + colW / 2, top + rowH / 2
					- textOffset, textPaint);
		}
	}

	private boolean isSelected(Date date) {
		if (selectedStartDate == null) {
			return false;
		}
		if (selectedEndDate == null) {
			return date.equals(selectedStartDate);
		}
		return !date.before(selectedStartDate) && !date.after(selectedEndDate);
	}

	// Grid cell under a point, or -1 on the week-day row or outside the view.
	private int cellIndexAt(float x, float y) {
		if (getWidth() == 0 || getHeight() == 0) {
			return -1;
		}
		int column = (int) (x / columnWidth());
		int row = (int) (y / rowHeight()) - 1;
		if (row < 0 || row >= ROWS || column < 0 || column >= COLUMNS) {
			return -1;
		}
		return row * COLUMNS + column;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downIndex = cellIndexAt(event.getX(), event.getY());
			return true;
		case MotionEvent.ACTION_UP:
			// A day counts as tapped when the finger goes down and up on the same cell.
			int upIndex = cellIndexAt(event.getX(), event.getY());
			if (upIndex != -1 && upIndex == downIndex) {
				selectDay(cellDates[upIndex]);
			}
			downIndex = -1;
			return true;
		case MotionEvent.ACTION_CANCEL:
			downIndex = -1;
			return true;
		default:
			return true;
		}
	}

	private void selectDay(Date day) {
		downDate = day;
		if (!selectMore) {
			selectedStartDate = day;
			selectedEndDate = day;
		} else if (selectedStartDate == null || selectedEndDate != null) {
			// First tap of a range (or a new range after a finished one).
			selectedStartDate = day;
			selectedEndDate = null;
		} else if (day.before(selectedStartDate)) {
			selectedEndDate = selectedStartDate;
			selectedStartDate = day;
		} else {
			selectedEndDate = day;
		}
		invalidate();
		if (onItemClickListener != null) {
			onItemClickListener.OnItemClick(selectedStartDate, selectedEndDate, downDate);
		}
	}
}
