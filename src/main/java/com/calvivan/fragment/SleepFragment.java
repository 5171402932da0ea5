/*
 * Shows one night's sleep for a chosen day: total, light and deep minutes, fall-asleep and wake-up
 * times, and a chart. Records come from the local Sleep1 table, matched by user id and the day
 * taken from the date label. When no record is found there, the server is asked for that day in
 * two cases: on the first load when no watch address is stored, and after stepping back a day. New
 * records are then stored locally and the page reloads after a delay. The previous and next
 * buttons shift a day offset and send it to handler_time, which updates the label and reloads. The
 * label is the shared state: loadSleepData parses the query date from its text, so the label must
 * be set first.
 */
package com.calvivan.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.SleepBean;
import com.circleview.ShapeLoadingDialog;
import com.circleview.SpringProgressView;
import com.calvivan.R;
import com.calvivan.ServerInNew;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 睡眠
 */
public class SleepFragment extends Fragment implements View.OnClickListener,
		IFragmentDataListener {
	// 图表
	private SpringProgressView spView;
	private View view;
	private Context mContext;
	private TextView date;
	private ImageView btn_pre, btn_next;
	private SharedPreferences sp;
	private DBUtil dbUtil;
	// 睡眠总时长
	private TextView totoalSleepValue;
	// 深睡时长
	private TextView deepSleepValue;
	// 浅睡时长
	private TextView lightSleepValue;
	// 起床时间
	private TextView awakeSleepValue;
	// 入睡时间
	private TextView startSleepValue;
	// 睡眠总时间、浅睡、深睡、清醒时间
	private int totalSleepTime, lightSleepTime, deepSleepTime, awakeTime;

	private List<SleepBean> sleepDatas;
	private TextView start, end;
	private LinearLayout sleepLayout, noSleepLayout;
	// 异步网络请求
	private AsyncHttpClient ahc;
	private ShapeLoadingDialog shapeLoadingDialog;
	/**
	 * Day offset from today: 0 is today and negative values are past days. Previous decrements it
	 * and next increments it.
	 */
	private int defalut = 0;
	/**
	 * Stays -1 until a button is pressed, then becomes 0 after previous or 1 after next.
	 * loadSleepData and handler_time use it to decide whether to ask the server.
	 */
	private int clickStyle = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_healthsleep1, null);
		init_data();
		init_view();
		loadSleepData();
		return view;
	}

	private void init_data() {
		ahc = new AsyncHttpClient();
		mContext = getActivity().getApplicationContext();
		dbUtil = new DBUtil(mContext);
		sp = mContext.getSharedPreferences("familysave_phone",
				Context.MODE_PRIVATE);
		sleepDatas = new ArrayList<SleepBean>();
		// The dialog is built on the activity rather than the application context because a dialog
		// needs an activity window.
		shapeLoadingDialog = new ShapeLoadingDialog(getActivity());
		// 禁止空白处理机制，就是禁止点击空白处让dialog消失
		shapeLoadingDialog.setCanceledOnTouchOutside(false);
		shapeLoadingDialog.setLoadingText("正在获取睡眠数据,请稍等……");
		MobclickAgent.onEvent(mContext, "1065");
	}

	private void init_view() {
		btn_pre = (ImageView) view.findViewById(R.id.healthSleepActivity_btn_pre);
		btn_next = (ImageView) view.findViewById(R.id.healthSleepActivity_btn_next);
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		// Next starts disabled because the page opens on offset 0, which is today.
		btn_next.setEnabled(false);
		date = (TextView) view.findViewById(R.id.healthSleepActivity_text_date);
		date.setText(DateTimeUtil.getWeekAndDate(0));

		// chart
		totoalSleepValue = (TextView) view.findViewById(R.id.healthyHeart_totalValue);
		deepSleepValue = (TextView) view.findViewById(R.id.healthySleep_deepSleepTime);
		lightSleepValue = (TextView) view.findViewById(R.id.healthySleep_qianSleepTime);
		startSleepValue = (TextView) view.findViewById(R.id.healthySleep_startSleepTime);
		awakeSleepValue = (TextView) view.findViewById(R.id.healthySleep_wakeUpTime);
		spView = (SpringProgressView) view.findViewById(R.id.healthySleep_chart);

		start = (TextView) view.findViewById(R.id.healthySleep_start);
		end = (TextView) view.findViewById(R.id.healthySleep_end);
		sleepLayout = (LinearLayout) view.findViewById(R.id.healthySleep_sleepRecord);
		noSleepLayout = (LinearLayout) view.findViewById(R.id.healthySleep_noSleepRecord);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.healthSleepActivity_btn_pre:
			clickStyle = 0;
			defalut--;
			// The new offset travels in msg.what, and handler_time applies it on its looper after
			// this click returns.
			Message msg = new Message();
			msg.what = defalut;
			handler_time.sendMessage(msg);
			break;
		case R.id.healthSleepActivity_btn_next:
			clickStyle = 1;
			defalut++;
			Message msg1 = new Message();
			msg1.what = defalut;
			handler_time.sendMessage(msg1);
			break;
		}
	}

	@Override
	public void transferMessage(Bundle bundle) {
		bundle.getString("start");
		bundle.getString("end");
		// Reloads the current day's data from the local table using the date already in the label.
		loadSleepData();
	}

	/**
	 * Clears the chart and the times and shows the no-record layout.
	 */
	private void showNoSleepRecord() {
		// loadSleepData clears sleepDatas before calling this, so the chart is handed an empty
		// list and draws nothing.
		spView.setSleepDatas(sleepDatas);
		start.setText("");
		end.setText("");
		startSleepValue.setText("");
		awakeSleepValue.setText("");
		sleepLayout.setVisibility(View.GONE);
		noSleepLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载睡眠数据
	 */
	private void loadSleepData() {
		totalSleepTime = 0;
		lightSleepTime = 0;
		deepSleepTime = 0;
		sleepDatas.clear();
		// The day key is the label text before its first space, with slashes turned into dashes.
		String time = transferDate(date.getText().toString());
		String sql = "select * from Sleep1 where UserId=? and EndTime=?";
		Cursor cs = dbUtil
				.Query(sql, new String[] { sp.getString("UID", ""), time });
		if (cs != null && cs.getCount() != 0) {
			// Only the first matching row is used.
			cs.moveToNext();
			// 0.id 1.uid 2.starttime 3.endtime 4.data 5.remark
			String sleepValue = cs.getString(4);
			// Data holds comma-separated "time&type" entries. split drops the trailing empty piece
			// left by the final comma. For example, "22:00:00&0,22:05:00&1,22:10:00&2" gives start
			// "22:00", end "22:10" and three entries.
			String[] values = sleepValue.split(",");
			String start_time = values[0].substring(0,
					values[0].indexOf("&"));
			start_time = start_time.substring(0,
					start_time.lastIndexOf(":"));
			String end_time = values[values.length - 1].substring(0,
					values[values.length - 1].indexOf("&"));
			end_time = end_time.substring(0, end_time.lastIndexOf(":"));
			int dataLength = values.length;
			// With a single entry the totals stay 0 and the chart is cleared with the no-record
			// layout shown.
			if (dataLength > 1) {
				// Each entry after the first counts as five minutes. In the example above, (3 - 1)
				// × 5 = 10 total minutes: the entry of type 1 adds 5 light minutes and the entry
				// of type 2 adds 5 deep minutes.
				totalSleepTime = (dataLength - 1) * 5;
				spView.setMaxCount(dataLength - 1);
				for (int i = 1; i < values.length; i++) {
					String[] times = values[i].split("&");
					String sleepTime = times[0];
					// Type 1 is light sleep and type 2 is deep sleep. Any other type counts toward
					// the total only.
					int sleepType = Integer.parseInt(times[1]);
					if (sleepType == 1) { // 浅睡
						lightSleepTime += 5;
					} else if (sleepType == 2) { // 深睡
						deepSleepTime += 5;
					}
					// Every bean carries the same night start and end, plus its own entry time and
					// type.
					SleepBean sb = new SleepBean();
					sb.setStartSleep(start_time);
					sb.setEndSleep(end_time);
					sb.setSleepTime(sleepTime);
					sb.setSleepType(sleepType);
					sleepDatas.add(sb);
				}
				spView.setSleepDatas(sleepDatas);
				startSleepValue.setText(start_time);
				awakeSleepValue.setText(end_time);
				start.setText(start_time);
				end.setText(end_time);
				sleepLayout.setVisibility(View.VISIBLE);
				noSleepLayout.setVisibility(View.GONE);
			} else {
				showNoSleepRecord();
			}
		} else {
			showNoSleepRecord();
			// 首次请求加载无睡眠记录后从服务器上获取数据
			if (clickStyle == -1 && getBleAddress(sp.getString("UID", ""))
					.equals("")) {
				String start =DateTimeUtil.GetPreDate(DateTimeUtil.getDate(time), -1);
				String end =DateTimeUtil.GetPreDate(DateTimeUtil.getDate(time), 1);
				this.querySleepRecordFromServer(start, end, time);
			}
		}
		// These labels are written on every path, so a day without a record shows the zero totals
		// reset at the top.
		totoalSleepValue.setText("总睡眠时间:"
				+ DateTimeUtil.surplusToStrng(totalSleepTime));
		deepSleepValue.setText(DateTimeUtil.surplusToStrng(deepSleepTime));
		lightSleepValue.setText(DateTimeUtil.surplusToStrng(lightSleepTime));
		if (cs != null) {
			cs.close();
		}
	}

	/**
	 * 获取手表蓝牙地址
	 * 
	 * @param uid
	 * @return
	 */
	private String getBleAddress(String uid) {
		// Takes the first BlueTooth row for the user and returns column 2 only when column 3
		// equals 1. Otherwise, and when no row exists, it returns an empty string.
		String sql = "select * from BlueTooth where UserId=?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid });
		String bleAddress="";
		if (cs != null) {
			if (cs.getCount() != 0) {
				cs.moveToNext();
				if (cs.getInt(3) == 1) {
					bleAddress = cs.getString(2);
				} else {
					bleAddress="";
				}
			}
		}
		if (cs != null) {
			cs.close();
		}
		return bleAddress;
	}

	/**
	 * The label must contain a space, since everything from the first space on is cut off. For
	 * example, "a/b/c rest" becomes "a-b-c".
	 */
	private String transferDate(String temp) {
		String time = temp;
		time = time.substring(0, time.indexOf(" "));
		if (time.contains("/")) {
			time = time.replace("/", "-");
		}
		return time;
	}

	/**
	 * 从服务器上获取指定时间的用户睡眠记录数据
	 * 
	 * @param start
	 * @param end
	 * @param showTime
	 */
	private void querySleepRecordFromServer(final String start, final String end,
			String showTime) {
		// Without a network, a toast is shown and no request is made. The loading dialog is never
		// opened on this path.
		if (!NetWorkUtils.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "网络异常,请检查网络!", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			final String uid = sp.getString("UID", "");
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("startTime", start);
			params.put("endTime", end);
			params.put("awakeTime", showTime);
			params.put("token", MyApplication.getInstance().getToken());
			ahc.post(
					ServerInNew.getInstance().getUrl("GetEveryDaySleepList"),
					params, new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							try {
								// Code "11" carries the daySleeps array and code "13" means no
								// data for the day. Other codes end without any visible effect.
								String result = response.getString("code");
								response.getString("msg");
								if ("11".equals(result)) {
									JSONArray jsonarray = response
											.getJSONArray("daySleeps");
									// An empty array only dismisses the dialog and names the start
									// bound in a toast.
									if (jsonarray.length() == 0) {
										shapeLoadingDialog.dismiss();
										Toast.makeText(mContext,
												"未找到" + start + "的记录!",
												Toast.LENGTH_SHORT).show();
									} else {
										shapeLoadingDialog.show();
										boolean inserted = false;
										for (int i = 0; i < jsonarray.length(); i++) {
											JSONObject obj = (JSONObject) jsonarray
													.get(i);
											String starttime = obj
													.getString("sleepTime");
											String endtime = obj
													.getString("awakeTime");
											String dataValue = obj
													.getString("data");
											JSONArray array = new JSONArray(
													dataValue);
											// 将json数据拆分，并且进行存库操作
											StringBuilder value = new StringBuilder();
											for (int j = 0; j < array.length(); j++) {
												JSONObject js = array
														.getJSONObject(j);
												value.append(js
														.getString("sleepTime"));
												value.append("&");
												value.append(js
														.getString("sleepType"));
												value.append(",");
											}
											if (array.length() != 0) {
												// All four fields must match for a record to count
												// as already stored, so repeated syncs of the same
												// night insert nothing new.
												String sql = "select * from Sleep1 where UserId=? and StartTime=? and EndTime=? and Data=?";
												Cursor cs = dbUtil.Query(sql,
														new String[] { uid,
																starttime,
																endtime,
																value.toString() });
												if (cs != null) {
													if (cs.getCount() == 0) { // 如果没有本地记录
														String sql_add = "insert into Sleep1(UserId,StartTime,EndTime,Data,Remark)";
														sql_add += "values(?,?,?,?,?)";
														dbUtil.exec(
																sql_add,
																new String[] {
																		uid,
																		starttime,
																		endtime,
																		value.toString(),
																		"1" });
														// Each insert schedules its own runnable on a
														// Handler bound to the looper running onSuccess.
														// After 1.5 s it toasts, dismisses the dialog and
														// reloads from the table.
														inserted = true;
														new Handler()
																.postDelayed(
																		new Runnable() {
																			@Override
																			public void run() {
																				Toast.makeText(
																						mContext,
																						"数据同步成功!",
																						Toast.LENGTH_SHORT)
																						.show();
																				shapeLoadingDialog
																						.dismiss();
																				loadSleepData();
																			}
																		}, 1500);
													}
												}
												if (cs != null) {
													cs.close();
												}
											}
										}
										// When nothing was inserted, no delayed runnable will
										// dismiss the dialog, so it is dismissed here.
										if (!inserted) {
											shapeLoadingDialog.dismiss();
										}
									}
								} else if("13".equals(result)){
									Toast.makeText(mContext, "未找到当天睡眠数据!", Toast.LENGTH_SHORT).show();
									if (shapeLoadingDialog != null
											&& shapeLoadingDialog.isShowing()) {
										shapeLoadingDialog.dismiss();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

	
						@Override
						public void onFailure(Throwable error, String content) {
							// A failed request only logs the message and shows a toast.
							Log.e("error", error.getMessage() + "&&&&");
							Toast.makeText(mContext, "网络异常...",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * 时间格式转化
	 * 
	 * @param time
	 * @return
	 */
	public static String transferTime(String time) {
		// Replaces every "T" with a space, so "aTb" becomes "a b".
		String res = time;
		if (res.contains("T")) {
			res = res.replace("T", " ");
		}
		return res;
	}

	public static String transferTime1(String time) {
		// Keeps only the text before the first "T", so "aTb" becomes "a".
		String res = time;
		if (res.contains("T")) {
			res = res.substring(0, res.indexOf("T"));
		}
		return res;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name started here is the same one ended in onPause.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}


	// 头部切换的handler
	private Handler handler_time = new Handler() {
		// Runs each day change sent by onClick. Its loadSleepData call never reaches the server
		// itself, because clickStyle is already 0 or 1 by then.
		@Override
		public void handleMessage(android.os.Message msg) {
			// At offset 0 next is disabled with the no-record image, so the user cannot step past
			// today.
			if (msg.what == 0) {
				// 再往前则不可用
				btn_next.setEnabled(false);
				btn_next.setImageResource(R.drawable.image_right_norecord);
			} else {
				btn_next.setEnabled(true);
				btn_next.setImageResource(R.drawable.button_next);
			}
			// The label must be updated before loadSleepData and transferDate run, because both
			// read the date from it.
			date.setText(DateTimeUtil.getWeekAndDay(msg.what));
			loadSleepData();
			String time = transferDate(date.getText().toString());
			// Only backward steps re-check the local table and fetch the day from the server when
			// it is empty. Forward steps never fetch.
			if (clickStyle == 0) {
				String start = DateTimeUtil.GetPreDate(DateTimeUtil.getDate(time), -1);
				String end = DateTimeUtil.GetPreDate(DateTimeUtil.getDate(time), 1);
				String sql = "select * from Sleep1 where UserId=? and EndTime=?";
				Cursor cs = dbUtil
						.Query(sql, new String[] { sp.getString("UID", ""), time });
				if (cs != null) {
					if (cs.getCount() == 0) {
						querySleepRecordFromServer(start, end, time);							
					}				
				}
				if (cs != null) {
					cs.close();
				}
			}
		};
	};
}
