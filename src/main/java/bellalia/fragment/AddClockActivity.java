/*
 * Creates or edits a weekly reminder. The user picks an HH:mm time in a popup and toggles days of
 * the week, with an optional weekly-repeat flag. On save it writes one ClockReminderGroup row plus
 * one ClockReminder row per chosen day, both scoped to the logged-in UID, then asks the
 * application to re-read reminders and returns the record to the caller. All choices live in the
 * shared selected map until save() turns them into the duration string and weekCodes. onCreate
 * must run init_data, then init_view, then GetInstanceStatus, because the last one writes into
 * both the map and the views.
 */
package bellalia.fragment;

import android.app.Activity;
import android.app.AlarmManager;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AddClockActivity extends Activity implements View.OnClickListener
{
	// 控件
	private ImageView btn_back; // 返回按钮--back
	private TextView title; // 标题--title
	private TextView clockTime; // 设置时间--clockTime
	private TextView btn_save; // 保存按钮--btn_save
	private RelativeLayout sunday; // 周日--sunday
	private RelativeLayout monday; // 周一--monday
	private RelativeLayout tuesday; // 周二--tuesday
	private RelativeLayout wednesday; // 周三--wednesday
	private RelativeLayout thursday; // 周四--thursday
	private RelativeLayout friday; // 周五--friday
	private RelativeLayout saturday; // 周六--saturday
	private ImageView sundaySelected; // 周日--sundaySelected
	private ImageView mondaySelected; // 周一--mondaySelected
	private ImageView tuesdaySelected; // 周二--tuesdaySelected
	private ImageView wednesdaySelected; // 周三--wednesdaySelected
	private ImageView thursdaySelected; // 周四--thursdaySelected
	private ImageView fridaySelected; // 周五--fridaySelected
	private ImageView saturdaySelected; // 周六--saturdaySelected
	private ToggleButton weekRepeat; // 每周重复--weekRepeat
	// 定义变量
	private int type; // 0-添加，1-编辑
	private int clockType; // 4-检测提醒，1-用药提醒
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	private DBUtil dbUtil;
	// 选择的日期
	private HashMap<Integer, Boolean> selected;
	private String time; // 时间
	private String requestCode; // 闹钟
	private String duration; // 周几提示
	private String clockGroupId; // 服药计划ID
	private String clockId; // 服药计划Id
	private int isWeekRepeat; // 每周重复
	private int isOpened; // 是否开启提醒
	private int timeCode; // 数字时间
	/**
	 * Read from preferences and stored in the remark column, so every query and insert here only
	 * touches this user's rows.
	 */
	private String uid; // 用户登录ID
	/**
	 * Keys 0–6 are set to 1 in save() for each chosen day; insert_ClockReminder writes a
	 * ClockReminder row for each key holding 1.
	 */
	private HashMap<Integer, Integer> weekCodes; // 选中的星期（1-选中）
	private int reminded;//是否要强制提醒
	private AlarmManager alarmManager; // 提醒
	private Calendar mCalendar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or Android refuses the window feature.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addclock);
		MyApplication.getInstance().addActivity(this);
		init_data(); // 变量初始化
		init_view(); // 控件初始化
		GetInstanceStatus();
	}

	private void init_data()
	{
		sp = getSharedPreferences("familysave_phone", 0);
		editor = sp.edit();
		mCalendar = Calendar.getInstance();
		uid = sp.getString("UID", "");
		selected = new HashMap<Integer, Boolean>();
		// The bound is inclusive, giving eight entries: seven days plus the repeat flag at key 7.
		for (int i = 0; i <= 7; i++)
		{
			selected.put(i, false);
		}
		weekCodes = new HashMap<Integer, Integer>();
		for (int i = 0; i < 7; i++)
		{
			weekCodes.put(i, 0);
		}
		duration = "";
		time = "";
		isOpened = 1;
		requestCode = "";
	}

	private void init_view()
	{
		dbUtil = new DBUtil(this);
		// 返回按钮
		btn_back = (ImageView) findViewById(R.id.addClockActivity_back);
		btn_back.setOnClickListener(this);
		// 标题
		title = (TextView) findViewById(R.id.addClockActivity_title);
		// 设置时间
		clockTime = (TextView) findViewById(R.id.addClockActivity_clcokTime);
		clockTime.setOnClickListener(this);
		// 周日
		sunday = (RelativeLayout) findViewById(R.id.addClockActivity_sunday);
		// 周一
		monday = (RelativeLayout) findViewById(R.id.addClockActivity_monday);
		// 周二
		tuesday = (RelativeLayout) findViewById(R.id.addClockActivity_tuesday);
		// 周三
		wednesday = (RelativeLayout) findViewById(R.id.addClockActivity_wednesday);
		// 周四
		thursday = (RelativeLayout) findViewById(R.id.addClockActivity_thursday);
		// 周五
		friday = (RelativeLayout) findViewById(R.id.addClockActivity_friday);
		// 周六
		saturday = (RelativeLayout) findViewById(R.id.addClockActivity_saturday);
		// 周日选中
		sundaySelected = (ImageView) findViewById(R.id.addClockActivity_sundaySelected);
		// 周一选中
		mondaySelected = (ImageView) findViewById(R.id.addClockActivity_mondaySelected);
		// 周二选中
		tuesdaySelected = (ImageView) findViewById(R.id.addClockActivity_tuesdaySelected);
		// 周三选中
		wednesdaySelected = (ImageView) findViewById(R.id.addClockActivity_wednesdaySelected);
		// 周四选中
		thursdaySelected = (ImageView) findViewById(R.id.addClockActivity_thursdaySelected);
		// 周五选中
		fridaySelected = (ImageView) findViewById(R.id.addClockActivity_fridaySelected);
		// 周六选中
		saturdaySelected = (ImageView) findViewById(R.id.addClockActivity_saturdaySelected);
		sunday.setOnClickListener(this);
		monday.setOnClickListener(this);
		tuesday.setOnClickListener(this);
		wednesday.setOnClickListener(this);
		thursday.setOnClickListener(this);
		friday.setOnClickListener(this);
		saturday.setOnClickListener(this);
		// 是否每周重复
		weekRepeat = (ToggleButton) findViewById(R.id.addClockActivity_weekRepeat);
		// The repeat flag only changes while at least one of the seven days is selected; with no
		// day chosen the toggle event leaves selected(7) as it was.
		weekRepeat.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on)
			{
				// 判断七天是否选中
				boolean canRepeat = false;
				for (int i = 0; i < 7; i++)
				{
					if (selected.get(i))
					{
						canRepeat = true;
					}
				}
				if (canRepeat)
				{
					if (on)
					{
						weekRepeat.setToggleOn();
						selected.put(7, true);
					} else
					{
						weekRepeat.setToggleOff();
						selected.put(7, false);
					}
				}
			}
		});
		// 保存
		btn_save = (TextView) findViewById(R.id.addClockActivity_btn_save);
		btn_save.setOnClickListener(this);
	}


	public void GetInstanceStatus()
	{
		Bundle bundle = getIntent().getExtras();
		// 0 creates a new group with a fresh id; 1 loads an existing ClockInstanceState from the
		// "instance" extra.
		type = bundle.getInt("type"); // 状态（0-新建，1-更改）
		clockType = bundle.getInt("clocktype"); // 服药计划（1-用药提醒，4-检测提醒）
		if (type == 1) // 修改状态下
		{
			ClockInstanceState instance = (ClockInstanceState) getIntent().getSerializableExtra("instance");
			clockGroupId = instance.getClockGroupId();
			// In edit mode the stored clock type replaces the value read from the "clocktype"
			// extra.
			clockType = instance.getClockType();
			time = instance.getTime();
			duration = instance.getDuration();
			isOpened = instance.getOpen();
			isWeekRepeat = instance.getWeekRepeat();
			timeCode = instance.getTimeCode();
			requestCode = instance.getRequestCode();
			// Runs after the fields are copied, because it reads duration, isWeekRepeat and time.
			init_Instance();
		} else if (type == 0)
		{
			clockGroupId = String.valueOf(GeneratID.getGeneratID());
			// Characters 11 to 15 of the formatted current date become the default time text,
			// which save() and the time picker later parse as HH:mm.
			String default_time = DateTimeUtil.PartDate(new Date()).substring(11, 16);
			clockTime.setText(default_time);
		}
		if (clockType == 1)
		{
			title.setText("用药提醒");
		} else if (clockType == 4)
		{
			title.setText("检测提醒");
		}
	}

	/**
	 * Restores the day marks by searching duration for each day's character in the order save()
	 * wrote them. For example "一三" marks Monday and Wednesday.
	 */
	private void init_Instance()
	{
		if (duration.contains("日"))
		{
			sundaySelected.setVisibility(View.VISIBLE);
			selected.put(0, true);
		}
		if (duration.contains("一"))
		{
			mondaySelected.setVisibility(View.VISIBLE);
			selected.put(1, true);
		}
		if (duration.contains("二"))
		{
			tuesdaySelected.setVisibility(View.VISIBLE);
			selected.put(2, true);
		}
		if (duration.contains("三"))
		{
			wednesdaySelected.setVisibility(View.VISIBLE);
			selected.put(3, true);
		}
		if (duration.contains("四"))
		{
			thursdaySelected.setVisibility(View.VISIBLE);
			selected.put(4, true);
		}
		if (duration.contains("五"))
		{
			fridaySelected.setVisibility(View.VISIBLE);
			selected.put(5, true);
		}
		if (duration.contains("六"))
		{
			saturdaySelected.setVisibility(View.VISIBLE);
			selected.put(6, true);
		}
		Log.e("isWeekRepeat", isWeekRepeat+"~~~~");
		if (isWeekRepeat == 1)
		{
			weekRepeat.setToggleOn();
			selected.put(7, true);
		}
		clockTime.setText(time);
	}

	@Override
	public void onClick(View v)
	{
		int view_id = v.getId();
		switch (view_id)
		{
		case R.id.addClockActivity_back:
			finish();
			break;
		case R.id.addClockActivity_btn_save:
			save();
			break;
		case R.id.addClockActivity_clcokTime:
			showSetTimeDialog();
			break;
		case R.id.addClockActivity_sunday:
			showView(0);
			break;
		case R.id.addClockActivity_monday:
			showView(1);
			break;
		case R.id.addClockActivity_tuesday:
			showView(2);
			break;
		case R.id.addClockActivity_wednesday:
			showView(3);
			break;
		case R.id.addClockActivity_thursday:
			showView(4);
			break;
		case R.id.addClockActivity_friday:
			showView(5);
			break;
		case R.id.addClockActivity_saturday:
			showView(6);
			break;
		case R.id.addClockActivity_weekRepeat:
			showView(7);
			break;
		}
	}
	/***
	 * 时钟选择提醒时间界面
	 */
	private void showSetTimeDialog()
	{
		// Opens an hour-and-minute picker that starts at the currently shown time. The screen is
		// dimmed to half opacity while it is open.
		TimePopupWindow pwTime = new TimePopupWindow(AddClockActivity.this,TimePopupWindow.Type.HOURS_MINS);
		//--时间选择器
		backgroundAlpha(0.5f);//设置屏幕透明度
		pwTime.setCyclic(true);//设置可循环滚动的
		pwTime.showAtLocation(clockTime, Gravity.BOTTOM, 0, 0, new Date());
		// 设置当前时间
		String clockcontent = clockTime.getText().toString();
		// Today's date plus the shown text plus ":00" gives the picker a full date-time, so the
		// label must hold HH:mm for the parse to work.
		Date showDate = DateTimeUtil.getDateWithDay(DateTimeUtil.GetNowDate()+" "+clockcontent+":00");
		pwTime.setTime(showDate);
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener()
		{
			
			@Override
			public void onTimeSelect(Date date,String timeCode, int type)
			{
				// Only the time field and label change here; nothing is persisted until save().
				time = new SimpleDateFormat("HH:mm").format(date);
				clockTime.setText(time);
			}
		});
		pwTime.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss()
			{
				// Restores full opacity, undoing the dimming applied when the picker opened.
				backgroundAlpha(1f);
			}
		});
	}
	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		// Changes the alpha of the whole activity window, not of a single view.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
	/**
	 * 时钟选择每一天界面
	 * @param index
	 */
	private void showView(int index)
	{
		switch (index)
		{
		case 0:
			if (selected.get(0))
			{
				sundaySelected.setVisibility(View.GONE);
				selected.put(0, false);
			} else
			{
				sundaySelected.setVisibility(View.VISIBLE);
				selected.put(0, true);
			}
			break;
		case 1:
			if (selected.get(1))
			{
				mondaySelected.setVisibility(View.GONE);
				selected.put(1, false);
			} else
			{
				mondaySelected.setVisibility(View.VISIBLE);
				selected.put(1, true);
			}
			break;
		case 2:
			if (selected.get(2))
			{
				tuesdaySelected.setVisibility(View.GONE);
				selected.put(2, false);
			} else
			{
				tuesdaySelected.setVisibility(View.VISIBLE);
				selected.put(2, true);
			}
			break;
		case 3:
			if (selected.get(3))
			{
				wednesdaySelected.setVisibility(View.GONE);
				selected.put(3, false);
			} else
			{
				wednesdaySelected.setVisibility(View.VISIBLE);
				selected.put(3, true);
			}
			break;
		case 4:
			if (selected.get(4))
			{
				thursdaySelected.setVisibility(View.GONE);
				selected.put(4, false);
			} else
			{
				thursdaySelected.setVisibility(View.VISIBLE);
				selected.put(4, true);
			}
			break;
		case 5:
			if (selected.get(5))
			{
				fridaySelected.setVisibility(View.GONE);
				selected.put(5, false);
			} else
			{
				fridaySelected.setVisibility(View.VISIBLE);
				selected.put(5, true);
			}
			break;
		case 6:
			if (selected.get(6))
			{
				saturdaySelected.setVisibility(View.GONE);
				selected.put(6, false);
			} else
			{
				saturdaySelected.setVisibility(View.VISIBLE);
				selected.put(6, true);
			}
			break;
		// Flips the repeat flag from its stored value rather than from the toggle's argument,
		// under the same at-least-one-day rule as the toggle listener.
		case 7:
			boolean canRepeat = false;
			for (int i = 0; i < 7; i++)
			{
				if (selected.get(i))
				{
					canRepeat = true;
				}
			}
			if (canRepeat)
			{
				if (selected.get(7))
				{
					weekRepeat.setToggleOff();
					selected.put(7, false);
				} else
				{
					weekRepeat.setToggleOn();
					selected.put(7, true);
				}
			}
			break;
		}
	}
	/*
	 * 保存
	 */
	private void save()
	{
		// The fields are cleared first so each save rebuilds them from the current selection.
		// isOpened is always 1 and reminded is always 0 at save time.
		time = "";
		this.duration = "";
		isWeekRepeat = 0;
		isOpened = 1;
		reminded = 0;
		time = clockTime.getText().toString();
		// The colon is stripped from the time before parsing, so "08:30" becomes "0830" and then
		// the integer 830.
		timeCode = Integer.valueOf(time.replace(":", ""));
		// Days are appended in Sunday-first order, which is the order init_Instance relies on. For
		// example, Sunday and Friday give "日五".
		if (selected.get(0))
		{
			duration = duration + "日";
			weekCodes.put(0, 1);
		}
		if (selected.get(1))
		{
			duration = duration + "一";
			weekCodes.put(1, 1);
		}
		if (selected.get(2))
		{
			duration = duration + "二";
			weekCodes.put(2, 1);
		}
		if (selected.get(3))
		{
			duration = duration + "三";
			weekCodes.put(3, 1);
		}
		if (selected.get(4))
		{
			duration = duration + "四";
			weekCodes.put(4, 1);
		}
		if (selected.get(5))
		{
			duration = duration + "五";
			weekCodes.put(5, 1);
		}
		if (selected.get(6))
		{
			duration = duration + "六";
			weekCodes.put(6, 1);
		}
		if (selected.get(7))
		{
			isWeekRepeat = 1;
		}
		// With no day chosen, a toast is shown and nothing is written; the activity stays open.
		if (!duration.equals(""))
		{
			if (type == 0)
			{
				insert_ClockReminder();
			} else if (type == 1)
			{
				update_ClockReminder();
			}
			// Runs after the database write so the application re-reads reminders that already
			// include this change.
			MyApplication.getInstance().query_ClockReminder(getApplicationContext()); // 重新进行闹钟设置
			ClockInstanceState instance = new ClockInstanceState();
			instance.setClockGroupId(clockGroupId);
			instance.setClockType(clockType);
			instance.setOpen(isOpened);
			instance.setTime(time);
			instance.setDuration(duration);
			instance.setWeekRepeat(isWeekRepeat);
			instance.setTimeCode(timeCode);
			instance.setRequestCode(requestCode);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("type", type);
			bundle.putSerializable("instance", instance);
			intent.putExtras(bundle);
			// The caller receives the saved instance together with type, so it can tell an added
			// reminder from an edited one.
			setResult(RESULT_OK, intent);
			finish();
		} else
		{
			Toast.makeText(getApplicationContext(), "日期未设置", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Deletes all day rows for the group, updates the group row if it exists, then calls
	 * insert_ClockReminder. That call writes a group insert plus fresh day rows built from the
	 * current weekCodes.
	 */
	private void update_ClockReminder()
	{
		delete_ClockReminder();
		String sql = "select * from ClockReminderGroup where clockgroupid = ? and remark=?";
		Cursor cs = dbUtil.Query(sql, new String[] { clockGroupId, uid });
		if (cs != null && cs.getCount() != 0)
		{
			sql = "update ClockReminderGroup set time=?,duration=?,open=?,weekrepeat=?,timecode=?,requestcode=? where clockgroupid =? and remark=?";
			dbUtil.exec(sql, new String[] { time, duration, String.valueOf(isOpened), String.valueOf(isWeekRepeat),
					String.valueOf(timeCode), requestCode, clockGroupId, uid });
		}
		if (cs != null)
		{
			cs.close();
		}
		insert_ClockReminder();
	}

	private void insert_ClockReminder()
	{
		// requestCode is empty for a new reminder and carried over from the loaded instance when
		// editing.
		String sql = "insert into ClockReminderGroup(clockgroupid,clocktype,time,duration,open,weekrepeat,timecode,requestcode,remark)";
		sql += "values(?,?,?,?,?,?,?,?,?)";
		dbUtil.exec(sql, new String[] { clockGroupId, String.valueOf(clockType), time, duration, String.valueOf(isOpened),
				String.valueOf(isWeekRepeat), String.valueOf(timeCode), requestCode, uid });
		for (int i = 0; i < 7; i++)
		{
			if (weekCodes.get(i) == 1)
			{
				// Day indices 0–6 become week codes 1–7, with Sunday as 1. This matches the
				// DAY_OF_WEEK numbering of java.util.Calendar.
				int weekCode = i + 1;
				// Each day row gets its own generated id, and all of them share the group's
				// clockgroupid.
				clockId = String.valueOf(GeneratID.getGeneratID());
				sql = "insert into ClockReminder(clockid,clocktype,open,weekcode,timecode,requestcode,clockgroupid,time,weekrepeat,reminded,remark)";
				sql += "values(?,?,?,?,?,?,?,?,?,?,?)";
				dbUtil.exec(sql, new String[] { clockId, String.valueOf(clockType), String.valueOf(isOpened),
						String.valueOf(weekCode), String.valueOf(timeCode), requestCode, clockGroupId, time,
						String.valueOf(isWeekRepeat), String.valueOf(reminded), uid });
			}
		}
	}

	private void delete_ClockReminder()
	{
		// The count check means the delete only runs when rows exist; the cursor is closed either
		// way.
		String sql = "select * from ClockReminder where clockgroupid = ? and remark=?";
		Cursor cs = dbUtil.Query(sql, new String[] { clockGroupId, uid });
		if (cs != null && cs.getCount() != 0)
		{
			sql = "delete from ClockReminder where clockgroupid =? and remark=?";
			dbUtil.exec(sql, new String[] { clockGroupId, uid });
		}
		if (cs != null)
		{
			cs.close();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The Umeng analytics resume and pause calls are paired so it can time each visit to this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
