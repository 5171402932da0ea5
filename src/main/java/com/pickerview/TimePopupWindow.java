package com.pickerview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calvivan.R;
import com.timepicker.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A popup (R.layout.pw_time) with hour and minute wheels and cancel / confirm buttons, sliding in
 * from the bottom (style timepopwindow_anim_style). Confirm hands the chosen time to the
 * OnTimeSelectListener and closes it; cancel or a touch outside just closes it.
 */
public class TimePopupWindow extends PopupWindow {

	/** Which wheels the popup shows. */
	public enum Type {
		HOURS_MINS
	}

	/**
	 * @param date the day of the last setTime (or of showAtLocation) at the chosen hour and minute,
	 *            seconds 0
	 * @param time the chosen time as "HH:mm", e.g. "07:30"
	 * @param timeCode the same as a number, hour * 100 + minute, e.g. 730
	 */
	public interface OnTimeSelectListener {
		void onTimeSelect(Date date, String time, int timeCode);
	}

	private TimePicker timePicker;
	private OnTimeSelectListener onTimeSelectListener;
	private Date baseDate = new Date();

	public TimePopupWindow(Context context, Type type) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
		timePicker = (TimePicker) view.findViewById(R.id.dialogtimePicker);
		view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onTimeSelectListener != null) {
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(baseDate);
					calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
					calendar.set(Calendar.MINUTE, timePicker.getMinute());
					calendar.set(Calendar.SECOND, 0);
					calendar.set(Calendar.MILLISECOND, 0);
					Date date = calendar.getTime();
					onTimeSelectListener.onTimeSelect(date,
							new SimpleDateFormat("HH:mm").format(date),
							timePicker.getHour() * 100 + timePicker.getMinute());
				}
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.timepopwindow_anim_style);
	}

	public void setCyclic(boolean cyclic) {
		timePicker.setCyclic(cyclic);
	}

	public void setTime(Date date) {
		baseDate = date;
		timePicker.setTime(date);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.onTimeSelectListener = listener;
	}

	/** Shows the popup with the wheels turned to date. */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		setTime(date);
		super.showAtLocation(parent, gravity, x, y);
	}
}
