/*
 * Shows a screen with four reminder fragments switched by four image buttons, and sends the stored
 * reminder settings through the writer held in HealthSportActivity.btUtil. On creation it reads
 * the signed-in UID's reminders from the local database. Today's open type 1 and type 4 clocks
 * become DailyTaskBean entries in datas, and the type 2 and type 3 group settings become hex
 * command strings in codes. getDrugTestCode packs datas into two command strings, and a chain of
 * delayed handlers writes those strings and then the two group codes. When transferMessage is
 * called, the type 1 and type 4 entries are reread and resent.
 */
package com.calvivan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.DailyTaskBean;
import com.calvivan.fragment.IFragmentDataListener;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.FragmentSwtcher;
import com.utils.MyApplication;

import bellalia.fragment.DrinkReminderFragment;
import bellalia.fragment.DrugReminderFragment;
import bellalia.fragment.SitReminderFragment;
import bellalia.fragment.TestReminderFragment;
import bellalia.fragment.TodayClockActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthPlanActivity extends FragmentActivity implements
		OnClickListener, IFragmentDataListener {
	private ImageView btn_back;
	private TextView title;

	private FragmentManager fm;
	private ImageView btn_drug;
	private ImageView btn_sitSet;
	private ImageView btn_drinkSet;
	private ImageView btn_test;

	private Fragment drugFg;
	private Fragment sitFg;
	private Fragment drinkFg;
	private Fragment testFg;

	private ImageView todayClocks;
	private SharedPreferences sp;
	
	private DBUtil dbUtil;
	private List<String> temp;
	/**
	 * Group command strings for clock types 2 and 3, filled in the order query_ClockReminder is
	 * called; an identical code is not added twice.
	 */
	private List<String> codes;
	/**
	 * Today's open type 1 and type 4 reminders in timecode order; transferMessage clears and
	 * rebuilds it.
	 */
	private List<DailyTaskBean> datas;
	
	private IFragmentDataListener mFragmentDataListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthplan1);
		MyApplication.getInstance().addActivity(this);
		init_data();
		init_view(savedInstanceState);
	}

	private void init_data() {
		sp = getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		codes = new ArrayList<String>();
		datas = new ArrayList<DailyTaskBean>();
		temp = new ArrayList<String>();
		dbUtil = new DBUtil(this);
		// The type 1 call reads both type 1 and type 4 clocks into datas. The type 2 and type 3
		// calls that follow append to codes, so codes.get(0) holds the type 2 code and
		// codes.get(1) the type 3 code.
		query_ClockReminder(1);
		query_ClockReminder(4);
		query_ClockReminder(2);
		query_ClockReminder(3);
		
		fm = getSupportFragmentManager();
		drugFg= new DrugReminderFragment();
		sitFg = new SitReminderFragment();
		drinkFg = new DrinkReminderFragment();
		testFg = new TestReminderFragment();
		
		// Four writes run on the main thread, spaced 500 ms apart: the two packed drug/check
		// strings first, then the two group codes. The local codes hides the field, so the last
		// two steps name HealthPlanActivity.this.codes explicitly.
		if(HealthSportActivity.btUtil!=null){
			final List<String> codes = getDrugTestCode(datas);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// Only this first step checks isDestroyed; each later step checks only that
					// btUtil is still set.
					if (!isDestroyed()) {
						HealthSportActivity.btUtil.write(codes.get(0));
						new Handler().postDelayed(new Runnable() {
							public void run() {
								if(HealthSportActivity.btUtil!=null)
									HealthSportActivity.btUtil.write(codes.get(1));
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if(HealthSportActivity.btUtil!=null)
											HealthSportActivity.btUtil.write(HealthPlanActivity.this.codes.get(0));
										new Handler().postDelayed(new Runnable() {
											public void run() {
												if(HealthSportActivity.btUtil!=null)
													HealthSportActivity.btUtil.write(HealthPlanActivity.this.codes.get(1));				
											}
										},500);
									}
								},500);
							}
						},500);
					}
				}
			},500);
		}
	}

	private void init_view(Bundle savedInstanceState) {
		btn_back = (ImageView) findViewById(R.id.healthPlanActivity_back);
		btn_back.setOnClickListener(this);
		todayClocks = (ImageView) findViewById(R.id.healthPlanActivity_todayClock);
		todayClocks.setOnClickListener(this);
		btn_drug = (ImageView) findViewById(R.id.healthPlanActivity_drugRemind);
		btn_sitSet = (ImageView) findViewById(R.id.healthPlanActivity_sitSetting);
		btn_drinkSet = (ImageView) findViewById(R.id.healthPlanActivity_drinkSetting);
		btn_test = (ImageView) findViewById(R.id.healthPlanActivity_testSetting);
		btn_drug.setOnClickListener(this);
		btn_sitSet.setOnClickListener(this);
		btn_drinkSet.setOnClickListener(this);
		btn_test.setOnClickListener(this);
		title = (TextView) findViewById(R.id.healthPlanActivity_title);
		// After recreation the fragment manager restores the shown fragment itself, so the drug
		// fragment is added only on a fresh start.
		if (savedInstanceState == null) {
			FragmentSwtcher.switcher(fm, R.id.healthPlanActivity_content,
					drugFg, null);
			
		}
	}

	/**
	 * Left-pads a one-character string with a zero, so the hex of 5, "5", becomes "05". Longer
	 * strings pass unchanged, so a value above 255 yields more than two characters.
	 */
	private String checkFormat(String s) {
		String res = s;
		if (s.length() < 2) {
			res = "0" + res;
		}
		return res;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.healthPlanActivity_back:
			finish();
			break;
		case R.id.healthPlanActivity_drugRemind:
			showView(1);
			break;
		case R.id.healthPlanActivity_sitSetting:
			showView(2);
			break;
		case R.id.healthPlanActivity_drinkSetting:
			showView(3);
			break;
		case R.id.healthPlanActivity_testSetting:
			showView(4);
			break;
		case R.id.healthPlanActivity_todayClock:
			Intent intent = new Intent(HealthPlanActivity.this,
					TodayClockActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the fragment for the page (1 drug, 2 sit, 3 drink, 4 test). Its button gets the
	 * _before image and the other three get the _after image; any other index does nothing.
	 */
	private void showView(int pageIndex){
		switch (pageIndex) {
		case 1:
			FragmentSwtcher.switcher(fm, R.id.healthPlanActivity_content,
					drugFg, null);
			btn_drug.setImageResource(R.drawable.image_drugclock_before);
			btn_sitSet.setImageResource(R.drawable.image_sitclock_after);
			btn_drinkSet.setImageResource(R.drawable.image_drinkclock_after);
			btn_test.setImageResource(R.drawable.image_testclock_after);
			break;
		case 2:
			FragmentSwtcher.switcher(fm, R.id.healthPlanActivity_content,
					sitFg, null);
			btn_drug.setImageResource(R.drawable.image_drugclock_after);
			btn_sitSet.setImageResource(R.drawable.image_sitclock_before);
			btn_drinkSet.setImageResource(R.drawable.image_drinkclock_after);
			btn_test.setImageResource(R.drawable.image_testclock_after);
			break;
		case 3:
			FragmentSwtcher.switcher(fm, R.id.healthPlanActivity_content,
					drinkFg, null);
			btn_drug.setImageResource(R.drawable.image_drugclock_after);
			btn_sitSet.setImageResource(R.drawable.image_sitclock_after);
			btn_drinkSet.setImageResource(R.drawable.image_drinkclock_before);
			btn_test.setImageResource(R.drawable.image_testclock_after);
			break;
		case 4:
			FragmentSwtcher.switcher(fm, R.id.healthPlanActivity_content,
					testFg, null);
			btn_drug.setImageResource(R.drawable.image_drugclock_after);
			btn_sitSet.setImageResource(R.drawable.image_sitclock_after);
			btn_drinkSet.setImageResource(R.drawable.image_drinkclock_after);
			btn_test.setImageResource(R.drawable.image_testclock_before);
			break;
		default:
			break;
		}
	}

	public static boolean isConnect = false;

	/**
	 * 查询提醒信息
	 */
	private void query_ClockReminder(int clocktype) {
		String firstTime = "";
		String secondTime = "";
		double timing = 0.5;
		int isOpened = 0;
		// If several rows match, the loop keeps the last row's values. With no rows, the empty
		// defaults make getCode return the head followed by ten zeros.
		if (clocktype == 2 || clocktype == 3) {
			String sql = "select * from ClockReminderGroup where clocktype = ? and remark=?";
			Cursor cs = dbUtil.Query(sql,
					new String[] { String.valueOf(clocktype),
							sp.getString("UID", "") });
			if (cs != null) {
				if (cs.getCount() != 0) {
					while (cs.moveToNext()) {
						// Columns 3 and 4 hold the start and end times as hour:minute, column 5
						// the timing that getCode multiplies by 60, and column 7 the open flag.
						int clockType = Integer.valueOf(cs.getString(1));
						String weekCode = cs.getString(2);
						firstTime = cs.getString(3);
						secondTime = cs.getString(4);
						timing = Double.valueOf(cs.getString(5));
						isOpened = Integer.valueOf(cs.getString(7));
					}
					if (cs != null) {
						cs.close();
					}
				}
				String code = getCode(clocktype, firstTime, secondTime, timing,
						isOpened);
				// A code already in the list is skipped, so calling this again for the same
				// unchanged group adds nothing.
				if (!codes.contains(code))
					codes.add(code);
			}
			if (cs != null) {
				cs.close();
			}
		} else if (clocktype == 1) { // its one query reads the drug (1) and the check (4) clocks
			// Date.getDay gives 0 for Sunday through 6 for Saturday, so rows are matched on
			// weekcode 1 to 7.
			Date d = new Date();
			int nowHour = d.getHours();
			int nowMinute = d.getMinutes();
			int nowDay = d.getDay();
			String sql = "select * from ClockReminder where (weekcode = ? and clocktype = ? and remark =?) or (weekcode = ? and clocktype = ? and remark =?) order by timecode ASC";
			Cursor cs = dbUtil
					.Query(sql, new String[] { String.valueOf((nowDay + 1)),
							"1", sp.getString("UID", ""),
							String.valueOf((nowDay + 1)), "4",
							sp.getString("UID", "") });
			if (cs == null || cs.getCount() == 0) {
			} else {
				while (cs.moveToNext()) {
					int clockType = Integer.valueOf(cs.getString(1));
					isOpened = Integer.valueOf(cs.getString(2));
					// Column 7 is the clock time as hour:minute; column 2 is the open flag.
					String time = cs.getString(7);
					String hour = time.split(":")[0];
					String minete = time.split(":")[1];
					DailyTaskBean dailyTaskBean = new DailyTaskBean();
					dailyTaskBean.setTableID(3);
					// Result 1 marks a clock still ahead of now, and 0 one that has passed or
					// falls in the current minute. At 14:30, a 14:45 clock gives 1 and a 14:30
					// clock gives 0.
					if (Integer.valueOf(hour) < nowHour) {
						dailyTaskBean.setResult(0);
					} else if (Integer.valueOf(hour) == nowHour) {
						if (nowMinute >= Integer.valueOf(minete)) {
							dailyTaskBean.setResult(0);
						} else {
							dailyTaskBean.setResult(1);
						}
					} else if (Integer.valueOf(hour) > nowHour) {
						dailyTaskBean.setResult(1);
					}
					dailyTaskBean.setOpen(true);
					dailyTaskBean.setTime(time);
					if (clockType == 1) {
						dailyTaskBean.setTaskname("用药提醒");
					} else if (clockType == 4) {
						dailyTaskBean.setTaskname("检测提醒");
					}
					dailyTaskBean.setType(0);
					// Closed clocks are dropped, so every bean in datas has open set to true.
					if (isOpened == 1) {
						datas.add(dailyTaskBean);
					}
				}
			}
			if (cs != null) {
				cs.close();
			}
		}
	}

	/**
	 * Builds head + start hour + start minute + end hour + end minute + rate as two-digit hex. For
	 * example, type 2 with "08:30", "20:05", timing 0.5 and open 1 gives "18" "08" "1e" "14" "05"
	 * "1e" = "18081e14051e".
	 */
	private String getCode(int clocktype, String start, String end,
			double timing, int isOpen) {
		String head = "";
		if (clocktype == 2) {
			head = "18";
		} else if (clocktype == 3) {
			head = "1A";
		}
		String code = "";
		if (start.equals("") || end.equals("")) {
			code = head + "0000000000";
		} else {
			int start_hour = Integer.parseInt(start.split(":")[0]);
			int start_minute = Integer.parseInt(start.split(":")[1]);
			int end_hour = Integer.parseInt(end.split(":")[0]);
			int end_minute = Integer.parseInt(end.split(":")[1]);
			String st_hour = checkFormat(Integer.toHexString(start_hour));
			String st_minute = checkFormat(Integer.toHexString(start_minute));
			String ed_hour = checkFormat(Integer.toHexString(end_hour));
			String ed_minute = checkFormat(Integer.toHexString(end_minute));
			String rate = checkFormat(Integer.toHexString((int) (timing * 60)));
			// A closed group keeps its times but sends rate "00".
			if (isOpen == 0) {
				rate = "00";
			}
			code = head + st_hour + st_minute + ed_hour + ed_minute + rate;
		}
		Log.e("code", code + "****");
		return code;
	}

	/**
	 * 获取用药和检测提醒code
	 */
	private List<String> getDrugTestCode(List<DailyTaskBean> datas) {
		// Turns each of up to ten reminders into a six-character entry: status, hex hour and hex
		// minute. A check reminder at 07:05 becomes "030705".
		List<String> codes = new ArrayList<String>();
		List<String> result = new ArrayList<String>();
		String code = "";
		String status = "";
		// With no reminders, two all-zero strings of the same 34-character length as the packed
		// case are returned.
		if (datas.size() == 0) {
			result.add("1301000000000000000000000000000000");
			result.add("1302000000000000000000000000000000");
		} else {
			// Reminders past the tenth are ignored, and unused slots are filled with "000000".
			for (int i = 0; i < 10; i++) {
				if (i < datas.size()) {
					DailyTaskBean dailyTaskBean = datas.get(i);
					int clockType = 1;
					// The type is recovered from the task name that query_ClockReminder set, so a
					// change to that name here must match there.
					if (dailyTaskBean.getTaskname().equals("检测提醒")) {
						clockType = 4;
					}
					String time = dailyTaskBean.getTime();
					int start_hour = Integer.parseInt(time.split(":")[0]);
					int start_minute = Integer.parseInt(time.split(":")[1]);
					String st_hour = checkFormat(Integer
							.toHexString(start_hour));
					String st_minute = checkFormat(Integer
							.toHexString(start_minute));
					int isOpen = 0;
					boolean isOpened = dailyTaskBean.isOpen();
					if (isOpened) {
						isOpen = 1;
					}
					if (isOpen == 1) {
						switch (clockType) {
						case 1:
							status = "02";
							break;
						case 4:
							status = "03";
							break;
						default:
							break;
						}
					} else {
						status = "00";
					}
					String command = status + st_hour + st_minute;
					codes.add(command);
				} else {
					String command = "000000";
					codes.add(command);
				}
			}
			// Slots 0 to 4 are joined after "1301" and slots 5 to 9 after "1302", giving two
			// strings of 4 + 30 characters each.
			for (int i = 0; i < 10; i++) {
				code += codes.get(i);
				if (i == 4) {
					result.add("1301" + code);
					code = "";
				}
				if (i == 9) {
					result.add("1302" + code);
				}
			}
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session; onPause ends it.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void transferMessage(Bundle bundle) {
		Log.e("healthPlan", "healthplan==========");
		datas.clear();
		query_ClockReminder(1);
		query_ClockReminder(4);
		if(HealthSportActivity.btUtil!=null){
			final List<String> codes = getDrugTestCode(datas);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					HealthSportActivity.btUtil.write(codes.get(0));
					new Handler().postDelayed(new Runnable() {
						public void run() {
							HealthSportActivity.btUtil.write(codes.get(1));
						}
					},1000);
				}
			},1000);
		}
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		// A fragment that does not implement IFragmentDataListener throws here and is ignored,
		// leaving the previous listener in place.
		try {
			mFragmentDataListener = (IFragmentDataListener) fragment;			
		} catch (Exception e) {
		}
		super.onAttachFragment(fragment);
	}
}
