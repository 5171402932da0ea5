/*
 * Lists daily vegetable intake for the last num days, using the same diet-count endpoint as the
 * other trend screens but reading the shuCaiCount field. onCreate creates the Handler, starts the
 * request in setData, and only then binds the views and back button. The success callback builds
 * shiwulist completely and signals message 1. The Handler then creates the adapter with the list
 * and day count and attaches it to shucaileiqushiLv.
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

public class ShucaiQushiActivity extends Activity {

	/**
	 * Day count for both the request and the list; 7 picks the week heading, anything else the
	 * month heading.
	 */
	private int num=7;
	private ImageView shucaileiqushiBack;
	private ArrayList<ShiwuQushi> shiwulist;
	private AsyncHttpClient ahc;
	private String USER_ID;
	private Handler handler;
	private ListView shucaileiqushiLv;
	private TextView shucaisheruliangTv;
	private TextView shucaisheruTv;
	private String shucaileiDesc="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shucai_qushi);
		// A missing or non-numeric TimeTag extra makes parseInt throw before any view is bound.
		num=Integer.parseInt(getIntent().getStringExtra("TimeTag"));
		shucaileiDesc=getIntent().getStringExtra("shucaileiDesc");
		handler =new Handler(){
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					ShiwuqushiAdapter adapter=new ShiwuqushiAdapter(ShucaiQushiActivity.this, shiwulist, num);
					shucaileiqushiLv.setAdapter(adapter);
					break;
				}
			};
		};
		// Binding the views after starting the request is enough, because the list is only touched
		// from the Handler once onCreate has returned.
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
		rp.put("num",num+"");
		rp.put("token", MyApplication.getInstance().getToken());
		ahc.post(GlobalConst.BaseUrl+"getCountDietCountData", rp,new JsonHttpResponseHandler(){
			public void onSuccess(JSONObject response) {
				try {
					
					String code=response.getString("code");
					response.getString("msg");
					String healthyDietCounts=response.getString("healthyDietCounts");
					
					// A missing code or healthyDietCounts field, or a malformed array, throws here
					// and the catch leaves the list unshown and shows a failure toast.
					JSONArray is=new JSONArray(healthyDietCounts);
									
					// Only code 10000 builds rows; other codes end silently without a toast.
					if (code.equals("10000")) {
						
						// i counts back from today, so for num 30 the rows run from today down to
						// the date 29 days earlier.
						for (int i = 0; i < num; i++) {
							
							String infotime=yesteday(i);
							   ShiwuQushi sq=new ShiwuQushi();
							   sq.setShiwuTime(infotime);
							   sq.setShiwuKeshu("0克");
							   
							   Log.i("infotime", sq.getShiwuTime());
							   // The scan stops at the first record for that day, so a later
							   // duplicate for the same date is ignored. Without a match the row
							   // stays at 0克.
							   for (int j = 0; j < is.length(); j++) {
								   JSONObject mrDiet=is.getJSONObject(j);
								   // The first ten characters are taken as yyyy-MM-dd; a shorter
								   // assessTime throws and is reported by the catch toast.
								   String assessTime=mrDiet.getString("assessTime").substring(0, 10);
								   if (assessTime.equals(sq.getShiwuTime())) {
									// A shuCaiCount of 200 is shown as 200克.
									sq.setShiwuKeshu(mrDiet.getString("shuCaiCount")+"克");
									break;
								}else {
									sq.setShiwuKeshu("0克");
								} 
							}
							   Log.i("info", sq.getShiwuKeshu());
							   shiwulist.add(sq);
						}
						// Sent only after every day has a row, so the adapter always receives num
						// rows.
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ShucaiQushiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}	
			};
			// Network or HTTP errors show the same toast as a parse failure.
			public void onFailure(Throwable error, String content) {
				Toast.makeText(ShucaiQushiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			};
		});
	}
	private void setListener() {
		shucaileiqushiBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	private void setView() {
		shucaileiqushiBack=(ImageView) findViewById(R.id.shucaileiqushiBack);
		shucaileiqushiLv=(ListView) findViewById(R.id.shucaileiqushiLv);
		shucaisheruliangTv=(TextView) findViewById(R.id.shucaisheruliangTv);
        shucaisheruTv=(TextView) findViewById(R.id.shucaisheruTv);
		
		if (num==7) {
			shucaisheruTv.setText("您近一周的蔬菜类摄入量");
		}else {
			shucaisheruTv.setText("您近一月的蔬菜类摄入量");
		}
		// Shows at most the last two characters; a one-character description is shown whole.
		if (shucaileiDesc.length()>0) {
			shucaisheruliangTv.setText(shucaileiDesc.substring(Math.max(0, shucaileiDesc.length()-2), shucaileiDesc.length()));
		}else {
			shucaisheruliangTv.setText("");
		}
	}
	// Date i days before today, formatted as yyyy-MM-dd
	public String yesteday(int i) {
		Calendar cal=Calendar.getInstance();
		// Subtracting days rolls across month and year boundaries, so i 1 on the first of a month
		// gives the last day of the previous month.
		cal.add(Calendar.DAY_OF_MONTH, -i);
		SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
		String str=sf.format(cal.getTime());
		return str;
	}public static String nowTime(){ 
        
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
