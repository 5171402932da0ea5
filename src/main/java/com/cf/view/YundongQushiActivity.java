/*
 * Builds a per-day list of exercise minutes for the last timeTag days, with timeTag taken from the
 * TimeTag extra. onCreate creates a Handler, then setData makes the HTTP client and reads the
 * stored user id, setView binds the widgets and starts the request, and setListener wires the back
 * button. The success callback builds one YundongQushi per day, newest first, and sends message 1,
 * on which the handler sets the week or month title and attaches a YundongqushiAdapter.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.adapter.YundongqushiAdapter;
import com.cf.entity.YundongQushi;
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

public class YundongQushiActivity extends Activity {

	private TextView yundongTv; 
	private ListView yundongqushiLv;
	private ArrayList<YundongQushi> yundonglist;
	private AsyncHttpClient ahc;
	private ImageView yundongqushiBack;
	private String USER_ID;
	private TextView yundongliangTv;
	private String sportsLiang;
	private Handler handler;
	private int timeTag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yundong_qushi);
		Intent intent=getIntent();
		sportsLiang=intent.getStringExtra("SportsLiang");
		timeTag=Integer.parseInt(intent.getStringExtra("TimeTag"));
		
		handler=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Only message 1 is handled; the 100 sent for other response codes matches no case
				// and has no effect.
				case 1:
					// 7 picks the week title, any other value the month title.
					if (timeTag==7) {
						yundongTv.setText("您近一周的运动时间趋势图");
					}else {
						yundongTv.setText("您近一月的运动时间趋势图");
					}
					
					YundongqushiAdapter  yundongqushiAdapter =
							new YundongqushiAdapter(YundongQushiActivity.this, yundonglist,timeTag);
					yundongqushiLv.setAdapter(yundongqushiAdapter );
					break;
				}
			};
		};
		
		// setData must run before setView, since setView starts the request and that needs ahc and
		// USER_ID.
		setData();
		setView();
		setListener();
	}

	private void setView() {
		yundongTv=(TextView) findViewById(R.id.yundongQushiTv);
		yundongliangTv=(TextView) findViewById(R.id.yundongQushiliangTv);
		yundongqushiBack=(ImageView) findViewById(R.id.yundongqushiBack);
		yundongqushiLv=(ListView) findViewById(R.id.yundongqushiLv);
		startSportsQushiThread(timeTag);
	}

	private void setListener() {
		yundongqushiBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
	}

	private void setData() {
		new DBUtil(this);
		ahc=new AsyncHttpClient();
		SharedPreferences sp=getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		sp.edit();
		USER_ID=sp.getString("UID","");
		yundonglist=new ArrayList<YundongQushi>();
		
		
	}
	 /**
	  * num is final so the callback can read it; it sets both the server's num parameter and how
	  * many days are built.
	  */
	 protected void startSportsQushiThread(final int num) {
		 RequestParams params = new RequestParams();
		 params.put("uid", USER_ID);
		 params.put("num", num+"");
		 params.put("token",MyApplication.getInstance().getToken());
		 ahc.post(GlobalConst.BaseUrl +"getOneWeekNyHealthySportsCountList", params , new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(org.json.JSONObject response) {
				try {
					Log.i("res", response.toString());
					String code=response.getString("code");
					response.getString("msg");
					if (code.equals("10000")) {
						String sports=response.getString("nyHealthySportsCounts");
						JSONArray jsonArraySports=new JSONArray(sports);
						// i = 0 is today and i = num - 1 the oldest day, so the list is newest
						// first.
						for (int i = 0; i < num; i++) {
							String indexTime=yesteday(i);
							YundongQushi yundongQushi=new YundongQushi();
							Log.i("indexTime", indexTime);
							yundongQushi.setShiwuTime(indexTime);
							yundongQushi.setYundongNum("0"+"分钟");
							// Sum of high and middle intensity minutes for that day, otherwise 0
							for (int j = 0; j < jsonArraySports.length(); j++) {
								JSONObject sportsCountsOnject=jsonArraySports.getJSONObject(j);
								if (sportsCountsOnject.getString("assessTime").substring(0, 10).equals(yundongQushi.getYundongTime())) {
									// Minutes are high plus middle as integers: high "20" and
									// middle "15" give "35分钟"; a non-numeric field throws into the
									// catch, so no message is sent.
									yundongQushi.setYundongNum(Integer.parseInt(sportsCountsOnject.getString("high"))+
											Integer.parseInt(sportsCountsOnject.getString("middle"))
											+"分钟");
									// Only the first record for a day counts.
									break;
								}
								else {
									yundongQushi.setYundongNum("0"+"分钟");
								}
							}
							// With an empty server array the inner loop never runs, and the day
							// keeps 0 minutes.
							yundonglist.add(yundongQushi);	
						}
						handler.sendEmptyMessage(1);
					}else if(code.equals("90000")){
						handler.sendEmptyMessage(100);
					}else{
						handler.sendEmptyMessage(100);
					}
				} catch (Exception e) {
					// Errors are only printed and onFailure does nothing, so on either path no
					// adapter is set and no message is shown.
					e.printStackTrace();
				}

			}
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				
			}
		});

	}
	
	 /**
	  * Formats the local date i days before now as yyyy-MM-dd, the shape compared with
	  * assessTime's first ten characters.
	  */
	 public String yesteday(int i) {
	     Calendar cal = Calendar.getInstance();
	     cal.add(Calendar.DATE, -i);
	     SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
	     String dateStr = sf.format(cal.getTime());
	     return dateStr;
	}
	/**
	 * Reads the clock on each call and formats it to the second.
	 */
	public static String nowTime() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(new Date().getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(c.getTime());
	}

	public static String nowDate() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(new Date().getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(c.getTime());
	}
}
