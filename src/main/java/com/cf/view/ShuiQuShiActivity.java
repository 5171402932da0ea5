/*
 * Lists daily water intake in milliliters for the last num days. The day count comes from the
 * TimeTag extra and is sent with the stored user id and the application token. On success the
 * callback matches each recent date against the records' assessTime and reads shuiCount. It fills
 * shiwulist, then posts message 1 so the Handler attaches the adapter. The views are bound in
 * setView, after the request starts but before the Handler can run.
 */
package com.cf.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ShuiQuShiActivity extends Activity {

	/**
	 * Days requested and listed; exactly 7 shows the week heading, other values the month heading.
	 */
	private int num=7;	
	private ImageView shuileiqushiBack;
	private ListView shuiqushiLv;
	private ArrayList<ShiwuQushi> shiwulist;
	private AsyncHttpClient ahc;
	private String USER_ID;
	private Handler handler;
	private TextView shuisheruliangTv;
	private TextView shuisheruTv;
	private String shuiDesc="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shui_qu_shi);
		// parseInt throws if TimeTag is missing or not a decimal number.
		num=Integer.parseInt(getIntent().getStringExtra("TimeTag"));
		shuiDesc=getIntent().getStringExtra("shuiDesc");		
		handler =new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					ShiwuqushiAdapter adapter=new ShiwuqushiAdapter(ShuiQuShiActivity.this, shiwulist, num);
					shuiqushiLv.setAdapter(adapter);
					break;
				}
			};
		};		
		// Safe to bind views after starting the request, since the Handler that reads shuiqushiLv
		// runs only after onCreate returns.
		setData();
		setView();
		setListener();
	}
	private void setData() {
		new DBUtil(this);
		ahc=new AsyncHttpClient();
		SharedPreferences sp = getSharedPreferences("familysave_phone",
				Activity.MODE_PRIVATE);
		sp.edit();
		USER_ID=sp.getString("UID","");
		
		shiwulist=new ArrayList<ShiwuQushi>();
		RequestParams rp=new RequestParams();
		rp.put("uid",USER_ID);
		rp.put("num", num+"");
		rp.put("token", MyApplication.getInstance().getToken());
		ahc.post(GlobalConst.BaseUrl+"getCountDietCountData", rp,new JsonHttpResponseHandler(){
			public void onSuccess(JSONObject response) {
				try {
					
					String code=response.getString("code");
					response.getString("msg");
					String healthyDietCounts=response.getString("healthyDietCounts");
					
					JSONArray is=new JSONArray(healthyDietCounts);
									
					// A code other than 10000 produces no rows, no adapter and no toast.
					if (code.equals("10000")) {						
						// Rows are ordered newest first: index 0 is today and index num-1 is num-1
						// days ago.
						for (int i = 0; i < num; i++) {							
							String infotime=yesteday(i);
							   ShiwuQushi sq=new ShiwuQushi();
							   sq.setShiwuTime(infotime);
							   sq.setShiwuKeshu("0毫升");
							   Log.i("infotime", sq.getShiwuTime());
							// Days without a matching record keep 0毫升, and the first matching
							// record ends the scan.
							for (int j = 0; j < is.length(); j++) {
								   JSONObject mrDiet=is.getJSONObject(j);
								   // Only the yyyy-MM-dd prefix of assessTime is compared; fewer
								   // than ten characters throws into the catch.
								   String assessTime=mrDiet.getString("assessTime").substring(0, 10);
								   if (assessTime.equals(sq.getShiwuTime())) {
									// A shuiCount of 500 becomes 500毫升.
									sq.setShiwuKeshu(mrDiet.getString("shuiCount")+"毫升");
									break;
								}else {
									sq.setShiwuKeshu("0毫升");
								} 
							}
							   Log.i("info", sq.getShiwuKeshu());
							   shiwulist.add(sq);
						}
						// Signalled once, after all num rows exist.
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ShuiQuShiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}	
			};
			public void onFailure(Throwable error, String content) {
				Toast.makeText(ShuiQuShiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			};
		});
	}
	private void setListener() {
		shuileiqushiBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	private void setView() {
		shuileiqushiBack=(ImageView) findViewById(R.id.shuileiqushiBack);
		shuisheruTv=(TextView) findViewById(R.id.shuisheruTv);
		shuisheruliangTv=(TextView) findViewById(R.id.shuisheruliangTv);
		shuiqushiLv=(ListView) findViewById(R.id.shuileiqushiLv);
		// The heading switches on num alone; any value other than 7, such as 30, gets the month
		// wording.
		if (num==7) {
			shuisheruTv.setText("您近一周的水摄入量");
		}else {
			shuisheruTv.setText("您近一月的水摄入量");
		}
		// Keeps at most the last two characters; a one-character description is shown whole.
		if (shuiDesc.length()>0) {
			shuisheruliangTv.setText(shuiDesc.substring(Math.max(0, shuiDesc.length()-2), shuiDesc.length()));
		}else {
			shuisheruliangTv.setText("");
		}	
		
	}
	// Date i days before today, formatted as yyyy-MM-dd
	public String yesteday(int i) {
		Calendar cal=Calendar.getInstance();
		// A negative day offset rolls back across month ends, so i 1 on the first of a month gives
		// the previous month's last day.
		cal.add(Calendar.DAY_OF_MONTH, -i);
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
		String str=sf.format(cal.getTime());
		return str;
	}
	public static String nowTime(){ 
        
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(new java.util.Date().getTime());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
       return dateFormat.format(c.getTime()); 
   }

   public static String nowDate(){ 
    
       Calendar c = Calendar.getInstance();
       c.setTimeInMillis(new java.util.Date().getTime());
       SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
      return dateFormat.format(c.getTime()); 
}
}
