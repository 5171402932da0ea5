/*
 * Two wheels side by side pick an hour of the day and a minute. setTime turns them to the values
 * of a Date, and getHour and getMinute read them back. In both directions the wheel's item index
 * is used directly as the hour or minute.
 */
package com.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.byl.testdate.widget.NumericWheelAdapter;
import com.byl.testdate.widget.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * An hour wheel (00-23, "时") beside a minute wheel (00-59, "分").
 */
public class TimePicker extends LinearLayout {

	private WheelView hourWheel;
	private WheelView minuteWheel;

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		hourWheel = new WheelView(context, null);
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hourWheel.setLabel("时");
		minuteWheel = new WheelView(context, null);
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setLabel("分");
		// Width 0 with weight 1 for each wheel splits the row's width equally between the two.
		addView(hourWheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		addView(minuteWheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	public void setCyclic(boolean cyclic) {
		hourWheel.setCyclic(cyclic);
		minuteWheel.setCyclic(cyclic);
	}

	/** Turns the wheels to the hour and minute of date. */
	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// HOUR_OF_DAY gives 0-23, used as the wheel position. For example, 14:05 selects hour item
		// 14 and minute item 5.
		hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
		minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
	}

	public int getHour() {
		return hourWheel.getCurrentItem();
	}

	public int getMinute() {
		return minuteWheel.getCurrentItem();
	}
}
