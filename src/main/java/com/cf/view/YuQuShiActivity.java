/*
 * Builds a per-day list of one food category's intake for the last num days, where num comes from
 * the TimeTag extra. onCreate creates a Handler, setData posts uid, num and the token to the
 * server, setView binds widgets and header text, and setListener wires the back button. On success
 * the callback builds one ShiwuQushi per day, newest first, and sends message 1, on which the
 * handler attaches a ShiwuqushiAdapter to the list.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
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

public class YuQuShiActivity extends Activity {
	private ListView yuleiqushiLv;
	private ArrayList<ShiwuQushi> shiwulist;
	private AsyncHttpClient ahc;
	private ImageView yuleiqushiBack;
	private String USER_ID;
	/**
	 * Day count from the TimeTag extra: 7 picks the week wording in setView and any other value
	 * the month wording; it also bounds the day loop and goes to the adapter.
	 */
	private int num;
	private TextView yuleisheruliangTv;
	private TextView yuleisheruTv;
	private String yuleiDesc;
	 
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yu_qu_shi);
		// A missing or non-numeric TimeTag makes parseInt throw here, before anything else is set
		// up.
		num= Integer.parseInt(getIntent().getStringExtra("TimeTag"));
		yuleiDesc=getIntent().getStringExtra("yuleiDesc");
	
		// Created in onCreate, so messages are handled only after onCreate returns, by which time
		// setView has bound yuleiqushiLv even though the request starts first.
		handler=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				case 1:
					ShiwuqushiAdapter adapter=new ShiwuqushiAdapter(YuQuShiActivity.this, shiwulist,num);
					yuleiqushiLv.setAdapter(adapter);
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


	private void setData() {
		new DBUtil(this);
		ahc=new AsyncHttpClient();
		SharedPreferences sp=getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		sp.edit();
		USER_ID=sp.getString("UID","");
		
		
		shiwulist=new ArrayList<ShiwuQushi>();
		RequestParams rp=new RequestParams();
		rp.put("uid", USER_ID);
		rp.put("num", num+"");
		rp.put("token",MyApplication.getInstance().getToken());
		ahc.post(GlobalConst.BaseUrl + "getCountDietCountData", rp, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(org.json.JSONObject response) {
				try {
					String code = response.getString("code"); 		
			    	response.getString("msg");
			    	// The array is parsed before the code check, so a response without
			    	// healthyDietCounts lands in the catch below whatever its code.
			    	String string =response.getString("healthyDietCounts");
			    	
			    	JSONArray array=new JSONArray(string);
					if (code.equals("10000")) {
						// k counts days back: k = 0 is today, k = 6 six days ago, so num = 7 lists
						// one week, newest first.
						for ( int k = 0; k < num; k++) {

							String time=yesteday(k);					
								ShiwuQushi shiwuQushi=new ShiwuQushi();
								shiwuQushi.setShiwuTime(time);
								Log.i("infotime", shiwuQushi.getShiwuTime());
								// Use the record of that day if there is one, otherwise 0
								for (int j = 0; j < array.length(); j++) {
									JSONObject object=array.getJSONObject(j);
									// The first ten characters of assessTime are its yyyy-MM-dd
									// part, the same shape yesteday returns, so days compare as
									// plain strings.
									String getime=object.getString("assessTime").substring(0, 10);
									if (getime.equals(shiwuQushi.getShiwuTime())) {
										shiwuQushi.setShiwuKeshu(object.getString("yuCount")+"克");
										
												// The first matching record wins, so duplicates for
												// a day are ignored; yuCount "120" gives "120克".
												break;
										}
										else {
											shiwuQushi.setShiwuKeshu("0"+"克");
											
										}
								}
								Log.i("info", shiwuQushi.getShiwuKeshu());
								
								shiwulist.add(shiwuQushi);
							
						}
						// Sent only after all num days are added, so the adapter gets the full
						// list.
						handler.sendEmptyMessage(1);
						
					}
					else if(code.equals("90000")){
						
								
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure here and a network failure below show the same toast.
					Toast.makeText(YuQuShiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				Toast.makeText(YuQuShiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				
			}
		});
		
	}

	private void setListener() {
		yuleiqushiBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}


	private void setView() {
		yuleiqushiLv=(ListView) findViewById(R.id.yuleiqushiLv);
		yuleiqushiBack=(ImageView) findViewById(R.id.yuleiqushiBack);
		yuleisheruliangTv=(TextView) findViewById(R.id.yuleisheruliangTv);
		yuleisheruTv=(TextView) findViewById(R.id.yuleisheruTv);
		
		if (num==7) {
			yuleisheruTv.setText("您近一周的"+getString(R.string.yuxialei)+"摄入量");
		}
		else {
			yuleisheruTv.setText("您近一月的"+getString(R.string.yuxialei)+"摄入量");
		}
		// At most the last two characters of the description are shown, and an empty description
		// clears the text.
		if(yuleiDesc.length()>0){
			// Math.max keeps the start at zero, so a one-character description is shown whole.
			yuleisheruliangTv.setText(yuleiDesc.substring(Math.max(0, yuleiDesc.length() -2), yuleiDesc.length() ));
		}else{
			yuleisheruliangTv.setText("");
		}
	}
	/**
	 * Formats the local date i days before now as yyyy-MM-dd; Calendar.add rolls over month and
	 * year.
	 */
	public String yesteday(int i) {
	     Calendar cal = Calendar.getInstance();
	     cal.add(Calendar.DATE, -i);
	     SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
	     String dateStr = sf.format(cal.getTime());
	     return dateStr;
	}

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
