/*
 * Shows one night's sleep detail for a family member, chosen by UID, name and day passed in the
 * intent. loadSleepData reads the first Sleep1 row whose UserId and StartTime match. That row
 * holds comma-separated "time&type" samples. Each sample after the first counts as five minutes:
 * type 1 adds to light sleep, type 2 to deep sleep. The totals, start and end times and one
 * SleepBean per interval go to the labels and the SpringProgressView chart. Without a row, the
 * chart gets an empty list and the time labels are blanked.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.SleepBean;
import com.circleview.SpringProgressView;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 家人关怀,健康睡眠模块的详细数据
 * 
 */
public class SleepDailyRecord extends Activity implements
		View.OnClickListener {
	private String UID, fName, day;
	private DBUtil dbUtil;
	private TextView userName;
	private ImageView btn_back;
	private TextView totoalSleepValue,deepSleepValue,lightSleepValue,startSleepValue,awakeSleepValue;
	private SpringProgressView spView;
	/**
	 * Durations in minutes, each counted in steps of five.
	 */
	private int totalSleepTime, lightSleepTime, deepSleepTime;// 总睡眠时间,浅睡眠时间,深睡眠时间;

	private TextView testDay;
	private TextView start, end;
	private int awakeTime;
	/**
	 * One bean per counted interval, handed to the chart.
	 */
	private List<SleepBean> sleepDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dailysleep);

		MyApplication.getInstance().addActivity(this);
		
		init_data();
		init_view();

		loadSleepData();
	}

	private void init_data() {
		Intent intent = getIntent();
		UID = intent.getStringExtra("UID");
		fName = intent.getStringExtra("fname");
		day = intent.getStringExtra("day");
		dbUtil = new DBUtil(this);
		sleepDatas = new ArrayList<SleepBean>();
	}

	private void init_view() {

		btn_back = (ImageView) findViewById(R.id.dailySleepRecord_back);// 返回按钮;
		btn_back.setOnClickListener(this);

		userName = (TextView) findViewById(R.id.dailySleepRecord_userName);// 用户名;
		userName.setText(fName + " 的");

		// The value widgets live inside this included date/center view, so they are looked up from
		// it, not from the activity root.
		View view = findViewById(R.id.dailySleepRecord_center);// 日期
		ImageView btn_pre = (ImageView) view
				.findViewById(R.id.healthSleepActivity_btn_pre);
		ImageView btn_next = (ImageView) view
				.findViewById(R.id.healthSleepActivity_btn_next);
		// This screen shows one fixed day, so the day arrows are hidden.
		btn_pre.setVisibility(View.GONE);
		btn_next.setVisibility(View.GONE);

		testDay = (TextView) view.findViewById(R.id.healthSleepActivity_text_date);
		testDay.setText(day);

		// 控件初始化;
		totoalSleepValue = (TextView) view.findViewById(R.id.healthyHeart_totalValue);// 总睡眠时间;
		deepSleepValue = (TextView)view.findViewById(R.id.healthySleep_deepSleepTime);// 深睡眠时间;
		lightSleepValue = (TextView) view.findViewById(R.id.healthySleep_qianSleepTime);// 浅睡眠时间;
		startSleepValue = (TextView) view.findViewById(R.id.healthySleep_startSleepTime);// 开始睡眠时间;
		awakeSleepValue = (TextView) view.findViewById(R.id.healthySleep_wakeUpTime);// 起床时间;

		spView = (SpringProgressView) view.findViewById(R.id.healthySleep_chart);

		start = (TextView) view.findViewById(R.id.healthySleep_start);
		end = (TextView) view.findViewById(R.id.healthySleep_end);

	}

	/**
	 * 从本地数据获取该日期的睡眠数据
	 */
	private void loadSleepData() {
		// Reset so the totals start from zero before counting.
		totalSleepTime = 0;
		lightSleepTime = 0;
		deepSleepTime = 0;

		
		// 获取该日期的所有信息
		String sql = "select * from Sleep1 where UserId=? and StartTime=?";
		// StartTime must equal the day string exactly for a row to match.
		Cursor cs = dbUtil.Query(sql, new String[] { UID, day });
		Log.e("cs", UID + "==" + day);
		
		if (cs != null && cs.getCount() != 0) {
			// Only the first matching row is used.
			cs.moveToNext();
			// Column 4 holds the samples. For example "23:05:00&0,23:10:00&1" splits into two
			// "time&type" entries.
			String[] values = cs.getString(4).split(",");

			// 开始睡眠时间
			String start_time = values[0]
					.substring(0, values[0].indexOf("&"));
			// Seconds are dropped: "23:05:00" becomes "23:05".
			start_time = start_time.substring(0,start_time.lastIndexOf(":"));
			// 结束睡眠时间
			String end_time = values[values.length - 1].substring(0,values[values.length - 1].indexOf("&"));
			end_time = end_time.substring(0, end_time.lastIndexOf(":"));
			SleepBean sb;
			// 计算总时间
			int dataLength = values.length;
			// With only one sample there is no interval, so the totals stay 0 and the chart and
			// time labels are not updated.
			if (dataLength > 1) {
				dataLength -= 1;
				// Each interval is five minutes; for example 97 samples give 96 intervals and 480
				// minutes.
				totalSleepTime = dataLength * 5;
				
				// The chart's maximum equals the interval count, one slot per bean.
				spView.setMaxCount(dataLength);// 设置最大值;
				
				// Starts at 1: the first sample only marks the start, and its type is not counted.
				for (int i = 1; i < values.length; i++) {

					String[] times = values[i].split("&");
					String sleepTime = times[0];// 前台显示的字符串;
					// A non-numeric type throws NumberFormatException. Types other than 1 and 2
					// count toward the total but neither light nor deep sleep.
					int sleepType = Integer.parseInt(times[1]);// 睡眠时长的类型;
					Log.e("sleepType", sleepType+"~~~");
					if (sleepType == 1) {
						lightSleepTime += 5;// 浅睡眠时间;
					} else if (sleepType == 2) {
						deepSleepTime += 5;// 熟睡时间;
					}

					sb = new SleepBean();
					// Every bean carries the same night's start and end times.
					sb.setStartSleep(start_time);
					sb.setEndSleep(end_time);
					sb.setSleepTime(sleepTime);
					sb.setSleepType(sleepType);
					sleepDatas.add(sb);
				}
				
				spView.setSleepDatas(sleepDatas);
				startSleepValue.setText(start_time);// 开始睡眠时间;
				awakeSleepValue.setText(end_time);// 起床时间;
				
				start.setText(start_time);// 开始睡眠时间;
				end.setText(end_time);// 起床时间;
			}

		} else {
			// The empty list clears the chart when no row exists.
			spView.setSleepDatas(sleepDatas);
			
			start.setText("");// 开始睡眠时间;
			end.setText("");// 起床时间;

			startSleepValue.setText("");// 开始睡眠时间;
			awakeSleepValue.setText("");// 起床时间;
		}
		
		

		// The totals are always written, showing zeros when no data was found.
		totoalSleepValue.setText("总睡眠时间:"+DateTimeUtil.surplusToStrng(totalSleepTime));
		deepSleepValue.setText(DateTimeUtil.surplusToStrng(deepSleepTime));
		lightSleepValue.setText(DateTimeUtil.surplusToStrng(lightSleepTime));

		// The cursor is closed only after all reads from it are done.
		if (cs != null) {
			cs.close();
		}
	}

	public void onClick(View v) {
		int view_id = v.getId();
		switch (view_id) {
		case R.id.dailySleepRecord_back:// 返回;
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}	
}
