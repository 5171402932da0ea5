/*
 * Shows one week of step and sleep records for the person whose id arrives in the "uid" intent
 * extra, as two seven-bar charts, and lets the user step back and forth by week. Every query reads
 * the selected week back from the text in showDate, so that text is the state shared between
 * navigation and loading. Step days come from the server first. A non-empty answer goes through
 * saveHandler to a background thread that rewrites the local Sport table and then asks the main
 * thread to chart the stored rows. Sleep nights are fetched, merged into Sleep1 and charted from
 * the database, and tapping a bar maps its x position back to a day to show details.
 */
package com.calvivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.SleepBean;
import com.bean.StepBean;
import com.circleview.ShapeLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.tandong.bottomview.view.BottomView;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back, previous-week and next-week buttons; taps on the charts go to the
 * inner listener classes instead.
 */
public class SportRecordActivity extends Activity implements OnClickListener {
	
	private ImageView btn_back, btn_pre, btn_next;
	private TextView title, showDate;
	private LinearLayout layoutSport, layoutSleep;
	/**
	 * Both are rebuilt on each load, and the inner listeners read these fields when tapped, so
	 * they always query the chart built last.
	 */
	private GraphicalView chartView_sport, chartView_sleep;

	/**
	 * Week offset passed to DateTimeUtil.getWeekAndDate: 0 is the week shown first and each
	 * previous-week click subtracts one. Next is disabled at 0, so the value stays at 0 or below.
	 */
	private int defalut = 0;
	/**
	 * Created in init_data on the main thread, so its messages run there. A message with what 0
	 * carries the server's step array and starts a SaveRecordThread. A message with what 1 comes
	 * back from that thread once the database is written, and draws the step chart.
	 */
	private Handler saveHandler;
	/**
	 * UID is the person whose records are shown and the key for local rows. The logged-in user's
	 * own id is read from preferences as "UID" and sent as the "uid" parameter. fName only feeds
	 * the title and the sleep detail screen.
	 */
	private String UID, fName;
	private DBUtil dbUtil;
	private SharedPreferences sp;
	private AsyncHttpClient ahc;
	/**
	 * It is -1 before any navigation, 0 after a previous-week click and 1 after a next-week click;
	 * loadSportData merges server rows only when it is -1 or 0.
	 */
	private int clickType=-1;
	/**
	 * Shown while a sleep answer is being merged into the database, and closed after every path of
	 * that answer.
	 */
	private ShapeLoadingDialog shapeLoadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sportrecord);
		MyApplication.getInstance().addActivity(this);
		// init_data must run first: init_view ends in loadData, which needs UID, the preferences,
		// the HTTP client, the database helper and saveHandler.
		init_data();
		init_view();
	}

	
	private void init_data() {
		sp = getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		// One client serves all requests made by this screen.
		ahc=new AsyncHttpClient();
		dbUtil = new DBUtil(this);

		saveHandler = new Handler() {
			public void handleMessage(Message msg) {
				int type = msg.what;
				switch (type) {
				case 0:
					JSONArray data = (JSONArray) msg.obj;
					SaveRecordThread saveThread = new SaveRecordThread(data);
					saveThread.start();
					break;
				// Sent by SaveRecordThread when it finishes, whether or not it changed any rows.
				case 1:
					loadLocalSportRecord(UID);
					break;
				}
			};
		};
		
		Intent intent = getIntent();
		UID = intent.getStringExtra("uid");
		fName = intent.getStringExtra("fname");
		
		shapeLoadingDialog=new ShapeLoadingDialog(this);
		shapeLoadingDialog.setCanceledOnTouchOutside(false);
		shapeLoadingDialog.setLoadingText("正在从服务器下载步数历史记录!");
	}

	// 初始化View
	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.sportRecordActivity_back);
		btn_back.setOnClickListener(this);
		btn_pre = (ImageView) findViewById(R.id.sportRecordActivity_btn_pre);
		btn_next = (ImageView) findViewById(R.id.sportRecordActivity_btn_next);
		btn_back.setOnClickListener(this);
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		// The first week shown is offset 0, the newest the buttons allow, so next starts disabled.
		btn_next.setEnabled(false);

		title = (TextView) findViewById(R.id.sportRecordActivity_title);
		title.setText(fName+" 的运动档案");
		showDate = (TextView) findViewById(R.id.sportRecordActivity_text_date);
		// Must be set before loadData, because each load parses its week from this text through
		// parseDate.
		showDate.setText(DateTimeUtil.getWeekAndDate(0));

		layoutSport = (LinearLayout) findViewById(R.id.sportRecordActivity_sportContent);
		layoutSleep = (LinearLayout) findViewById(R.id.sportRecordActivity_sleepContent);

		loadData(UID);
	}
	

	private void loadData(String uid) {
		// The two loads run independently, and each adds its own chart when its data is ready, so
		// either chart may appear first.
		loadStepRecord(uid); // 步数记录
		checkSleepSize(uid);  //睡眠
	}

	// 加载步数数据
	private void loadStepRecord(final String fid) {
		// Without a network the chart is drawn only from rows already stored locally.
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			loadLocalSportRecord(fid);
			Toast.makeText(this, "网络异常,请检查网络!", Toast.LENGTH_SHORT).show();
		} else {
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setMessage("数据查询中,请稍后……");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			// The dialog is closed after 15 seconds even if no answer comes at all; the check
			// avoids touching a destroyed activity.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!isDestroyed()) {
						pd.dismiss();
					}
				}
			}, 15000);

			RequestParams params = new RequestParams();
			// The sender is the logged-in user from preferences and fid is the person shown; a
			// missing preference sends an empty string.
			params.put("uid", sp.getString("UID", ""));
			params.put("fid", fid);
			params.put("type","02");
			ahc.post(ServerInNew.getInstance().getUrl("SeeFriendData"), params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							try {
								// getString throws when "code" or "msg" is missing, which lands in
								// the catch: nothing is drawn and only the 15-second timer closes
								// the dialog.
								String result = response.getString("code");
								response.getString("msg");
								// Only code "11" counts as success; an empty daySteps array starts
								// no save, so the chart is drawn from the local rows directly.
								if ("11".equals(result)) {
									JSONArray daySteps = response
											.getJSONArray("daySteps");
									if (daySteps.length() > 0) {
										Message msg_step = new Message();
										msg_step.obj = daySteps;
										msg_step.what = 0;
										saveHandler.sendMessage(msg_step);
									} else {
										loadLocalSportRecord(fid);
									}
									pd.dismiss();
								} else {
									pd.dismiss();
									loadLocalSportRecord(fid);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							Toast.makeText(SportRecordActivity.this, "网络异常...",
									Toast.LENGTH_SHORT).show();
							pd.dismiss();
							loadLocalSportRecord(fid);
						}
					});
		}
	}

	// 查询运动记录
	private void loadSportData(final String uid) {
		// Counts the stored Sport rows for the selected week, then asks GetEveryDayStep for the
		// same range and inserts server days that are not yet stored. The count is captured in a
		// final local because the answer arrives after this method has returned and closed the
		// cursor.
		String sql = "select * from Sport where UserId=? and Time between ? and ?";
		String[] dates = DateTimeUtil.getFristEndDate(parseDate(showDate
				.getText().toString()));
		final Cursor cs = dbUtil.Query(sql, new String[] { uid, dates[0],
				dates[1] });
		if (cs != null) {
			final int localRecordSize = cs.getCount();
			if (NetWorkUtils.isNetworkAvailable(this)) {
				RequestParams params = new RequestParams();
				params.put("uid", sp.getString("UID", ""));
				params.put("fid", uid);
				params.put("startTime", dates[0]);
				params.put("endTime", dates[1]);
				params.put("token", MyApplication.getInstance().getToken());
				ahc.post(ServerInNew.getInstance().getUrl("GetEveryDayStep"),
						params, new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(JSONObject response) {
								try {
									String result = response.getString("code");
									response.getString("msg");
									if ("11".equals(result)) {
										JSONArray jsonarray = response.getJSONArray("daySteps");
										int serverRecordSize=jsonarray.length();
										Log.e("serverRecordSize", serverRecordSize+"====="+localRecordSize);
										// Server rows are merged only when the server has more
										// days than are stored and the last navigation was none or
										// previous-week. For example, 5 server days against 3
										// local rows are merged after a previous-week click, but
										// not after a next-week click.
										if (serverRecordSize> localRecordSize
												&& (clickType==0||clickType==-1)) {
											for (int i = 0; i < serverRecordSize; i++) {
												JSONObject obj = (JSONObject) jsonarray.get(i);
												String distance = obj.getString("distance");
												String disTarget = obj.getString("distanceTarget");
												String step = obj.getString("step");
												String stepTarget = obj.getString("stepTarget");
												String cal = obj.getString("calorie");
												String calTarget = obj.getString("calorieTarget");
												String isFinish = obj.getString("finish");
												// transferTime keeps only the date part, so rows
												// added here store a date without a time of day,
												// unlike the rows written by SaveRecordThread.
												String time = transferTime(obj.getString("subTime"));
												// This uid is the row's userInfoId and shadows the
												// parameter only inside the loop; the uid passed to
												// the chart call below is the parameter again.
												String uid = obj.getString("userInfoId");
												// A day counts as already stored when user, calorie
												// text and time all match; a day whose calories
												// differ is added as a second row.
												String sql = "select * from Sport where UserId=? and Cal=? and Time=?";
												Cursor cs = dbUtil.Query(sql, new String[] { uid, cal, time });
												Log.e("query_time", time+ "==="+ cs.getColumnCount());
												if (cs != null&& cs.getCount() == 0) {
													String sql_add = "insert into Sport(UserId,Distance,DsTarget,Step,StepTarget,Cal,CalTarget,IsFinish,Time,Remark)";
													sql_add += "values(?,?,?,?,?,?,?,?,?,?)";
													dbUtil.exec(sql_add,new String[] { uid, distance, disTarget,step, stepTarget, cal,calTarget, isFinish, time, "" });
												}
											}
										}
										loadLocalSportRecord(uid); // 显示图表
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							@Override
							public void onFailure(Throwable error, String content) {
								Toast.makeText(SportRecordActivity.this, "网络异常...",Toast.LENGTH_SHORT).show();
							}
						});
			} else {
				loadLocalSportRecord(uid);
				Toast.makeText(this, "网络异常,请检查网络!", Toast.LENGTH_SHORT).show();
			}
		}
		if (cs != null) {
			cs.close();
		}
	}

	// 加载本地的运动记录
	private void loadLocalSportRecord(String uid) {
		// Builds the week's three series from stored Sport rows: distance, steps and calories,
		// with one slot per weekday and zero where no row exists.
		ArrayList<double[]> value = new ArrayList<double[]>();
		// Each of the seven days gets a StepBean up front, so a tap on an empty day finds a bean
		// whose time is still null, which showSportDetial ignores.
		final HashMap<Integer, StepBean> values = new HashMap<Integer, StepBean>();
		for (int i = 0; i < 7; i++) {
			StepBean stepBean = new StepBean();
			values.put(i, stepBean);
		}
		double[] distances = new double[7];
		double[] steps = new double[7];
		double[] calories = new double[7];
		// These series names never appear, because xychar hides the legend.
		String[] titles = new String[3];
		titles[0] = "a";
		titles[1] = "b";
		titles[2] = "c";

		String sql = "select * from Sport where UserId=? and Time between ? and ?";
		String[] dates = DateTimeUtil.getFristEndDate(parseDate(showDate
				.getText().toString()));
		String st = DateTimeUtil.GetPreDate(DateTimeUtil.getDate(dates[0]), 0);
		// The end bound gets " 23:59:59" appended so that, compared as text by BETWEEN, rows
		// stamped later on the last day still fall inside the range.
		String ed = DateTimeUtil.GetPreDate(DateTimeUtil.getDate(dates[1]), 0) + " 23:59:59";
		Cursor cs = dbUtil.Query(sql, new String[] { uid, st, ed });
		// With no rows the three zero-filled arrays are still added, so the chart always gets
		// three series of seven values.
		if (cs == null || cs.getCount() == 0) {
			value.add(distances);
			value.add(steps);
			value.add(calories);
		} else {
			while (cs.moveToNext()) {
				// Columns are read by position: 2, 4, 6 and 9 are taken as distance, step, calorie
				// and time, so reordering the Sport table's columns changes what is charted.
				String distance = cs.getString(2);
				String step = cs.getString(4);
				String cal = cs.getString(6);
				String time = cs.getString(9);
				// Distance is charted times 1000, so a stored "1.25" becomes a bar of 1250, while
				// the detail sheet shows the stored 1.25.
				double dt = Double.parseDouble(distance) * 1000;
				double sp = Double.parseDouble(step);
				double ca = Double.parseDouble(cal);
				
				// An index from 1 to 7 fills slot index-1, which xychar places at x 2008 +
				// (index-1); slot 0 is the bar labelled "Sun". Any other value falls to default
				// and is dropped. When two rows share a weekday, the later one in cursor order
				// overwrites the earlier.
				int index = DateTimeUtil.getWeekIndex(DateTimeUtil.getDate(time));
				switch (index) {
				case 1:
					distances[0] = dt;
					steps[0] = sp;
					calories[0] = ca;
					StepBean sb0=values.get(index-1);
					sb0.setDistance(Float.parseFloat(distance));
					// Steps and calories must be whole-number text here, since Integer.parseInt
					// rejects a value like "12.5" that Double.parseDouble above accepted.
					sb0.setStep(Integer.parseInt(step));
					sb0.setKcal(Integer.parseInt(cal));
					sb0.setTime(time);
					break;
				case 2:
					distances[1] = dt;
					steps[1] = sp;
					calories[1] = ca;
					StepBean sb1=values.get(index-1);
					sb1.setDistance(Float.parseFloat(distance));
					sb1.setStep(Integer.parseInt(step));
					sb1.setKcal(Integer.parseInt(cal));
					sb1.setTime(time);
					break;
				case 3:
					distances[2] = dt;
					steps[2] = sp;
					calories[2] = ca;
					StepBean sb2=values.get(index-1);
					sb2.setDistance(Float.parseFloat(distance));
					sb2.setStep(Integer.parseInt(step));
					sb2.setKcal(Integer.parseInt(cal));
					sb2.setTime(time);
					break;
				case 4:
					distances[3] = dt;
					steps[3] = sp;
					calories[3] = ca;
					StepBean sb3=values.get(index-1);
					sb3.setDistance(Float.parseFloat(distance));
					sb3.setStep(Integer.parseInt(step));
					sb3.setKcal(Integer.parseInt(cal));
					sb3.setTime(time);
					break;
				case 5:
					distances[4] = dt;
					steps[4] = sp;
					calories[4] = ca;
					StepBean sb4=values.get(index-1);
					sb4.setDistance(Float.parseFloat(distance));
					sb4.setStep(Integer.parseInt(step));
					sb4.setKcal(Integer.parseInt(cal));
					sb4.setTime(time);
					break;
				case 6:
					distances[5] = dt;
					steps[5] = sp;
					calories[5] = ca;
					StepBean sb5=values.get(index-1);
					sb5.setDistance(Float.parseFloat(distance));
					sb5.setStep(Integer.parseInt(step));
					sb5.setKcal(Integer.parseInt(cal));
					sb5.setTime(time);
					break;
				case 7:
					distances[6] = dt;
					steps[6] = sp;
					calories[6] = ca;
					StepBean sb6=values.get(index-1);
					sb6.setDistance(Float.parseFloat(distance));
					sb6.setStep(Integer.parseInt(step));
					sb6.setKcal(Integer.parseInt(cal));
					sb6.setTime(time);
					break;
				default:
					break;
				}
				Log.e("ttttt", time +"%%%%" + index);
			}
			value.add(distances);
			value.add(steps);
			value.add(calories);
		}
		if (cs != null) {
			cs.close();
		}
		// Each call adds a new chart view to layoutSport; handler_time empties the layouts before
		// it loads another week.
		chartView_sport = xychar(titles, value, "运动记录", true);
		chartView_sport.setOnClickListener(new SportListener(values));
		layoutSport.addView(chartView_sport, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Counts the week's stored Sleep1 rows, fetches the same week from GetFriendSleepData, stores
	 * each returned night that is not already present, then charts the week from the database. The
	 * start and end strings are captured before the request, so the delete in the answer uses the
	 * week selected when it was sent, while loadSleepData reads the date text again when it runs.
	 */
	private void checkSleepSize(final String uid){
		final String[] dates = DateTimeUtil.getFristEndDate(parseDate(showDate.getText().toString()));
		final String start = dates[0];
		final String end = dates[1];
		String sql0 = "select * from Sleep1 where UserId=? and StartTime between ? and ?";
		Cursor cs = dbUtil.Query(sql0, new String[] { uid, start, end });
		if(cs!=null){
			final int localSize=cs.getCount();
			Log.e("localSize", localSize+"****"+start+"==="+end+"=="+uid);
			if (!NetWorkUtils.isNetworkAvailable(this)) {
				loadSleepData(uid);
				Toast.makeText(this, "网络异常,请检查网络!!!", Toast.LENGTH_SHORT).show();
			} else {
				RequestParams params = new RequestParams();
				params.put("uid", sp.getString("UID", ""));
				params.put("fid",uid);
				params.put("startTime",start);
				params.put("endTime",end);
				params.put("token", MyApplication.getInstance().getToken());
				ahc.post(ServerInNew.getInstance().getUrl("GetFriendSleepData"),
						params, new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(JSONObject response) {
								try {
									String result = response.getString("code");
									response.getString("msg");
									// The loading dialog is shown for every answer and closed once
									// the answer has been handled.
									shapeLoadingDialog.show();
									// daySleeps is read before the code is checked, so an answer
									// without it throws into the catch, which closes the dialog
									// and draws no chart.
									JSONArray jsonarray = response.getJSONArray("daySleeps");
									Log.e("jsonarray", jsonarray.length()+"~~~~`");
									if ("11".equals(result)) {
										// When some rows are stored but the server returns more
										// nights, the week's rows are deleted and rewritten from
										// the answer; with no stored rows there is nothing to
										// delete.
										if(localSize!=0&&localSize<jsonarray.length()){
											String sql_del = "delete from Sleep1 where UserId=? and StartTime between ? and ?";
											dbUtil.exec(sql_del, new String[]{uid,start,end});
										}
										for (int i = 0; i < jsonarray.length(); i++) {
											JSONObject obj = (JSONObject) jsonarray.get(i);
											String dataValue = obj.getString("data");
											// Each night's "data" is itself JSON text: an array of
											// segments, each with a sleepTime and a sleepType.
											JSONArray array=new JSONArray(dataValue);
											// A night is stored only when the week's stored row
											// count is below this night's segment count; with 0
											// stored rows every night that has segments is stored.
											if(localSize<array.length()){
												StringBuilder value = new StringBuilder();
												String starttime = obj.getString("sleepTime");
												String endtime = obj.getString("awakeTime");
												for(int j=0;j<array.length();j++){
													JSONObject js=array.getJSONObject(j);
													int sleepType=Integer.parseInt(js.getString("sleepType"));
													// Segments of type 3 are left out and the rest
													// become "sleepTime&sleepType" pairs joined by
													// commas. For example, segments typed 1, 3 and 2 at
													// times t1, t2 and t3 give "t1&1,t3&2" once the
													// trailing comma is cut below.
													if(sleepType!=3){
														value.append(js.getString("sleepTime"));
														value.append("&");
														value.append(js.getString("sleepType"));
														value.append(",");
													}
												}
												
												String sleepValue=value.toString();
												if(sleepValue.endsWith(",")){
													sleepValue=sleepValue.substring(0,sleepValue.length()-1);
												}
												
												// A night without segments is not stored.
												if(array.length()!=0){
													// A row with the same user, start, end and data is
													// not inserted a second time.
													String sql = "select * from Sleep1 where UserId=? and StartTime=? and EndTime=? and Data=?";
													Cursor cs = dbUtil.Query(sql, new String[] {uid, starttime, endtime, sleepValue.toString() });
													if (cs != null && cs.getCount() == 0) {
														String sql_add = "insert into Sleep1(UserId,StartTime,EndTime,Data,Remark)";
														sql_add += "values(?,?,?,?,?)";
														dbUtil.exec(sql_add,new String[] { uid, starttime, endtime, sleepValue, "1" });
													}
													if (cs != null) {
														cs.close();
													}
												}
											}
										}
										shapeLoadingDialog.dismiss();
										loadSleepData(uid);
									}else if("13".equals(result)){
										shapeLoadingDialog.dismiss();
										loadSleepData(uid);
									}else{
										shapeLoadingDialog.dismiss();
									}
								} catch (Exception e) {
									e.printStackTrace();
									shapeLoadingDialog.dismiss();
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								Toast.makeText(SportRecordActivity.this, "网络异常...",	Toast.LENGTH_SHORT).show();
								// The dialog needs no closing here, since it is only shown inside
								// onSuccess.
								loadSleepData(uid);
							}
						});

			}
		}
		if(cs!=null){
			cs.close();
		}
	}
	
	
	// 加载睡眠数据
	private void loadSleepData(String uid) {
		// For each of seven days, looks up the Sleep1 row whose StartTime text equals GetPreDate's
		// string for offset i from the week start. It then turns that row's segments into light,
		// deep and awake totals.
		String titles[] = new String[3];
		titles[0] = "a";
		titles[1] = "b";
		titles[2] = "c";
		final String[] dates = DateTimeUtil.getFristEndDate(parseDate(showDate.getText().toString()));
		String sql0 = "select * from Sleep1 where UserId=? and StartTime=?";
		double[] lightSleepValues = new double[7];
		double[] deepSleepValues = new double[7];
		double[] awakeValues = new double[7];
		ArrayList<double[]> value = new ArrayList<double[]>();
		// Holds those seven lookup strings in order, so SleepListener can map a tapped bar back to
		// its day.
		final ArrayList<String>dayTime=new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			double lightSleepTime = 0.0, deepSleepTime = 0.0, awakeTime = 0.0;
			String endtime = DateTimeUtil.GetPreDate(DateTimeUtil.getDate(dates[0]), i);
			dayTime.add(endtime);
			Cursor cc = dbUtil.Query(sql0, new String[] { uid, endtime });
			if (cc != null && cc.getCount() != 0) {
				// If several rows share the start time, only the first one is used.
				cc.moveToNext();
				// Column 4 is read as the stored segment string.
				String spData = cc.getString(4);
				String[] sDatas = spData.split(",");
				// Each segment adds 5 to its type's total. For "a&1,b&1,c&2", light is 10, deep is
				// 5, awake is 0 and the logged total is 15; types other than 0, 1 and 2 add only
				// to the total.
				double totalSleepTime = sDatas.length * 5;
				for (int j = 0; j < sDatas.length; j++) {
					int sleepType = Integer.parseInt(sDatas[j].split("&")[1]);
					Log.e("sleepType", endtime+"##"+sleepType);
					if (sleepType == 1) {// 浅睡
						lightSleepTime += 5.0;
					} else if (sleepType == 2) {// 深睡
						deepSleepTime += 5.0;
					} else if (sleepType == 0) { // 醒
						awakeTime += 5.0;
					}
				}
				lightSleepValues[i] = lightSleepTime;
				deepSleepValues[i] = deepSleepTime;
				awakeValues[i] = awakeTime;
				Log.e("endtime", totalSleepTime+",,"+lightSleepTime+",,"+deepSleepTime+",,,"+awakeTime);
			}
			if (cc != null) {
				cc.close();
			}
		}
		value.add(lightSleepValues);
		value.add(deepSleepValues);
		value.add(awakeValues);
		chartView_sleep = xychar(titles, value, "睡眠记录", true);
		chartView_sleep.setOnClickListener(new SleepListener(dayTime));
		layoutSleep.addView(chartView_sleep, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	// 取日期文本中第一个空格前的日期(yyyy/MM/dd)，转换为：yyyy-MM-dd 00:00:00
	private String parseDate(String d) {
		// A text without a space makes indexOf return -1 and substring throw, so showDate must
		// keep a space after the date.
		String s = d.substring(0, d.indexOf(" ")).replace("/", "-");
		String date = s + " 00:00:00";
		return date;
	}

	// 将服务器返回的时间格式(yyyy-MM-ddTHH:mm:ss)转换为(yyyy-MM-dd)
	private String transferTime(String time) {
		String res = time;
		if (res.contains("T"))
			res = res.replace("T", " ");
		// Once "T" is replaced, the time follows a space, so cutting at the first space leaves the
		// date; input with neither "T" nor a space is returned unchanged.
		if (res.contains(" "))
			res = res.substring(0, res.indexOf(" "));
		return res;
	}
	
	// 将服务器返回的时间格式(yyyy-MM-ddTHH:mm:ss)转换为(yyyy-MM-dd HH:mm:ss)
	private String transferTime2(String time) {
		String res = time;
		if (res.contains("T"))
			res = res.replace("T", " ");
		return res;
	}

	/**
	 * Builds a bar chart with one series per title, placing the values of value.get(i) at x 2008
	 * to 2014 and labelling those positions Sun to Sat. titles may hold at most three entries, one
	 * per color. value needs at least as many arrays as titles, each with at most seven values, or
	 * the indexing throws.
	 */
	public GraphicalView xychar(String titles[], ArrayList<double[]> value,String xtitle, boolean f) {
		// The colors are semi-transparent, and series i uses colors[i].
		int[] colors = { Color.parseColor("#880000ff"),Color.parseColor("#8800ff00"), Color.parseColor("#88ff0000") };
		int xLable[] = { 2008, 2009, 2010, 2011, 2012, 2013, 2014 };
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		for (int i = 0; i < titles.length; i++) {
			XYSeries series = new XYSeries(titles[i]);
			double[] yLable = value.get(i);
			for (int j = 0; j < yLable.length; j++) {
				series.add((xLable[j]), (yLable[j]));
			}
			dataset.addSeries(series);
			// 创建一个 渲染
			XYSeriesRenderer xyRenderer = new XYSeriesRenderer();
			xyRenderer.setColor(colors[i]);
			xyRenderer.setPointStyle(PointStyle.SQUARE);
			// 把渲染添加到 渲染器中
			renderer.addSeriesRenderer(xyRenderer);
		}

		// 设置是否显示图例
		renderer.setShowLegend(false);
		renderer.setLabelsTextSize(25); // 设置坐标轴标签字体大小
		// 设置x轴显示的点
		renderer.setXLabels(0); // 设置x轴显示的锚点 数量
		renderer.addXTextLabel(2008, "Sun");
		renderer.addXTextLabel(2009, "Mon");
		renderer.addXTextLabel(2010, "Tue");
		renderer.addXTextLabel(2011, "Wed");
		renderer.addXTextLabel(2012, "Thu");
		renderer.addXTextLabel(2013, "Fri");
		renderer.addXTextLabel(2014, "Sat");

		renderer.setYLabels(0); // 设置y轴显示的锚点 数量

		// Half a unit on either side of the first and last positions keeps the outer bars fully on
		// screen.
		renderer.setXAxisMin(2007.5);
		renderer.setXAxisMax(2014.5);
		renderer.setYAxisMin(0);
		renderer.setAxesColor(Color.GRAY);
		renderer.setXLabelsAlign(Align.CENTER);
		renderer.setYLabelsAlign(Align.CENTER);
		renderer.setShowGrid(false); // 设置是否显示 表格
		renderer.setShowAxes(true); // 设置 是否显示坐标轴
		renderer.setBarSpacing(0.2); // 设置柱子之间 的间隔

		renderer.setInScroll(false); // 设置图表是否位于滚动视图中
		// Dragging pans only horizontally.
		renderer.setPanEnabled(true, false);// 设置X,Y轴是否可拖动

		// The chart listeners use getCurrentSeriesAndPoint to find which bar was tapped.
		renderer.setClickEnabled(true);// 设置是否可以回调

		// 设置y ， x 轴坐标点的 颜色
		renderer.setXLabelsColor(Color.RED);
		renderer.setYLabelsColor(0, Color.RED);
		// Equals the number of titles, since one series renderer was added per title.
		int length=renderer.getSeriesRendererCount();
		renderer.setChartTitleTextSize(24);// 设置chart图表title字体大小
		renderer.setChartTitle(xtitle);
		renderer.setLabelsColor(Color.RED);// x y 轴字体颜色
		renderer.setLegendTextSize(20);// 设置图例字体大小
		renderer.setMarginsColor(0x888888);
		
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer ssr = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
			ssr.setChartValuesTextAlign(Align.RIGHT);
			ssr.setChartValuesTextSize(18);
			ssr.setDisplayChartValues(false);// 不在图表上显示数值
		}
		GraphicalView mChartView = ChartFactory.getBarChartView(getApplicationContext(), dataset, renderer, BarChart.Type.DEFAULT);
		return mChartView;
	}

	@Override
	public void onClick(View arg0) {
		// Each week button moves the offset by one and sends it as msg.what. After two
		// previous-week clicks the offset is -2, and two next-week clicks bring it back to 0,
		// which disables next again.
		int view_id = arg0.getId();
		switch (view_id) {
		case R.id.sportRecordActivity_back:
			finish();
			break;
		case R.id.sportRecordActivity_btn_pre:
			clickType=0;
			defalut--;
			Message msg = new Message();
			msg.what = defalut;
			handler_time.sendMessage(msg);
			break;
		case R.id.sportRecordActivity_btn_next:
			clickType=1;
			defalut++;
			Message msg1 = new Message();
			msg1.what = defalut;
			handler_time.sendMessage(msg1);
			break;
		}
	}

	/**
	 * Created with the activity, so it runs on the main thread. It rebuilds the screen for the
	 * offset in msg.what: next is enabled only away from offset 0, and both layouts are emptied so
	 * new charts are not added beside old ones. The date text is set before loadData because every
	 * query parses its week from it.
	 */
	Handler handler_time = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				btn_next.setEnabled(false);
				btn_next.setImageResource(R.drawable.image_right_norecord);
			} else {
				btn_next.setEnabled(true);
				btn_next.setImageResource(R.drawable.button_next);
			}
			layoutSport.removeAllViews();
			layoutSleep.removeAllViews();
			showDate.setText(DateTimeUtil.getWeekAndDate(msg.what));
			loadData(UID);
		};
	};
	
	/**
	 * Opens a bottom sheet with the tapped day's date, steps, stored distance in kilometres and
	 * calories.
	 */
	private void showSportDetial(StepBean sb){
		// A day of the week without a record has no time, and nothing to show.
		if (sb.getTime() == null) {
			return;
		}
		BottomView bottomView=new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.activity_dailysport);
		bottomView.setAnimation(R.style.BottomToTopAnim);
		bottomView.showBottomView(true);
		
		TextView time=(TextView) bottomView.getView().findViewById(R.id.dailySport_time);
		TextView step=(TextView) bottomView.getView().findViewById(R.id.dailySport_step);
		TextView distance=(TextView) bottomView.getView().findViewById(R.id.dailySport_distance);
		TextView cal=(TextView) bottomView.getView().findViewById(R.id.dailySport_cal);
		String date=sb.getTime();
		// Only the part of the stored time before the first space is shown.
		date = date.substring(0, date.indexOf(" "));
		time.setText(date);
		step.setText(sb.getStep()+" 步");
		distance.setText(sb.getDistance()+" 千米");
		cal.setText(sb.getKcal()+" 千卡");
	}

	//保存运动记录的线程
	class SaveRecordThread extends Thread {
		/**
		 * Writes the server's step days into Sport off the main thread and always ends by sending
		 * what 1 to saveHandler. The chart is therefore drawn on the main thread even when nothing
		 * changed or the cursor was null.
		 */
		private JSONArray data;
		public SaveRecordThread(JSONArray data) {
			this.data = data;
		}
		public void run() {
			// Reads every stored Sport row of the user, not just the shown week, ordered by time
			// so the last row can be compared with the server's last day.
			String sql = "select * from Sport where UserId=? order by Time";
			Cursor cs = dbUtil.Query(sql, new String[] { UID });
			if (cs != null) {
				// Everything is replaced when nothing is stored or the server has more days. Only
				// one of the two branches can run, because the second needs the count read before
				// any delete to equal the server's and be above zero. With more stored rows than
				// server days, nothing is written.
				if (cs.getCount() == 0 || cs.getCount() < data.length()) {
					// Rows are deleted by the shown UID but reinserted with each day's userInfoId
					// from the answer.
					String sql_delete = "delete from Sport where UserId=?";
					dbUtil.exec(sql_delete, new String[] { UID });
					for (int i = 0; i < data.length(); i++) {
						try {
							JSONObject dayStep = data.getJSONObject(i);
							dayStep.getString("id");
							String distanceTarget = dayStep.getString("distanceTarget");
							String stepTarget = dayStep.getString("stepTarget");
							String calorieTarget = dayStep.getString("calorieTarget");
							String distance = dayStep.getString("distance");
							String step = dayStep.getString("step");
							String calorie = dayStep.getString("calorie");
							String finish = dayStep.getString("finish");
							String subTime = transferTime2(dayStep.getString("subTime"));
							String remark = dayStep.getString("remark");
							String userInfoId = dayStep.getString("userInfoId");

							String sql_add = "insert into Sport(UserId,Distance,DsTarget,Step,StepTarget,Cal,CalTarget,IsFinish,Time,Remark)";
							sql_add += "values(?,?,?,?,?,?,?,?,?,?)";
							dbUtil.exec(sql_add, new String[] { userInfoId,distance, distanceTarget, step, stepTarget,calorie, calorieTarget, finish, subTime,remark });
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// With equal counts, the stored rows are kept only when the last stored time
				// equals the server's last subTime after transferTime2; otherwise all rows are
				// replaced. The last array element is compared with the latest stored row, so the
				// answer is expected in time order.
				if (cs.getCount() > 0 && cs.getCount() == data.length()) {
					try {
						cs.moveToLast();
						String localTime = cs.getString(9);
						JSONObject dayStep = data.getJSONObject(data.length() - 1);
						String serverTime = transferTime2(dayStep.getString("subTime"));
						if (!localTime.equals(serverTime)) {
							String sql_delete = "delete from Sport where UserId=?";
							dbUtil.exec(sql_delete, new String[] { UID });
							for (int i = 0; i < data.length(); i++) {
								dayStep = data.getJSONObject(i);
								dayStep.getString("id");
								String distanceTarget = dayStep.getString("distanceTarget");
								String stepTarget = dayStep.getString("stepTarget");
								String calorieTarget = dayStep.getString("calorieTarget");
								String distance = dayStep.getString("distance");
								String step = dayStep.getString("step");
								String calorie = dayStep.getString("calorie");
								String finish = dayStep.getString("finish");
								String subTime = transferTime2(dayStep.getString("subTime"));
								String remark = dayStep.getString("remark");
								String userInfoId = dayStep.getString("userInfoId");

								String sql_add = "insert into Sport(UserId,Distance,DsTarget,Step,StepTarget,Cal,CalTarget,IsFinish,Time,Remark)";
								sql_add += "values(?,?,?,?,?,?,?,?,?,?)";
								dbUtil.exec(sql_add, new String[] { userInfoId, distance, distanceTarget, step,stepTarget, calorie, calorieTarget,finish, subTime, remark });
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if (cs != null) {
				cs.close();
			}
			Message msg = new Message();
			msg.what = 1;
			saveHandler.sendMessage(msg);
		}
	};
	
	
	//睡眠记录
	class SleepListener implements OnClickListener{
		/**
		 * Day strings from loadSleepData; index 0 belongs to the bar at x 2008.
		 */
		private ArrayList<String>values;
		public SleepListener(ArrayList<String>values) {
			this.values=values;
		}
        public void onClick(View v) {
		  SeriesSelection ss=chartView_sleep.getCurrentSeriesAndPoint();
		  if(ss!=null){
			 // Bar positions start at 2008, so subtracting 2008 gives the day index: a tap on the
			 // "Wed" bar at 2011 opens day 3.
			 int index=(int) ss.getXValue()-2008;
			 String day=values.get(index);
			 Intent intent=new Intent(SportRecordActivity.this,SleepDailyRecord.class);
			 // The shown person's id goes under the key "UID" here, not "uid".
			 intent.putExtra("day",day );
			 intent.putExtra("fname",fName);
			 intent.putExtra("UID", UID);
			 startActivity(intent);
		  }
		}
	}
	
	//运动记录
	class SportListener implements OnClickListener{
		/**
		 * Beans keyed 0 to 6 by loadLocalSportRecord, one per weekday.
		 */
		private HashMap<Integer,StepBean>values;
		public SportListener(HashMap<Integer,StepBean>values) {
			this.values=values;
		}
        public void onClick(View v) {
		  SeriesSelection ss=chartView_sport.getCurrentSeriesAndPoint();
		  if(ss!=null){
			 // Same mapping as the sleep chart; every key from 0 to 6 holds a bean, so a tapped
			 // bar always finds one.
			 int index=(int) ss.getXValue()-2008;
			 StepBean sb=values.get(index);
			 Log.e("index", values.size()+";;;"+index+"==" +sb.getTime());
			 showSportDetial(sb);
		  }
		}
	}
	
	//比较日期
	public class SportComparator implements Comparator<StepBean> {
		/**
		 * Orders beans by the date part of their time. parse reads only the leading "yyyy-MM-dd",
		 * so a time with a clock part still parses, and a time that fails to parse makes the pair
		 * compare equal.
		 */
		public int compare(StepBean lhs, StepBean rhs) {
			int result=0;
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date_before = sdf.parse(lhs.getTime());
				Date date_after = sdf.parse(rhs.getTime());
				if (date_before.before(date_after)) {
					result=-1;
				}else if(date_before.after(date_after)){
					result=1;
				}
			} catch (ParseException e) {
				Log.e("eeee",e.getMessage());
			}
			return result;
		}
		
	}
	
	//比较日期
	public class SleepComparator implements Comparator<SleepBean> {
		/**
		 * Orders beans by sleepTime using the full date-time format; text without the clock part
		 * fails to parse and the pair compares equal.
		 */
		public int compare(SleepBean lhs, SleepBean rhs) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			int result=0;
			try {
				Date date_before = sdf.parse(lhs.getSleepTime());
				Date date_after = sdf.parse(rhs.getSleepTime());
				if (date_before.before(date_after)) {
					result=-1;
				}else if(date_before.after(date_after)){
					result=1;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return result;
		}
		
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Paired with the call in onPause, so the analytics agent sees when this screen is in
		// front.
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
