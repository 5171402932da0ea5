/*
 * Shows the user's daily fruit intake over the last week or month, fetched from the server.
 * onCreate reads TimeTag as the day count and shuiguoleiDesc, then setData posts uid, day count
 * and token to getCountDietCountData. On code "10000" it builds one ShiwuQushi per day, newest
 * first, matching server rows by date, and messages the handler, which binds ShiwuqushiAdapter to
 * the list view. setView chooses the week or month heading and shows the description's tail.
 */
package com.cf.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.adapter.ShiwuqushiAdapter;
import com.cf.entity.ShiwuQushi;
import com.cf.utils.GlobalConst;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.utils.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShuiguoQuShiActivity extends Activity {
	private ImageView shuiguoleiqushiBack;// 返回按钮本页面的
	private ListView shuiguoleiqushiLv;
	private Handler handler;
	private ArrayList<ShiwuQushi> shiwulist;
	/**
	 * Day count sent to the server and used as the number of rows; 7 selects the week heading, any
	 * other value the month heading.
	 */
	private int num = 7;
	private String shuiguoleiDesc = "";
	private TextView shuiguosheruTv, shuiguosheruliangTv;
	private String USER_ID;
	private AsyncHttpClient ahc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shuiguo_qu_shi);
		// TimeTag must hold a decimal integer string, or parseInt throws before the screen is
		// built.
		num = Integer.parseInt(getIntent().getStringExtra("TimeTag"));
		shuiguoleiDesc = getIntent().getStringExtra("shuiguoleiDesc");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					ShiwuqushiAdapter adapter = new ShiwuqushiAdapter(
							ShuiguoQuShiActivity.this, shiwulist, num);
					shuiguoleiqushiLv.setAdapter(adapter);
					break;

				default:
					break;
				}
			}
		};

		setData();
		setView();
		setListener();
	}

	/*
	 * 从服务器拿数据数据
	 */
	private void setData() {
		new DBUtil(this);
		ahc = new AsyncHttpClient();
		SharedPreferences sp = getSharedPreferences("familysave_phone",
				MODE_PRIVATE);
		sp.edit();
		// UID falls back to "" when never saved, and that empty uid is still sent.
		USER_ID = sp.getString("UID", "");
		shiwulist = new ArrayList<ShiwuQushi>();
		RequestParams rp = new RequestParams();
		rp.put("uid", USER_ID);
		rp.put("num", num + "");
		rp.put("token",
				MyApplication.getInstance().getToken());
		ahc.post(GlobalConst.BaseUrl + "getCountDietCountData", rp,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {

						try {
							String code = response.getString("code");
							response.getString("msg");
							String healthyDietCountsString = response
									.getString("healthyDietCounts");
							// healthyDietCounts arrives as a string holding a JSON array. It is
							// parsed before the code check, so a missing or malformed field goes
							// to the catch and only a failure toast is shown.
							JSONArray healthyDietCountsArray = new JSONArray(
									healthyDietCountsString);
							if (code.equals("10000")) {
								// Builds num rows where i=0 is today and i=num-1 the earliest day;
								// with num 7 the list covers today and the six days before.
								for (int i = 0; i < num; i++) {
									String string1 = yesteday(i);
									ShiwuQushi shiwuQushi = new ShiwuQushi();
									shiwuQushi.setShiwuTime(string1);
									shiwuQushi.setShiwuKeshu("0克");
									Log.i("infotime",shiwuQushi.getShiwuTime());
									for (int j = 0; j < healthyDietCountsArray
											.length(); j++) {
										JSONObject healthyDietCountsOnject = healthyDietCountsArray
												.getJSONObject(j);
										// Compares the date part (first ten characters) of
										// assessTime with the row's yyyy-MM-dd; the first matching
										// server row supplies shuiGuoCount, and days without one
										// keep "0克".
										String assessTime = healthyDietCountsOnject
												.getString("assessTime")
												.substring(0, 10);
										if (assessTime.equals(shiwuQushi
												.getShiwuTime())) {
											shiwuQushi
													.setShiwuKeshu(healthyDietCountsOnject
															.getString("shuiGuoCount")
															+ "克");
											break;
										} else {
											shiwuQushi.setShiwuKeshu("0克");
										}
									}
									Log.i("info", shiwuQushi.getShiwuKeshu());
									shiwulist.add(shiwuQushi);
								}
								// Binding happens only after the list is complete, through the
								// handler's message 1.
								handler.sendEmptyMessage(1);

							} else if (code.equals("90000")) {
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(ShuiguoQuShiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(ShuiguoQuShiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
					}

				});

	}

	
/*
 * 设置监听
 */
	private void setListener() {
		shuiguoleiqushiBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShuiguoQuShiActivity.this.finish();
			}
		});

	}

	private void setView() {
		shuiguoleiqushiLv = (ListView) findViewById(R.id.shuiguoleiqushiLv);
		shuiguosheruTv = (TextView) findViewById(R.id.shuiguosheruTv);
		shuiguosheruliangTv = (TextView) findViewById(R.id.shuiguosheruliangTv);
		shuiguoleiqushiBack = (ImageView) findViewById(R.id.shuiguoleiqushiBack);
		if (num == 7) {
			shuiguosheruTv.setText("您近一周的水果类摄入量");
		} else {
			shuiguosheruTv.setText("您近一月的水果类摄入量");
		}
		if (shuiguoleiDesc.length() > 0) {
			// Shows the last two characters of the description, so "abcde" gives "de"; a
			// one-character description is shown whole.
			shuiguosheruliangTv.setText(shuiguoleiDesc.substring(Math.max(0, shuiguoleiDesc.length() - 2),
					shuiguoleiDesc.length()));
		} else
			shuiguosheruliangTv.setText("");
	}

	/**
	 * Returns the date i days before today on the device clock, in yyyy-MM-dd form; i=0 gives
	 * today.
	 */
	public String yesteday(int i) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -i);

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

		String startTime = sf.format(cal.getTime());
		return startTime;
	}

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static String nowTime() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(new Date().getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String data = dateFormat.format(c.getTime());
		return data;
	}

	/**
	 * Current local date as yyyy-MM-dd, the same form yesteday(0) returns.
	 */
	public static String nowDate() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(new Date().getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd");
		String data = dateFormat.format(c.getTime());
		return data;
	}

}
