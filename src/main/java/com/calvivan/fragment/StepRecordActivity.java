/*
 * Shows a user's stored step records for a date range chosen by a day offset, as a list sorted by
 * time with a total, a maximum and a minimum. onCreate builds the state, then the views, then runs
 * queryRecord, which reads the Sport table for the range derived from the date label. The back and
 * forward buttons change defalut and post it to handler_time, which relabels the date and
 * re-queries. Only after a backward move that found no rows does it ask the server for that range.
 * Server rows not already stored are inserted into Sport and the list is re-read from the
 * database, so the list always shows what queryRecord read locally.
 */
package com.calvivan.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.StepAdapter;
import com.bean.StepBean;
import com.circleview.ShapeLoadingDialog;
import com.calvivan.R;
import com.calvivan.ServerInNew;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.SeriesSelection;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 显示步数记录
 *
 */
public class StepRecordActivity extends Activity implements View.OnClickListener {
	private StepAdapter sAdapter;
	private ListView sListView;
	private ImageView btn_back, btn_pre, btn_next;
	private TextView totalStep, maxStep, minStep, date;
	/**
	 * Day offset passed to DateTimeUtil.getWeekAndDate; it starts at 0, the back button lowers it
	 * by one and the forward button raises it by one.
	 */
	private int defalut = 0;
	/**
	 * Read by handler_time after the re-query: only 0 allows a server download.
	 */
	private int clickType = 0;// 0:点击左边按钮 1:点击右边按钮
	private SharedPreferences sp;
	private DBUtil dbUtil;
	private ShapeLoadingDialog shapeLoadingDialog;
	private AsyncHttpClient ahc;

	/**
	 * steps and datas are filled together by queryRecord and emptied by clear(); datas is handed
	 * to sAdapter through setDatas before each notify.
	 */
	private List<Integer> steps;
	private List<StepBean> datas;
	/**
	 * Reset to 0 by clear(); when no rows are found, both stay 0 and are shown as 0.
	 */
	private int min, max;// 最小值,最大值
	private LinearLayout stepChart;
	private GraphicalView chartView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.step_record);
		// Order matters: init_data creates the lists and the database helper that init_view gives
		// to the adapter, and queryRecord parses the date label that init_view sets.
		init_data();
		init_view();
		queryRecord();// 查询记录
	}

	private void init_data() {
		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("familysave_phone", 0);
		dbUtil = new DBUtil(StepRecordActivity.this);
		steps = new ArrayList<Integer>();
		datas = new ArrayList<StepBean>();

		shapeLoadingDialog = new ShapeLoadingDialog(StepRecordActivity.this);
		shapeLoadingDialog.setCanceledOnTouchOutside(false);
		shapeLoadingDialog.setLoadingText("正在从服务器下载步数历史记录!");
	}

	/**
	 * 查询数据库表里的记录
	 */
	private int queryRecord() {
		// Returns the number of rows read. The range comes from the label: the text before its
		// first space, with every '/' turned into '-', goes to DateTimeUtil.getFristEndDate, and
		// its two results bound Time in the BETWEEN clause.
		int count = 0;
		clear();// 清除记录
		String originDate = date.getText().toString();
		// The label must contain a space, since indexOf returns -1 without one and substring(0,
		// -1) throws.
		String temp_date = originDate.substring(0, originDate.indexOf(" "));
		temp_date = temp_date.replace("/", "-");
		String[] dates = DateTimeUtil.getFristEndDate(temp_date);
		String sql = "select * from Sport where UserId =? and Time between ? and ?";
		Cursor cs = dbUtil.Query(sql, new String[] { sp.getString("UID", ""),
				dates[0], dates[1] });
		if (cs != null && cs.getCount() != 0) {
			// i counts rows. The first row seeds min, while max starts from the 0 set by clear();
			// e.g. steps 300, 120, 500 give min 300→120, max 300→500 and a total of 920.
			int i = 0;
			while (cs.moveToNext()) {
				// Columns are read by position, so the Sport table's column order must match these
				// indices; index 4 feeds the step value and index 9 the time.
				String uid = cs.getString(2);
				int step = cs.getInt(4);
				String isfinish = cs.getInt(6) + "";
				String time = cs.getString(9);
				steps.add(step);
				if (i == 0)
					this.min = step;
				if (this.max < step)
					this.max = step;
				if (this.min > step)
					min = step;
				StepBean sb = new StepBean();
				sb.setStep(step);
				sb.setTime(time);
				datas.add(sb);
				i++;
			}
			count = i;
			//对集合进行降序排列
			 Collections.sort(datas,new DateComparator());
			totalStep.setText("总数:" + totalValue(steps));
			maxStep.setText("最大值:" + this.max);
			minStep.setText("最小值:" + this.min);
			sAdapter.setDatas(datas);
			sAdapter.notifyDataSetChanged();
		}else{
			totalStep.setText("总数:" + totalValue(steps));
			maxStep.setText("最大值:" + this.max);
			minStep.setText("最小值:" + this.min);
			sAdapter.setDatas(datas);
			sAdapter.notifyDataSetChanged();
		}
		if (cs != null)
			cs.close();
		 
		return count;
	}

	private void clear() {
		steps.clear();
		datas.clear();
		this.max = 0;
		this.min = 0;
	}

	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.stepRecordActivity_back);
		btn_back.setOnClickListener(this);

		btn_pre = (ImageView) findViewById(R.id.stepRecordActivity_btn_pre);
		btn_next = (ImageView) findViewById(R.id.stepRecordActivity_btn_next);
		// Forward starts disabled at offset 0; handler_time enables it again whenever the offset
		// is not 0.
		btn_next.setEnabled(false);
		btn_pre.setOnClickListener(this);
		btn_next.setOnClickListener(this);

		totalStep = (TextView) findViewById(R.id.stepRecordActivity_totalValue);
		maxStep = (TextView) findViewById(R.id.stepRecordActivity_maxValue);
		minStep = (TextView) findViewById(R.id.stepRecordActivity_minValue);

		date = (TextView) findViewById(R.id.stepRecordActivity_text_date);
		// queryRecord parses this label, so the text from getWeekAndDate decides the query range.
		date.setText(DateTimeUtil.getWeekAndDate(0));

		stepChart = (LinearLayout) findViewById(R.id.stepRecord_chart);

		sListView = (ListView) findViewById(R.id.stepRecordActivity_listView);
		sAdapter = new StepAdapter(StepRecordActivity.this);
		sAdapter.setDatas(datas);
		sListView.setAdapter(sAdapter);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.stepRecordActivity_back:
			finish();
			break;
		case R.id.stepRecordActivity_btn_pre:// 前驱按钮
			clickType = 0;
			// The new offset travels as Message.what, so the handler works on the value set by
			// this click.
			defalut--;

			Message msg = new Message();
			msg.what = defalut;
			handler_time.sendMessage(msg);
			break;
		case R.id.stepRecordActivity_btn_next:// 后驱按钮
			clickType = 1;
			defalut++;
			Message msg1 = new Message();
			msg1.what = defalut;
			handler_time.sendMessage(msg1);
			break;
		default:
			break;
		}
	}

	/**
	 * 计算集合总数
	 */
	private int totalValue(List<Integer> steps) {
		// Sums the step values in list order; an empty list gives 0.
		int total = 0;
		for (int i = 0; i < steps.size(); i++) {
			total += steps.get(i);
		}
		return total;
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may update views and use the database helper.
	 */
	Handler handler_time = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int n = msg.what;
			// 设置下一个按钮是否可用
			if (n == 0) {
				// Offset 0 disables forward and shows the no-record image; any other offset
				// enables it.
				btn_next.setEnabled(false);
				btn_next.setImageResource(R.drawable.btn_next_norecord);
			} else {
				btn_next.setEnabled(true);
				btn_next.setImageResource(R.drawable.btn_next);
			}
			String dateTime = DateTimeUtil.getWeekAndDate(n);
			date.setText(dateTime);
			// 重新查询记录
			int count = queryRecord();
			Log.e("count", count + "===--");
			// 假如date日期对应数据库中没有记录则从服务器上拉取该历史记录（假如有）
			if (clickType == 0 && count == 0) {
				// Recomputes, from the new label, the same range bounds that queryRecord used.
				String originDate = date.getText().toString();
				String temp_date = originDate.substring(0,
						originDate.indexOf(" "));
				temp_date = temp_date.replace("/", "-");
				String[] dates = DateTimeUtil.getFristEndDate(temp_date);
				queryStepRecordFromServer(dates[0], dates[1]);// 从服务器获取数据
			}
		}
	};

	/**
	 * 从服务器上下载步数记录
	 */
	private void queryStepRecordFromServer(String start, String end) {
		// Posts uid, the range and the app token to the GetEveryDayStep endpoint while the loading
		// dialog is shown; both callbacks dismiss the dialog.
		Log.e("start", start + "===" + end);
		RequestParams params = new RequestParams();
		params.put("uid", sp.getString("UID", ""));
		params.put("startTime", start);
		params.put("endTime", end);
		params.put("token", MyApplication.getInstance().getToken());
		Log.e("uid", sp.getString("UID", "") + "===" + start + "::" + end);
		shapeLoadingDialog.show();
		ahc.post(ServerInNew.getInstance().getUrl("GetEveryDayStep"),
				params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(org.json.JSONObject response) {
						try {
							String result = response.getString("code");
							String msg = response.getString("msg");
							// 查询成功
							if ("11".equals(result)) {
								JSONArray jsonarray = response
										.getJSONArray("daySteps");
								for (int i = 0; i < jsonarray.length(); i++) {
									JSONObject obj = (JSONObject) jsonarray
											.get(i);
									String distance = obj
											.getString("distance");
									String disTarget = obj
											.getString("distanceTarget");
									String step = obj.getString("step");
									String stepTarget = obj
											.getString("stepTarget");
									String cal = obj.getString("calorie");
									String calTarget = obj
											.getString("calorieTarget");
									String isFinish = obj.getString("finish");
									String time = obj.getString("subTime");
									time = transferTime(time);// 转化时间
									Log.e("time", time);
									String uid = obj.getString("userInfoId");

									// 查询是否有与之相匹配的记录
									String sql = "select * from Sport where UserId=? and Cal=? and Time=?";
									Cursor cs = dbUtil
											.Query(sql, new String[] { uid,
													cal, time });
									if (cs != null && cs.getCount() == 0) {
										// Values bind in the listed column order, and Remark is
										// stored as an empty string.
										String sql_add = "insert into Sport(UserId,Distance,DsTarget,Step,StepTarget,Cal,CalTarget,IsFinish,Time,Remark)";
										sql_add += "values(?,?,?,?,?,?,?,?,?,?)";

										dbUtil.exec(sql_add, new String[] { uid,
												distance, disTarget, step,
												stepTarget, cal, calTarget,
												isFinish, time, "" });

									}
									if (cs != null)
										cs.close();
									// 去数据库查询，然后显示记录

									queryRecord();
								}
								if (shapeLoadingDialog != null
										&& shapeLoadingDialog.isShowing()) {
									shapeLoadingDialog.dismiss();
								}
							} else if ("13".equals(result)) {
								shapeLoadingDialog.dismiss();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Reached after code 11, other codes and caught exceptions alike, so every
						// response closes the dialog.
						shapeLoadingDialog.dismiss();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						shapeLoadingDialog.dismiss();
						Toast.makeText(StepRecordActivity.this, "网络异常...",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Keeps only the date part of a server time: each 'T' becomes a space, then everything from
	 * the first space is cut, e.g. 'dT12:00' → 'd 12:00' → 'd'. A value with neither character is
	 * returned unchanged.
	 */
	private String transferTime(String time) {
		String res = time;
		// 将T替换为空格
		if (res.contains("T")) {
			res = res.replace("T", " ");
		}
		// 只保留日期部分
		if (res.contains(" ")) {
			res = res.substring(0, res.indexOf(" "));
		}
		return res;
	}

	View.OnClickListener listen = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			GraphicalView gv = (GraphicalView) arg0;
			SeriesSelection ss = gv.getCurrentSeriesAndPoint();
			if (ss != null) {
				int index = (int) ss.getXValue();
			}
		}
	};
	View.OnTouchListener touch_listen = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			int action = arg1.getAction();
			return false;
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the call in onPause to mark the visible period for analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Compares sb2 to sb1 rather than sb1 to sb2, which reverses the natural string order of the
	 * times.
	 */
	public class DateComparator implements Comparator<StepBean>{

		@Override
		public int compare(StepBean sb1, StepBean sb2) {
			
			String time1=sb1.getTime();
			String time2=sb2.getTime();
			
			return time2.compareTo(time1);
		}

	}
}
