/*
 * Displays the signed-in user's step, distance and calorie figures and a weekly step chart, read
 * from the local Sport and HealthTarget tables through DBUtil under the UID kept in shared
 * preferences. The left and right buttons shift the offset defalut and post it to handler_time,
 * which redraws the chart for that date and, after a leftward move that finds no local rows,
 * downloads the week from the server, stores the new rows and redraws again. A pull refresh sends
 * a command through HealthSportActivity.btUtil and sets isRefresh. transferMessage later clears
 * that flag, reloads today's row and the chart, and so stops the 15-second timeout from reporting
 * failure.
 */
package com.calvivan.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.StepBean;
import com.brivelio.StepChart_xy;
import com.circleview.ShapeLoadingDialog;
import com.calvivan.HealthSportActivity;
import com.calvivan.R;
import com.calvivan.ServerInNew;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pullrefresh.PullRefreshLayout;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：运动的Fragment
 */
public class SportFragment1 extends Fragment implements View.OnClickListener, IFragmentDataListener {

	private Context mContext;

	private View view;

	private PullRefreshLayout refresh_layout;

	/** 当天运动数据 */
	private TextView distance, step, cal, todayGoal, finishGoal, unfinishGoal, prize;

	/** 左右切换按钮 */
	private ImageView button_left, button_right;

	/** 显示的日期 */
	private TextView showDate;

	/** 线性布局 图表 */
	private LinearLayout stepChart;

	/** 图表View 变量 */
	private GraphicalView chartView;

	/** 下拉刷新变量控制 */
	private boolean isRefresh = false;

	/** Handler变量 */
	private Handler mHandler;

	/** 数据库操作类变量 */
	private DBUtil dbUtil;

	/** 共享变量 */
	private SharedPreferences sp;

	/** 网络请求变量 */
	private AsyncHttpClient ahc;

	/** 步数bean对象列表变量 */
	private List<StepBean> steps;

	/** 获取时间默认值 */
	private int defalut = 0;

	/** 按钮点击类型 */
	private int clickType = 0;

	/** 正在从服务器下载时使用的对话框 */
	private ShapeLoadingDialog shapeLoadingDialog;

	/**
	 * Set in onAttach when the host activity implements the interface; otherwise it stays null.
	 */
	private IFragmentDataListener mFragmentDataListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// init_data must run first because init_view and both queries use the context, preferences
		// and database helper it creates, and init_view must come before queryStepRecord, which
		// parses the date text it puts on showDate.
		view = inflater.inflate(R.layout.layout_healthsport1, null);
		init_data();
		init_view();
		queryLocalData();
		queryStepRecord();
		return view;
	}

	private void init_data() {
		mContext = getActivity();
		sp = mContext.getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		dbUtil = new DBUtil(mContext);
		ahc = new AsyncHttpClient();
		mHandler = new Handler();
		steps = new ArrayList<StepBean>();

		// The dialog is built once here and reused for every server download; touches outside it
		// do not close it.
		shapeLoadingDialog = new ShapeLoadingDialog(mContext);
		shapeLoadingDialog.setCanceledOnTouchOutside(false);
		shapeLoadingDialog.setLoadingText("正在从服务器下载步数历史记录!");
		MobclickAgent.onEvent(mContext, "1060");
	}

	private void init_view() {
		refresh_layout = (PullRefreshLayout) view.findViewById(R.id.sportFragment_swipeRefresh);
		refresh_layout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Without a connected device no command is sent and the spinner stops at once.
				if (HealthSportActivity.btUtil.getConnectStatus() == false) {
					Toast.makeText(mContext, "设备未连接!", Toast.LENGTH_SHORT).show();
					refresh_layout.setRefreshing(false);
					return;
				}
				isRefresh = true;
				HealthSportActivity.btUtil.write("1601");
				// Clearing everything queued on mHandler keeps at most one timeout pending, so
				// repeated pulls restart the 15-second window instead of stacking toasts;
				// handler_time is a separate handler and is not affected.
				mHandler.removeCallbacksAndMessages(null);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Reaching here with isRefresh still true means transferMessage did not
						// arrive within 15000 ms; clearing the flag first makes a late
						// transferMessage skip its success toast.
						if (isRefresh == true) {
							isRefresh = false;
							Toast.makeText(mContext, "刷新失败!", Toast.LENGTH_SHORT).show();
							refresh_layout.setRefreshing(false);
						}
					}
				}, 15000);
			}

		});

		distance = (TextView) view.findViewById(R.id.sportFragment_distanceValue);
		step = (TextView) view.findViewById(R.id.sportFragment_stepValue);
		cal = (TextView) view.findViewById(R.id.sportFragment_calValue);

		todayGoal = (TextView) view.findViewById(R.id.sportFragment_goalValue);
		finishGoal = (TextView) view.findViewById(R.id.sportFragment_finishValue);
		unfinishGoal = (TextView) view.findViewById(R.id.sportFragment_unfinishValue);
		prize = (TextView) view.findViewById(R.id.sportFragment_prize);

		button_left = (ImageView) view.findViewById(R.id.sportFragment_left);
		button_right = (ImageView) view.findViewById(R.id.sportFragment_right);
		button_left.setOnClickListener(this);
		button_right.setOnClickListener(this);
		// The right button starts disabled because offset 0 is the starting date; handler_time
		// enables it whenever the offset is not 0.
		button_right.setEnabled(false);

		showDate = (TextView) view.findViewById(R.id.sportFragment_showDate);

		stepChart = (LinearLayout) view.findViewById(R.id.sportFragment_stepChart);
		showDate.setText(DateTimeUtil.getWeekAndDate(0));
	}

	/**
	 * Lets other code read or reset the flag shared by the timeout runnable and transferMessage.
	 */
	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	/**
	 * Only hides the spinner and leaves isRefresh as it is, so a pending timeout or
	 * transferMessage still acts on the flag.
	 */
	public void stopRefresh() {
		refresh_layout.setRefreshing(false);
	}

	private void queryLocalData() {
		// Both bounds are today's date from GetPreDate(new Date(), 0), so only rows stamped with
		// that one day match, and the loop keeps just the first matching ID.
		String sql0 = "select ID from Sport where UserId=? and Time between ? and ?";
		String start_time = DateTimeUtil.GetPreDate(new Date(), 0);
		String end_time = DateTimeUtil.GetPreDate(new Date(), 0);
		Cursor cs0 = dbUtil.Query(sql0, new String[] { sp.getString("UID", ""), start_time, end_time });
		// If no row matches, id stays -1, the second query returns nothing, and the else branch
		// shows zeros and calls showTargetValue(0).
		int id = -1;
		if (cs0 != null && cs0.getCount() != 0) {
			while (cs0.moveToNext()) {
				id = cs0.getInt(0);
				break;
			}
		}
		if (cs0 != null)
			cs0.close();
		String sql = "select * from Sport where UserId=? and ID=?";
		Cursor cs = dbUtil.Query(sql, new String[] { sp.getString("UID", ""), id + "" });
		if (cs != null) {
			if (cs.getCount() != 0) {
				while (cs.moveToNext()) {
					// Columns 2, 4 and 6 supply the distance, step count and calories shown; the
					// step column also feeds the goal figures.
					distance.setText(cs.getString(2) + "km");
					step.setText(cs.getInt(4) + "步");
					cal.setText(cs.getInt(6) + "kcal");
					showTargetValue(cs.getInt(4));
				}
			} else {
				distance.setText("0km");
				step.setText("0步");
				cal.setText("0kcal");
				prize.setText("今日还未完成任务任务!");
				showTargetValue(0);
			}
		}
		if (cs != null)
			cs.close();
	}

	/**
	 * 功能: 查询数据库中的步数记录信息<br>
	 * 参数: 无<br>
	 * 返回: 查询到的记录条数
	 */
	private int queryStepRecord() {
		// The list is rebuilt on every call, so the chart shows only the range bounded by dates
		// and never rows from earlier calls.
		steps.clear();
		int count = 0;
		String dt = showDate.getText().toString();
		// Expects showDate's text to start with a date followed by a space; the part before the
		// first space, with slashes turned into dashes, goes to getFristEndDate, whose two results
		// bound the Time range.
		String str = dt.substring(0, dt.indexOf(" "));
		str = str.replace("/", "-");
		String[] dates = DateTimeUtil.getFristEndDate(str);
		String sql = "select * from Sport where UserId =? and Time between ? and ?";
		Cursor cs = dbUtil.Query(sql, new String[] { sp.getString("UID", ""), dates[0], dates[1] });
		if (cs != null && cs.getCount() != 0) {
			while (cs.moveToNext()) {
				count++;
				int step = cs.getInt(4);
				// Column 9 is the Time string that DateComparator sorts on.
				String time = cs.getString(9);
				StepBean sb = new StepBean();
				sb.setStep(step);
				sb.setTime(time);
				steps.add(sb);
			}
			// DateComparator puts later Time strings first.
			Collections.sort(steps, new DateComparator()); // 按时间排序
			chartView = (GraphicalView) StepChart_xy.getWeekChartView(mContext, steps, "sport");
			stepChart.removeAllViews();
			stepChart.addView(chartView);
			chartView.setOnClickListener(listen);
			chartView.setOnTouchListener(touch_listen);
		} else {
			// With no rows the chart is still rebuilt from the empty list, so an empty range
			// replaces the chart that was showing before.
			chartView = (GraphicalView) StepChart_xy.getWeekChartView(mContext, steps, "sport");
			stepChart.removeAllViews();
			stepChart.addView(chartView);
			chartView.setOnClickListener(listen);
			chartView.setOnTouchListener(touch_listen);
		}

		if (cs != null)
			cs.close();
		// handler_time uses this count to decide whether to ask the server.
		return count;
	}

	/**
	 * 功能: 显示目标完成情况<br>
	 * 参数: stepValue步数<br>
	 * 返回: 无
	 */
	private void showTargetValue(int stepValue) {
		String sql = "select * from HealthTarget where UserId=?";
		// Only the first HealthTarget row for the user is read; if there is none, no goal label
		// changes.
		Cursor cs = dbUtil.Query(sql, new String[] { sp.getString("UID", "") });
		if (cs != null && cs.getCount() != 0) {
			cs.moveToNext();
			int ydValue = cs.getInt(2);
			int jfValue = cs.getInt(3);
			cs.getInt(4);
			// Column 5 is the daily target; ydValue and jfValue are the thresholds checked by the
			// higher prize tiers.
			int target = cs.getInt(5);
			todayGoal.setText(target + "步");
			finishGoal.setText(stepValue + "步");
			// The remaining count never goes below 0: a target of 8000 with 9500 steps shows "0步".
			if (target - stepValue > 0)
				unfinishGoal.setText((target - stepValue) + "步");
			else
				unfinishGoal.setText("0步");
			// The branches are tried in order. With a target of 8000, 5000 steps gives the
			// not-finished text, 9000 gives the normal-task text, and 13000 gives the second tier
			// only if it is above ydValue. When no branch matches, for example exactly 12000 steps
			// that are not above jfValue, the prize text keeps its previous value.
			if (stepValue < target) {
				prize.setText("今日目标尚未完成,请继续努力!");
			} else if (stepValue >= target && stepValue > 2000 && stepValue < 12000) {
				prize.setText("您已完成普通任务,请继续保持!");
			} else if (stepValue > ydValue && stepValue > 12000 && stepValue < 17000) {
				prize.setText("您已完成运动达人任务,请继续保持!");
			} else if (stepValue > jfValue) {
				prize.setText("您已完成运动减肥牛人任务,请继续保持!");
			}
		}
		if (cs != null)
			cs.close();
	}

	@Override
	public void onClick(View arg0) {
		Message msg;
		switch (arg0.getId()) {
		// 左面按钮
			case R.id.sportFragment_left:
				// clickType records the direction so that handler_time downloads only after a move
				// to the left.
				clickType = 0;
				defalut--;
				msg = new Message();
				msg.what = defalut;
				// The message's what field carries the new offset, and handler_time reads nothing
				// else from the message.
				handler_time.sendMessage(msg);
				break;

			case R.id.sportFragment_right:
				clickType = 1;
				defalut++;
				msg = new Message();
				msg.what = defalut;
				handler_time.sendMessage(msg);
				break;

			default:
				break;
		}
	}

	private View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any click on the chart opens the step record screen, whether or not a point was hit.
			GraphicalView gv = (GraphicalView) v;
			SeriesSelection ss = gv.getCurrentSeriesAndPoint();
			if (ss != null) {
				int i = (int) ss.getXValue();
			}
			// 点本周步数图打开步数记录
			showStepRecord();
		}
	};

	private View.OnTouchListener touch_listen = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			switch (arg1.getAction()) {
				// 单点触嵌时触发
				case MotionEvent.ACTION_DOWN:
					break;

				// 触嵌后滑动时触发
				case MotionEvent.ACTION_MOVE:
					break;

				case MotionEvent.ACTION_UP:
					break;
			}
			// Returning false for every action leaves the event unconsumed, so the chart's own
			// touch handling and the click listener still run.
			return false;
		}
	};

	/**
	 * 比较日期
	 * 
	 */
	public class DateComparator implements Comparator<StepBean> {
		@Override
		public int compare(StepBean sb1, StepBean sb2) {
			// Negative when sb1 has the later Time string, which sorts the list newest first.
			return sb2.getTime().compareTo(sb1.getTime());
		}
	}

	/**
	 * 功能：步数历史记录显示效果
	 */
	private Handler handler_time = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// currentDay is the signed offset; at 0 the right button is disabled and shows its
			// no-record image, so the user cannot move past the starting date.
			int currentDay = msg.what;
			// 设置左右按钮的显示效果
			if (currentDay == 0) {
				button_right.setEnabled(false);
				button_right.setImageResource(R.drawable.image_right_norecord);
			} else {
				button_right.setEnabled(true);
				button_right.setImageResource(R.drawable.button_next);
			}
			String date = DateTimeUtil.getWeekAndDate(currentDay);
			showDate.setText(date);
			// 首先从数据库查询
			int count = queryStepRecord();
			Log.e("count", count + "===--");
			// 从服务器查询
			if (clickType == 0) {
				if (count == 0) {// 从服务器查询
					String dt = showDate.getText().toString();
					String str = dt.substring(0, dt.indexOf(" "));
					str = str.replace("/", "-");
					String[] dates = DateTimeUtil.getFristEndDate(str);
					queryStepRecordFromServer(dates[0], dates[1]);
				}
			}
		}
	};

	/**
	 * 功能: 从服务器下载步数历史记录
	 */
	private void queryStepRecordFromServer(String start, String end) {
		Log.e("start", start + "===" + end);
		RequestParams params = new RequestParams();
		params.put("uid", sp.getString("UID", ""));
		params.put("startTime", start);
		params.put("endTime", end);
		params.put("token", MyApplication.getInstance().getToken());

		Log.e("uid", sp.getString("UID", "") + "===" + start + "::" + end);

		shapeLoadingDialog.show();
		// The response handler runs after the request finishes; the dialog shown just before is
		// closed in finally or in onFailure.
		ahc.post(ServerInNew.getInstance().getUrl("GetEveryDayStep"), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					String result = response.getString("code");
					String msg = response.getString("msg");
					// Code "11" carries the daySteps array, "13" only closes the dialog, and any
					// other code leaves the closing to finally.
					if ("11".equals(result)) {
						JSONArray jsonarray = response.getJSONArray("daySteps");
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject obj = (JSONObject) jsonarray.get(i);
							String distance = obj.getString("distance");// 距离
							String disTarget = obj.getString("distanceTarget");// 距离目标

							String step = obj.getString("step");// 步数
							String stepTarget = obj.getString("stepTarget");// 步数目标

							String cal = obj.getString("calorie");// 卡路里
							String calTarget = obj.getString("calorieTarget");// 卡路里目标

							String isFinish = obj.getString("finish");// 是否完成

							String time = transferTime(obj.getString("subTime"));// 时间
							Log.e("time", time);
							String uid = obj.getString("userInfoId");// 用户ID
							// A row counts as already stored when user, calories and date all
							// match; only unmatched entries are inserted, so downloading the same
							// range again adds no duplicates.
							String sql = "select * from Sport where UserId=? and Cal=? and Time=?";
							Cursor cs = dbUtil.Query(sql, new String[] { uid, cal, time });
							if (cs != null && cs.getCount() == 0) {
								String sql_add = "insert into Sport(UserId,Distance,DsTarget,Step,StepTarget,Cal,CalTarget,IsFinish,Time,Remark)";
								sql_add += "values(?,?,?,?,?,?,?,?,?,?)";
								dbUtil.exec(sql_add, new String[] { uid, distance, disTarget, step, stepTarget, cal, calTarget, isFinish, time, "" });
							}
							if (cs != null)
								cs.close();
							// The chart is redrawn after every entry, not once after the loop.
							queryStepRecord();
						}
						if (shapeLoadingDialog != null) {
							if (shapeLoadingDialog.isShowing()) {
								shapeLoadingDialog.dismiss();// 隐藏
							}
						}
					} else if ("13".equals(result)) {
						shapeLoadingDialog.dismiss();// 隐藏
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (shapeLoadingDialog.isShowing()) {
						shapeLoadingDialog.dismiss();// 隐藏
					}
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (shapeLoadingDialog.isShowing()) {
					shapeLoadingDialog.dismiss();// 隐藏
				}
				Toast.makeText(mContext, "网络异常...", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 功能：截取服务器返回时间中的日期部分
	 */
	private String transferTime(String time) {
		// Turns every "T" into a space and keeps only the text before the first space, so "aTb c"
		// becomes "a b c" and then "a"; a value with neither character comes back unchanged.
		String res = time;
		if (res.contains("T")) {
			res = res.replace("T", " ");
		}
		if (res.contains(" ")) {
			res = res.substring(0, res.indexOf(" "));
		}
		return res;
	}

	@Override
	public void transferMessage(Bundle bundle) {
		// Reaching here during a pull refresh counts as success; clearing isRefresh makes the
		// pending timeout runnable do nothing.
		if (isRefresh == true) {
			isRefresh = false;
			refresh_layout.setRefreshing(false);
			Toast.makeText(mContext, "刷新成功!", Toast.LENGTH_SHORT).show();
		}
		String sql = "select * from Sport where UserId=? and Time=?";
		// Today's row is matched by an exact Time equal to GetNowDate, unlike the range query in
		// queryLocalData; when no row exists the labels keep their values.
		Cursor cs = dbUtil.Query(sql, new String[] { sp.getString("UID", ""), DateTimeUtil.GetNowDate() });
		if (cs != null && cs.getCount() != 0) {
			cs.moveToNext();
			String distanceValue = cs.getString(2);
			String stepValue = cs.getInt(4) + "";
			String caloriesValue = cs.getInt(6) + "";
			distance.setText(distanceValue + "km");
			step.setText(stepValue + "步");
			cal.setText(caloriesValue + "kcal");
			showTargetValue(cs.getInt(4));
		}
		if (cs != null)
			cs.close();
		// The chart is redrawn for whatever date showDate currently shows, which may not be in
		// today's week.
		queryStepRecord();
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			// If the activity does not implement the interface, the cast exception is swallowed
			// and the field stays null.
			mFragmentDataListener = (IFragmentDataListener) activity;
		} catch (Exception e) {
		}
		super.onAttach(activity);
	}

	/** 跳转到步数记录界面 */
	public void showStepRecord() {
		// Opens StepRecordActivity with no extras.
		Intent intent = new Intent(mContext, StepRecordActivity.class);
		startActivity(intent);
	}
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so that Umeng analytics records the time spent on this
		// page.
		MobclickAgent.onPageStart("SportFragment");
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SportFragment");
	}
}
