/*
 * Lets the user create or edit a time-window reminder of clock type 2 or 3 by choosing a start and
 * end time, a repeat interval of 0.5 to 2 hours, weekdays and weekly repeat. onCreate runs
 * init_data, init_view and GetInstanceStatus in that order, because the last one writes into the
 * views and maps that the first two create. Every click goes through onClick to showView, which
 * toggles the shared selected map, sets timing or opens the time picker. On save, saveOrNo expands
 * the window into reminder times. Then a group row and one row per selected day and time go into
 * the ClockReminderGroup and ClockReminder tables, a hex command is sent through
 * HealthSportActivity.btUtil, and the edited state is returned as the activity result.
 */
package bellalia.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivan.HealthSportActivity;
import com.calvivan.R;
import com.pickerview.TimePopupWindow;
import com.galdeno.DBUtil;
import com.norsavo.ToggleButton;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;

import bellalia.bean.ClockInstanceState;
import bellalia.utils.GeneratID;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class AddTimeClockActivity extends Activity implements View.OnClickListener {

	private ImageView btn_back;
	private TextView btn_save; // 保存
	private TextView title; // 标题栏
	private TextView firstClock;// 提醒设置第一个闹钟（开始时间）
	private TextView secondClock; // 第二个闹钟（结束时间）
	private TextView firstTimeClock; // 第一个时间
	private TextView secondTimeClock; // 第二个时间
	private RelativeLayout sunday; // 星期日
	private RelativeLayout monday; // 星期一
	private RelativeLayout tuesday;
	private RelativeLayout wednesday;
	private RelativeLayout thursday;
	private RelativeLayout friday;
	private RelativeLayout saturday;
	private ImageView sundaySelected; // 选中标志（√）
	private ImageView mondaySelected;
	private ImageView tuesdaySelected;
	private ImageView wednesdaySelected;
	private ImageView thursdaySelected;
	private ImageView fridaySelected;
	private ImageView saturdaySelected;
	private ToggleButton weekRepeat; // 每周重复设置
	private RadioButton timing05; // 提醒间隔（0.5）
	private RadioButton timing1; // 提醒间隔（1）
	private RadioButton timing15; // 提醒间隔（1.5）
	private RadioButton timing2; // 提醒间隔（2）
	private RelativeLayout settime1; // 布局1
	private RelativeLayout settime2; // 布局2
	/**
	 * Keys 0 to 6 are Sunday to Saturday as picked in the UI, and key 7 holds the weekly repeat
	 * flag. init_data fills every key with false, and later code only puts true or false, so get
	 * never returns null for these keys.
	 */
	private HashMap<Integer, Boolean> selected; // 标识每个星期被选中状态
	/**
	 * Keys 0 to 6 only, each filled with 0 in init_data. save sets 1 for each selected day, and
	 * insert_ClockReminder writes rows only for keys that hold 1.
	 */
	private HashMap<Integer, Integer> weekCodes; // 日期编码（1-选中，0-未选中）
	/**
	 * Filled by saveOrNo together with times, index for index. Each entry is a reminder point as
	 * HHMM digits, so 09:30 becomes 930.
	 */
	private List<Integer> timeCodes; // 时间编码
	/**
	 * Holds the same points as timeCodes, but as HH:mm text such as "09:30".
	 */
	private List<String> times;
	/**
	 * Read from the launching intent's "type" extra. It decides between insert and update on save
	 * and is sent back in the result.
	 */
	private int type; // 标识状态（0-新增，1-修改）
	private AlarmManager alarmManager;

	/**
	 * Holds the last picked time while the picker is in use. save rebuilds it as "start-end", for
	 * example "08:00-10:00".
	 */
	private String time; // 提醒时间段（A-B）
	private String firstTime; // 第一个提醒时间（A）
	private String secondTime; // 第二个提醒时间（B）
	/**
	 * Reminder interval in hours, set to 0.5, 1, 1.5 or 2 by the radio buttons and multiplied by
	 * 60 wherever minutes are needed.
	 */
	private double timing;
	/**
	 * Concatenated day characters, one per selected day in Sunday-to-Saturday order. init_Instance
	 * reads them back with contains.
	 */
	private String duration;
	private int isOpened; // 标识是否打开
	private int isWeekRepeat; // 是否每周重复
	private int clockType; // 闹钟类型
	private int reminded; // 是否已经提醒
	private String requestCode; // 识别不同闹钟的标志
	private String uid; // 用户id

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public AlertDialog setTimeDialog;

	private DBUtil dbUtil;

	private Calendar mCalendar;

	private String clockId;
	private String clockGroupId;

	private TimePopupWindow pwTime;// 时间选择
	/**
	 * Set to 0 while the start time is edited and 1 while the end time is edited. The picker
	 * callbacks read it to know which label and field to fill.
	 */
	private int set;// 点击闹钟设置时间

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature can only be requested before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		setContentView(R.layout.zeng_addtimeclock);
		MyApplication.getInstance().addActivity(AddTimeClockActivity.this);

		init_data();
		init_view();
		GetInstanceStatus();
	}

	private void init_data() {
		dbUtil = new DBUtil(AddTimeClockActivity.this);

		sp = AddTimeClockActivity.this.getSharedPreferences("familysave_phone",
				MODE_PRIVATE);
		editor = sp.edit();
		// An empty string is used when no UID is stored. The value becomes the remark that scopes
		// every query and insert to this user.
		uid = sp.getString("UID", "");

		mCalendar = Calendar.getInstance();
		time = "";
		firstTime = "";
		secondTime = "";
		duration = "";
		// These defaults match the first radio choice (0.5 hours) and an enabled reminder.
		timing = 0.5;
		isOpened = 1;
		requestCode = "";
		timeCodes = new ArrayList<Integer>();
		times = new ArrayList<String>();

		selected = new HashMap<Integer, Boolean>();
		// Creates eight entries: 0 to 6 for the days and 7 for weekly repeat.
		for (int i = 0; i <= 7; i++) {
			selected.put(i, false);
		}

		weekCodes = new HashMap<Integer, Integer>();
		for (int i = 0; i < 7; i++) {
			weekCodes.put(i, 0);
		}
	}

	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.addTimeClockActivity_back);
		btn_back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.addTimeClockActivity_title);
		firstClock = (TextView) findViewById(R.id.addTimeClockActivity_FirstTime);
		secondClock = (TextView) findViewById(R.id.addTimeClockActivity_SecondTime);
		firstTimeClock = (TextView) findViewById(R.id.addTimeClockActivity_FirstTimeClock);
		secondTimeClock = (TextView) findViewById(R.id.addTimeClockActivity_SecondTimeClock);

		sunday = (RelativeLayout) findViewById(R.id.addTimeClockActivity_sunday);
		monday = (RelativeLayout) findViewById(R.id.addTimeClockActivity_monday);
		tuesday = (RelativeLayout) findViewById(R.id.addTimeClockActivity_tuesday);
		wednesday = (RelativeLayout) findViewById(R.id.addTimeClockActivity_wednesday);
		thursday = (RelativeLayout) findViewById(R.id.addTimeClockActivity_thursday);
		friday = (RelativeLayout) findViewById(R.id.addTimeClockActivity_friday);
		saturday = (RelativeLayout) findViewById(R.id.addTimeClockActivity_saturday);
		sundaySelected = (ImageView) findViewById(R.id.addTimeClockActivity_sundaySelected);
		mondaySelected = (ImageView) findViewById(R.id.addTimeClockActivity_mondaySelected);
		tuesdaySelected = (ImageView) findViewById(R.id.addTimeClockActivity_tuesdaySelected);
		wednesdaySelected = (ImageView) findViewById(R.id.addTimeClockActivity_wednesdaySelected);
		thursdaySelected = (ImageView) findViewById(R.id.addTimeClockActivity_thursdaySelected);
		fridaySelected = (ImageView) findViewById(R.id.addTimeClockActivity_fridaySelected);
		saturdaySelected = (ImageView) findViewById(R.id.addTimeClockActivity_saturdaySelected);

		timing05 = (RadioButton) findViewById(R.id.addTimeClockActivity_05);
		timing1 = (RadioButton) findViewById(R.id.addTimeClockActivity_1);
		timing15 = (RadioButton) findViewById(R.id.addTimeClockActivity_15);
		timing2 = (RadioButton) findViewById(R.id.addTimeClockActivity_2);
		settime1 = (RelativeLayout) findViewById(R.id.addTimeClockActivity_SetFirstTime);
		settime2 = (RelativeLayout) findViewById(R.id.addTimeClockActivity_SetSecondTime);

		sunday.setOnClickListener(this);
		monday.setOnClickListener(this);
		tuesday.setOnClickListener(this);
		wednesday.setOnClickListener(this);
		thursday.setOnClickListener(this);
		friday.setOnClickListener(this);
		saturday.setOnClickListener(this);
		timing05.setOnClickListener(this);
		timing1.setOnClickListener(this);
		timing15.setOnClickListener(this);
		timing2.setOnClickListener(this);
		// 开始时间
		settime1.setOnClickListener(this);
		// 结束时间
		settime2.setOnClickListener(this);

		weekRepeat = (ToggleButton) findViewById(R.id.addTimeClockActivity_weekRepeat);
		// The toggle only changes when at least one day is selected. With no day picked the
		// request is ignored and key 7 keeps its value.
		weekRepeat.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				boolean canRepeat = false;
				for (int i = 0; i < 7; i++) {
					if (selected.get(i))
						canRepeat = true;
				}
				if (canRepeat) {
					if (on) {
						weekRepeat.setToggleOn();
						selected.put(7, true);
					} else {
						weekRepeat.setToggleOff();
						selected.put(7, false);
					}
				}
			}
		});

		btn_save = (TextView) findViewById(R.id.addTimeClockActivity_btn_save);
		btn_save.setOnClickListener(this);
	}

	public void GetInstanceStatus() {
		Bundle bundle = getIntent().getExtras();
		// getExtras must be non-null here. getInt returns 0 when "type" is absent, which selects
		// the add path.
		type = bundle.getInt("type");
		clockType = bundle.getInt("clocktype");
		// In edit mode the ClockInstanceState extra supplies every field, including clockType,
		// which replaces the "clocktype" value read above.
		if (type == 1) {
			ClockInstanceState clockInstance = (ClockInstanceState) getIntent()
					.getSerializableExtra("instance");
			clockGroupId = clockInstance.getClockGroupId();
			clockType = clockInstance.getClockType();
			time = clockInstance.getTime();
			firstTime = clockInstance.getFirstTime();
			secondTime = clockInstance.getSecondTime();
			timing = clockInstance.getTiming();
			duration = clockInstance.getDuration();
			isOpened = clockInstance.getOpen();
			isWeekRepeat = clockInstance.getWeekRepeat();
			requestCode = clockInstance.getRequestCode();
			// 初始化Instance
			init_Instance();
		} else if (type == 0) {
			// A fresh reminder gets a newly generated group id. An edit keeps the id from the
			// instance so its database rows can be found again.
			clockGroupId = String.valueOf(GeneratID.getGeneratID());
		}
		// Only types 2 and 3 change the labels; any other type keeps the layout's default texts.
		if (clockType == 2) {
			title.setText("久坐提醒");
			firstClock.setText("开始久坐时间");
			secondClock.setText("截止久坐时间");
		} else if (clockType == 3) {
			title.setText("饮水提醒");
			firstClock.setText("开始饮水时间");
			secondClock.setText("截止饮水时间");
		}
	}

	/**
	 * 初始化Instance数据
	 */
	private void init_Instance() {
		// Each day character found in duration shows that day's tick and marks the day. For
		// example, "一三五" selects Monday, Wednesday and Friday.
		if (duration.contains("日")) {
			sundaySelected.setVisibility(View.VISIBLE);
			selected.put(0, true);
		}
		if (duration.contains("一")) {
			mondaySelected.setVisibility(View.VISIBLE);
			selected.put(1, true);
		}
		if (duration.contains("二")) {
			tuesdaySelected.setVisibility(View.VISIBLE);
			selected.put(2, true);
		}
		if (duration.contains("三")) {
			wednesdaySelected.setVisibility(View.VISIBLE);
			selected.put(3, true);
		}
		if (duration.contains("四")) {
			thursdaySelected.setVisibility(View.VISIBLE);
			selected.put(4, true);
		}
		if (duration.contains("五")) {
			fridaySelected.setVisibility(View.VISIBLE);
			selected.put(5, true);
		}
		if (duration.contains("六")) {
			saturdaySelected.setVisibility(View.VISIBLE);
			selected.put(6, true);
		}
		if (isWeekRepeat == 1) {
			weekRepeat.setToggleOn();
			selected.put(7, true);
		}
		// Exact double comparison works for the four values the radios set, since each is exact in
		// binary. Any other value leaves every radio unchecked.
		if (timing == 0.5) {
			timing05.setChecked(true);
		} else if (timing == 1) {
			timing1.setChecked(true);
		} else if (timing == 1.5) {
			timing15.setChecked(true);
		} else if (timing == 2) {
			timing2.setChecked(true);
		}
		firstTimeClock.setText(firstTime);
		secondTimeClock.setText(secondTime);
	}

	@Override
	public void onClick(View arg0) {
		int view_id = arg0.getId();
		// Each view id maps to a showView index: 0 to 6 for days, 7 for weekly repeat, 8 to 11 for
		// intervals, and 12 and 13 for the start and end time.
		switch (view_id) {
		case R.id.addTimeClockActivity_back:
			this.finish();
			break;
		case R.id.addTimeClockActivity_btn_save:
			save();
			break;
		case R.id.addTimeClockActivity_SetFirstTime:
			// 第一个响应
			showView(12);
			break;
		case R.id.addTimeClockActivity_SetSecondTime:
			// 第二个响应
			showView(13);
			break;
		case R.id.addTimeClockActivity_05:
			showView(8);
			break;
		case R.id.addTimeClockActivity_1:
			showView(9);
			break;
		case R.id.addTimeClockActivity_15:
			showView(10);
			break;
		case R.id.addTimeClockActivity_2:
			showView(11);
			break;
		case R.id.addTimeClockActivity_sunday:
			showView(0);
			break;
		case R.id.addTimeClockActivity_monday:
			showView(1);
			break;
		case R.id.addTimeClockActivity_tuesday:
			showView(2);
			break;
		case R.id.addTimeClockActivity_wednesday:
			showView(3);
			break;
		case R.id.addTimeClockActivity_thursday:
			showView(4);
			break;
		case R.id.addTimeClockActivity_friday:
			showView(5);
			break;
		case R.id.addTimeClockActivity_saturday:
			showView(6);
			break;
		case R.id.addTimeClockActivity_weekRepeat:
			showView(7);
			break;
		default:
			break;
		}
	}

	/**
	 * Dims the whole activity window. showSetTimeDialog passes 0.5 while the picker is open, and
	 * its dismiss listener restores 1.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	@SuppressLint("ResourceAsColor")
	private void showView(int index) {
		switch (index) {
		case 0:
			if (selected.get(0)) {
				sundaySelected.setVisibility(View.GONE);
				selected.put(0, false);
			} else {
				sundaySelected.setVisibility(View.VISIBLE);
				selected.put(0, true);
			}
			break;
		case 1:
			if (selected.get(1)) {
				mondaySelected.setVisibility(View.GONE);
				selected.put(1, false);
			} else {
				mondaySelected.setVisibility(View.VISIBLE);
				selected.put(1, true);
			}
			break;
		case 2:
			if (selected.get(2)) {
				tuesdaySelected.setVisibility(View.GONE);
				selected.put(2, false);
			} else {
				tuesdaySelected.setVisibility(View.VISIBLE);
				selected.put(2, true);
			}
			break;
		case 3:
			if (selected.get(3)) {
				wednesdaySelected.setVisibility(View.GONE);
				selected.put(3, false);
			} else {
				wednesdaySelected.setVisibility(View.VISIBLE);
				selected.put(3, true);
			}
			break;
		case 4:
			if (selected.get(4)) {
				thursdaySelected.setVisibility(View.GONE);
				selected.put(4, false);
			} else {
				thursdaySelected.setVisibility(View.VISIBLE);
				selected.put(4, true);
			}
			break;
		case 5:
			if (selected.get(5)) {
				fridaySelected.setVisibility(View.GONE);
				selected.put(5, false);
			} else {
				fridaySelected.setVisibility(View.VISIBLE);
				selected.put(5, true);
			}
			break;
		case 6:
			if (selected.get(6)) {
				saturdaySelected.setVisibility(View.GONE);
				selected.put(6, false);
			} else {
				saturdaySelected.setVisibility(View.VISIBLE);
				selected.put(6, true);
			}
			break;
		case 7:
			// Follows the same rule as the toggle listener: weekly repeat flips only when some day
			// is selected.
			boolean canRepeat = false;
			for (int i = 0; i < 7; i++) {
				if (selected.get(i))
					canRepeat = true;
			}
			if (canRepeat) {
				if (selected.get(7)) {
					weekRepeat.setToggleOff();
					selected.put(7, false);
				} else {
					weekRepeat.setToggleOn();
					selected.put(7, true);
				}
			}
			break;
		// The interval cases only set timing. The reminder points are rebuilt from it later, in
		// saveOrNo.
		case 8:
			timing = 0.5;
			timing05.setChecked(true);
			break;
		case 9:
			timing = 1;
			timing1.setChecked(true);
			break;
		case 10:
			timing = 1.5;
			timing15.setChecked(true);
			break;
		case 11:
			timing = 2;
			timing2.setChecked(true);
			break;
		case 12:
			// 开始时间
			set = 0;
			showSetTimeDialog();
			break;
		case 13:
			// 结束时间
			set = 1;
			showSetTimeDialog();
			break;
		default:
			break;
		}
	}

	private void showSetTimeDialog() {
		// A new picker is created on each open, showing hours and minutes on wheels that wrap
		// around.
		pwTime = new TimePopupWindow(this, TimePopupWindow.Type.HOURS_MINS);
		pwTime.setCyclic(true);
		// 弹出窗口时，背景半透明
		backgroundAlpha(0.5f);
		// 时间选择器(时/分)
		pwTime.showAtLocation(settime1, Gravity.BOTTOM, 0, 0, new Date());
		// 把点钟的时间设置为默认值
		if (set == 0) {
			// The label text "00:00" is treated as unset, so the picker starts at the current
			// time. Otherwise the stored time is joined to today's date to preselect it.
			if (firstTimeClock.getText().toString().equals("00:00"))
				pwTime.setTime(new Date());
			else
				pwTime.setTime(DateTimeUtil.getDateWithDay(DateTimeUtil
						.GetNowDate() + " " + firstTime + ":00"));
		} else if (set == 1) {
			if (secondTimeClock.getText().toString().equals("00:00"))
				pwTime.setTime(new Date());
			else
				pwTime.setTime(DateTimeUtil.getDateWithDay(DateTimeUtil
						.GetNowDate() + " " + secondTime + ":00"));
		}
		// The chosen date is formatted as HH:mm, so 7:05 becomes "07:05", and written to the label
		// and field that set selects.
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date, String time, int mNumberOfEvent) {
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");

				AddTimeClockActivity.this.time = format.format(date);// 展示定位时间
				if (set == 0) {
					firstTimeClock.setText(AddTimeClockActivity.this.time);
					firstTime = AddTimeClockActivity.this.time;
				} else if (set == 1) {
					secondTimeClock.setText(AddTimeClockActivity.this.time);
					secondTime = AddTimeClockActivity.this.time;
				}
			}
		});
		// Restores full opacity however the picker is closed.
		pwTime.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}

	private void save() {
		// Both ends must be chosen before anything else is checked. If either is empty, only a
		// toast is shown.
		if (firstTime.equals("") || secondTime.equals("")) {
			Toast.makeText(getApplicationContext(), "时间未设置", Toast.LENGTH_SHORT)
					.show();
		} else {
			// These are reset on every save so that duration and the repeat flag come only from
			// the current selections.
			duration = "";
			isOpened = 1;
			isWeekRepeat = 0;
			reminded = 0;

			// firstTime and secondTime must be in HH:mm form here, because saveOrNo splits them on
			// the colon.
			time = firstTime + "-" + secondTime;

			// saveOrNo also fills timeCodes and times, which insert_ClockReminder reads, so it
			// must run before the insert or update.
			if (saveOrNo()) {
				// 日期设置
				if (selected.get(0)) {
					duration += "日";
					weekCodes.put(0, 1);
				}
				if (selected.get(1)) {
					duration += "一";
					weekCodes.put(1, 1);
				}
				if (selected.get(2)) {
					duration += "二";
					weekCodes.put(2, 1);
				}
				if (selected.get(3)) {
					duration += "三";
					weekCodes.put(3, 1);
				}
				if (selected.get(4)) {
					duration += "四";
					weekCodes.put(4, 1);
				}
				if (selected.get(5)) {
					duration += "五";
					weekCodes.put(5, 1);
				}
				if (selected.get(6)) {
					duration += "六";
					weekCodes.put(6, 1);
				}
				if (selected.get(7)) {
					isWeekRepeat = 1;
				}

				// At least one day is required. With no day selected, nothing is written and the
				// screen stays open.
				if (!duration.equals("")) {
					// 日期规则设置完成
					if (type == 0) {
						insert_ClockReminder();
					} else if (type == 1) {
						update_ClockReminder();
					}
					// Runs after the database write so the application reloads the reminders that
					// were just stored.
					MyApplication.getInstance().query_ClockReminder(
							getApplicationContext());
					// write
					write(clockType, firstTime, secondTime, timing, isOpened);
					// The result carries the same type and a ClockInstanceState built from the
					// saved values, so the caller can add or replace its entry.
					ClockInstanceState clockInstance = new ClockInstanceState();
					clockInstance.setClockGroupId(clockGroupId);
					clockInstance.setClockType(clockType);
					clockInstance.setTime(time);
					clockInstance.setFirstTime(firstTime);
					clockInstance.setSecondTime(secondTime);
					clockInstance.setTiming(timing);
					clockInstance.setOpen(isOpened);
					clockInstance.setDuration(duration);
					clockInstance.setWeekRepeat(isWeekRepeat);
					clockInstance.setRequestCode(requestCode);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putInt("type", type);
					bundle.putSerializable("instance", clockInstance);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "日期未设置",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "时间设置不正确",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 判断是否可以保存
	private boolean saveOrNo() {
		boolean no = false;
		// Both times are split as HH:mm. Each branch below counts minutes since midnight and steps
		// forward by timing * 60.
		int hourOfDay = Integer.valueOf(firstTime.split(":")[0]);
		int minute = Integer.valueOf(firstTime.split(":")[1]);
		int hourOfDayEnd = Integer.valueOf(secondTime.split(":")[0]);
		int minuteEnd = Integer.valueOf(secondTime.split(":")[1]);
		// Clears the results of any earlier call so that only points from this window remain.
		timeCodes.removeAll(timeCodes);
		times.removeAll(times);
		// Whole hours are compared first, and minutes only matter in the equal or below-timing cases.
		// In this branch a point landing exactly on the end time is kept (">"). The later branches
		// drop it (">=").
		if (hourOfDayEnd - hourOfDay > timing) {
			// Example: 08:00-10:00 with timing 0.5 steps from 480 to 510, 540, 570 and 600. This
			// gives 08:30, 09:00, 09:30 and 10:00, with codes 830, 900, 930 and 1000.
			int timeInMillis = hourOfDay * 60 + minute;
			int timeInMillisEnd = hourOfDayEnd * 60 + minuteEnd;
			while (true) {
				timeInMillis += (int) (timing * 60);
				if (timeInMillis > timeInMillisEnd) {
					break;
				}
				String time = "";
				String hour = String.valueOf(timeInMillis / 60);
				String minete = String.valueOf(timeInMillis % 60);
				// Hours and minutes are zero-padded by hand here, which gives the same result as
				// checkFormat in the other branches.
				if (Integer.valueOf(hour) < 10) {
					time += "0" + hour;
				} else {
					time += hour;
				}
				time += ":";
				if (Integer.valueOf(minete) < 10) {
					time += "0" + minete;
				} else {
					time += minete;
				}
				int timeCode = Integer.valueOf(time.replace(":", ""));
				timeCodes.add(timeCode);
				times.add(time);
			}
			// The hour difference can exceed timing while the real span is shorter. For example,
			// 08:50-09:10 with timing 0.5 adds no point and so returns false.
			return !timeCodes.isEmpty();
		}
		// The hour difference is an int, so this branch can only match timing 1 or 2.
		if (hourOfDayEnd - hourOfDay == timing) {
			// When the start minute is below the end minute, the first point (hourOfDayEnd:minute)
			// falls inside the window, so at least one point is added. For example, timing 1 with
			// 08:00-09:30 gives only 09:00 (code 900).
			if (minute < minuteEnd) {
				int timeInMillis = hourOfDay * 60 + minute;
				int timeInMillisEnd = hourOfDayEnd * 60 + minuteEnd;
				while (true) {
					timeInMillis += (int) (timing * 60);
					if (timeInMillis >= timeInMillisEnd) {
						break;
					}
					String hour = checkFormat(String.valueOf(timeInMillis / 60));
					String minete = checkFormat(String.valueOf(timeInMillis % 60));
					int timeCode = Integer.valueOf(hour + minete);
					String time = hour + ":" + minete;
					timeCodes.add(timeCode);
					times.add(time);
				}

				return true;
			} else if (minute >= minuteEnd) {
				return no;
			}
		} else if (hourOfDayEnd - hourOfDay < timing) {
			if (hourOfDayEnd >= hourOfDay) {
				// Same hour: 08:00-08:50 with timing 0.5 gives one point, 08:30 (code 830). The
				// next point, 540, is not below the end of 530. An end hour before the start hour
				// returns false.
				if ((hourOfDayEnd - hourOfDay) * 60 + minuteEnd - minute > timing * 60) {
					int timeInMillis = hourOfDay * 60 + minute;
					int timeInMillisEnd = hourOfDayEnd * 60 + minuteEnd;
					while (true) {
						timeInMillis += (int) (timing * 60);
						if (timeInMillis >= timeInMillisEnd) {
							break;
						}
						String hour = checkFormat(String.valueOf(timeInMillis / 60));
						String minete = checkFormat(String.valueOf(timeInMillis % 60));
						int timeCode = Integer.valueOf(hour + minete);
						String time = hour + ":" + minete;
						timeCodes.add(timeCode);
						times.add(time);
					}

					return true;
				} else {
					return no;
				}
			} else {
				return no;
			}
		}
		return no;
	}

	/**
	 * 修改闹钟
	 */
	private void update_ClockReminder() {
		// Removes the group's per-day rows first, so the rows inserted next are the only ones for
		// this group and user.
		delete_ClockReminder();
		Cursor cs = null;

		String sql = "select * from ClockReminderGroup "
				+ "where clockgroupid = ? and remark=?";
		cs = dbUtil.Query(sql, new String[] { clockGroupId, uid });

		// The group row is updated only if it already exists for this user. The lookup cursor is
		// closed afterwards in either case.
		if (cs != null && cs.getCount() != 0) {
			sql = "update ClockReminderGroup "
					+ "set time=?,firsttime=?,secondtime=?,timing=?,duration=?,open=?,weekrepeat=?,requestcode=? "
					+ "where clockgroupid =? and remark=?";
			dbUtil.exec(sql, new String[] { time, firstTime, secondTime,
					String.valueOf(timing), duration, String.valueOf(isOpened),
					String.valueOf(isWeekRepeat), requestCode, clockGroupId,
					uid });
		}

		if (cs != null) {
			cs.close();
		}
		// Rewrites the rows from the current fields through the same path a new reminder uses,
		// including its insert into ClockReminderGroup.
		insert_ClockReminder();
	}

	/*
	 * 保存闹钟
	 */
	private void insert_ClockReminder() {

		// 组
		String sql = "insert into "
				+ "ClockReminderGroup(clockgroupid,clocktype,time,firsttime,secondtime,timing,duration,open,weekrepeat,timecode,requestcode,remark)";
		// String fields are bound as parameters, while clockType, timing, isOpened and
		// isWeekRepeat are concatenated into the SQL. The group's timecode column is always 0.
		sql += "values(?," + clockType + ",?,?,?," + timing + ",?,"
				+ isOpened + "," + isWeekRepeat + "," + 0 + ",?,?)";
		dbUtil.exec(sql, new String[] { String.valueOf(clockGroupId),
				String.valueOf(time), String.valueOf(firstTime),
				String.valueOf(secondTime), String.valueOf(duration),
				String.valueOf(requestCode), String.valueOf(uid) });

		// 组内各个闹钟
		for (int i = 0; i < 7; i++) {
			// The nested loops write one ClockReminder row per selected day and reminder point,
			// each with a freshly generated clock id. For example, 3 days and 4 points give 12
			// rows.
			if (weekCodes.get(i) == 1) {
				int weekCode = i + 1; // 1-周日，2-周一，……，7-周六
				for (int k = 0; k < timeCodes.size(); k++) {
					int timeCode = timeCodes.get(k);
					String time = times.get(k);
					clockId = String.valueOf(GeneratID.getGeneratID());

					sql = "insert into "
							+ "ClockReminder(clockid,clocktype,open,weekcode,timecode,requestcode,clockgroupid,time,weekrepeat,reminded,remark)";
					sql += "values(?," + clockType + "," + isOpened + ","
							+ weekCode + "," + timeCode + ",?,?,?,"
							+ isWeekRepeat + "," + reminded + ",?)";
					dbUtil.exec(sql, new String[] { String.valueOf(clockId),
							String.valueOf(requestCode),
							String.valueOf(clockGroupId), String.valueOf(time),
							String.valueOf(uid) });
				}
			}
		}
	}

	/**
	 * 删除闹钟
	 */
	private void delete_ClockReminder() {
		Cursor cs = null;

		String sql = "select * from ClockReminder "
				+ "where clockgroupid = ? and remark=?";
		cs = dbUtil.Query(sql, new String[] { clockGroupId, uid });
		// Returns without deleting when the query gives no cursor or no rows. Otherwise the cursor
		// is closed before the delete runs.
		if (cs == null) {
			return;
		} else if (cs != null && cs.getCount() == 0) {
			cs.close();
			return;
		}
		cs.close();

		sql = "delete from ClockReminder where clockgroupid =? and remark=?";
		dbUtil.exec(sql, new String[] { clockGroupId, uid });
	}

	/**
	 * 指令头(18/1A) 起始时间 结束时间 提醒间隔(分钟)
	 * 
	 * @param clockType
	 * @param start
	 * @param end
	 * @param timing
	 * @param isOpen
	 */
	private void write(int clockType, String start, String end, double timing,
			int isOpen) {
		// When btUtil is null the command is skipped silently, but the database rows have already
		// been saved.
		if (HealthSportActivity.btUtil == null) {
			return;
		}
		String code = getCode(clockType, start, end, timing, isOpen);
		HealthSportActivity.btUtil.write(code);
	}

	private String getCode(int clockType, String start, String end,
			double timing, int isOpen) {
		String code = "";
		// Any isOpen other than 1 gives an empty command, which write still passes on.
		if (isOpen == 1) {
			// 处于开启状态
			String head = "";
			int start_hour = Integer.parseInt(start.split(":")[0]);
			int start_minute = Integer.parseInt(start.split(":")[1]);
			int end_hour = Integer.parseInt(end.split(":")[0]);
			int end_minute = Integer.parseInt(end.split(":")[1]);
			// Each value becomes lowercase hex padded to two characters. For example, 08:30 to
			// 18:00 with timing 1.5 and clockType 2 gives "18" + "08" + "1e" + "12" + "00" + "5a"
			// = "18081e12005a".
			String st_hour = checkFormat(Integer.toHexString(start_hour));
			String st_minute = checkFormat(Integer.toHexString(start_minute));
			String ed_hour = checkFormat(Integer.toHexString(end_hour));
			String ed_minute = checkFormat(Integer.toHexString(end_minute));
			String rate = checkFormat(Integer.toHexString((int) (timing * 60)));

			// Only types 2 and 3 have a head; for any other type the code starts directly with the
			// start hour.
			if (clockType == 2) {
				head = "18";
			} else if (clockType == 3) {
				head = "1A";
			}
			code = head + st_hour + st_minute + ed_hour + ed_minute + rate;
		}
		Log.e("code", code + "****");
		return code;
	}

	/**
	 * Left-pads to two characters only. "5" becomes "05", while strings of two or more characters
	 * pass through unchanged.
	 */
	private String checkFormat(String s) {
		String res = s;
		if (s.length() < 2) {
			res = "0" + res;
		}
		return res;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so that each resume reported to the Umeng
		// analytics agent is matched by a pause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
