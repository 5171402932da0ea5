/*
 * Shows one row per day of grain intake for the last num days, counting back from today. onCreate
 * reads the day count and a description from the intent, then setData posts the user id, token and
 * day count to the getCountDietCountData endpoint. The success callback builds one ShiwuQushi per
 * day, filling in the amount from the server entry whose date matches. It then sends message 1,
 * which makes the handler bind the list to the ListView. setView chooses the header wording from
 * num.
 */
package com.cf.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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

public class GuleiQuShiActivity extends Activity {
	private ListView guleiqushiLv;
	private Handler handler;
	private ArrayList<ShiwuQushi> shiwulist;
	private ImageView guleiqushiBack;
	/**
	 * Overwritten in onCreate; it is both the number of days requested and listed, and the value 7
	 * selects the weekly header.
	 */
	private int num=7;
	private AsyncHttpClient ahc;
	private TextView guleisheruTv,guleisheruliangTv;
	private String guleiDesc="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gulei_qu_shi);
		// TimeTag must hold a decimal integer string, or parseInt throws and onCreate stops here.
		num=Integer.parseInt(getIntent().getStringExtra("TimeTag"));
		// setView calls length() on this value, so the extra is expected to be present.
		guleiDesc=getIntent().getStringExtra("guleiDesc");
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					ShiwuqushiAdapter adapter=new ShiwuqushiAdapter(GuleiQuShiActivity.this, shiwulist,num);
					guleiqushiLv.setAdapter(adapter);
					break;
				}
			}
		};
		setData();
		setView();
		setListener();
	}

	private void setData() {
		new DBUtil(this);
		ahc = new AsyncHttpClient();
		SharedPreferences sp=getSharedPreferences("familysave_phone", 0);
		sp.edit();
		// Falls back to "" when no UID is stored, and that value is still sent as uid.
		USER_ID=sp.getString("UID", "");
		shiwulist=new ArrayList<ShiwuQushi>();
		RequestParams params=new RequestParams();
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());
		params.put("num", num+"");
		ahc.post(GlobalConst.BaseUrl+"getCountDietCountData", params, new JsonHttpResponseHandler() { 
			@Override
			public void onSuccess(JSONObject response) {
				String code="";
				String msg="";
				String healthyDietCountsString="";
				try {
					code = response.getString("code"); 
					msg=response.getString("msg");
					healthyDietCountsString=response.getString("healthyDietCounts");
					// healthyDietCounts arrives as a string containing a JSON array, so it is
					// parsed a second time; a missing key or bad array goes to the catch.
					JSONArray healthyDietCountsArray=new JSONArray(healthyDietCountsString);
					// Only code 10000 builds rows; 90000 and any other code leave the list empty
					// and show no message.
					if (code.equals("10000")) {
						// i = 0 is today, so rows run newest first; num = 7 gives today back to
						// six days ago.
						for (int i = 0; i < num; i++) {
							String indexTime=yesteday(i);
							ShiwuQushi shiwuQushi=new ShiwuQushi();
							shiwuQushi.setShiwuTime(indexTime);
							Log.i("infotime", shiwuQushi.getShiwuTime());
							shiwuQushi.setShiwuKeshu("0克");
									// The first matching entry wins. A day with no match ends as
									// "0克", including when the array is empty.
									for (int j = 0; j < healthyDietCountsArray.length(); j++) {
										JSONObject healthyDietCountsOnject = healthyDietCountsArray.getJSONObject(j);
										// The first ten characters are the yyyy-MM-dd part,
										// matching yesteday's format; a shorter assessTime throws
										// into the catch.
										String assessTime= healthyDietCountsOnject.getString("assessTime").substring(0, 10);
										if (assessTime.equals(shiwuQushi.getShiwuTime())) {
											shiwuQushi.setShiwuKeshu(healthyDietCountsOnject.getString("guCount")+"克"); 
											break;
										}else{
											shiwuQushi.setShiwuKeshu("0克");
										}
								}
									Log.i("info", shiwuQushi.getShiwuKeshu());
										shiwulist.add(shiwuQushi);
						}
						// Sent only after every day is added, so the adapter never sees a partial
						// list.
						handler.sendEmptyMessage(1);
					}else if(code.equals("90000")){}
				}catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(GuleiQuShiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}	
			}
			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(GuleiQuShiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void setListener() {
		guleiqushiBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				GuleiQuShiActivity.this.finish();
			}
		});
	}
	private void setView() {
		guleiqushiLv=(ListView) findViewById(R.id.guleiqushiLv);
		guleiqushiBack=(ImageView) findViewById(R.id.guleiqushiBack);
		guleisheruliangTv=(TextView) findViewById(R.id.guleisheruliangTv);
		guleisheruTv=(TextView) findViewById(R.id.guleisheruTv);
		// Any value other than 7, such as 30, gets the monthly wording.
		if(num==7){
			guleisheruTv.setText("您近一周的"+getString(R.string.gulei_cy)+"摄入量");
		}else{
			guleisheruTv.setText("您近一月的"+getString(R.string.gulei_cy)+"摄入量");
		}
		if(guleiDesc.length()>0){
			// At most the last two characters of guleiDesc are shown.
			guleisheruliangTv.setText(guleiDesc.substring(Math.max(0, guleiDesc.length()-2), guleiDesc.length()));
		}else{
			guleisheruliangTv.setText("");
		}
	}
	//获取i天前的日期
		public String yesteday(int i ){
			// Calendar.add rolls across month and year boundaries, so i = 1 on the first of a
			// month gives the last day of the previous month.
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, -i);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			String str = sf.format(cal.getTime());
			return str;
		}
	 /*
	  * 获取现在时间
	  * 
	  * @return 返回时间类型 yyyy-MM-dd HH:mm:ss
	  */
	public static String nowTime() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(new Date().getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(c.getTime());
	}
	/**
	 * Returns the same text as yesteday(0).
	 */
	public static String nowDate() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(new Date().getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(c.getTime());
	}
	/**
	 * Filled in by setData from shared preferences before the request is posted.
	 */
	private String USER_ID;
}
