/*
 * Shows a day-by-day list of one daily amount in grams (the douCount field) over the last num
 * days. The heading treats the period as a week when num is 7 and as a month otherwise. onCreate
 * reads the day count and a description from the launching intent, builds a Handler, starts the
 * request in setData, then binds views and the back button. The reply becomes one ShiwuQushi per
 * day, newest first, and Handler message 1 hands that list to the ListView adapter.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class DouleiQuShiActivity extends Activity {
	private ImageView douleiqushiBack;
	private String USER_ID;
	private AsyncHttpClient ahc;
	
	/**
	 * Number of days to list; onCreate overwrites it with the TimeTag extra, which must parse as
	 * an int or parseInt throws.
	 */
	private int num=7;
    private Handler handler;
    private ArrayList<ShiwuQushi> shiwulist;
    private TextView douleisheruTv,douleisheruliangTv;
    private ListView guleiqushiLv;
    private String douleiDesc="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doulei_qu_shi);
		num=Integer.parseInt(getIntent().getStringExtra("TimeTag"));
		douleiDesc=getIntent().getStringExtra("douleiDesc");
		handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
            	switch (msg.what) {
				case 1:
				
					ShiwuqushiAdapter adapter=new ShiwuqushiAdapter(DouleiQuShiActivity.this,shiwulist,num);
					guleiqushiLv.setAdapter(adapter);
				default:
					break;
				}
            }
		};
		// setData only starts the request. Its callbacks run on this main thread after onCreate
		// returns, so setView has already found guleiqushiLv by the time message 1 is handled.
		setData();
		setView();
		setListener();
	}
	private void setListener() {
		douleiqushiBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	private void setView() {
		douleiqushiBack=(ImageView) findViewById(R.id.douleiqushiBack);
		douleisheruTv=(TextView) findViewById(R.id.douleisheruTv);
		douleisheruliangTv=(TextView) findViewById(R.id.douleisheruliangTv);
		guleiqushiLv=(ListView) findViewById(R.id.douleiqushiLv);
		if (num==7) {
			douleisheruTv.setText("您近一周的"+getString(R.string.doulei)+"摄入量");
		}else{
			douleisheruTv.setText("您近一月的"+getString(R.string.doulei)+"摄入量");
		}
		// A non-empty desc shows at most its last two characters, e.g. "abcd" gives "cd"; a
		// one-character desc is shown whole.
		if (douleiDesc.length()>0) {
			douleisheruliangTv.setText(douleiDesc.substring(Math.max(0, douleiDesc.length()-2), douleiDesc.length()));
		}else{
			douleisheruliangTv.setText("");
		}
	
	}
	private void setData() {
		new DBUtil(this);
		ahc=new AsyncHttpClient();
		SharedPreferences sp=this.getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		sp.edit();
		// An absent UID is sent as an empty string.
		USER_ID=sp.getString("UID", "");
		shiwulist=new ArrayList<ShiwuQushi>();
		RequestParams params=new RequestParams();
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());
		params.put("num", num+"");
		// The reply must carry code, msg and healthyDietCounts, the last being a JSON array
		// encoded as a string. A missing field or a parse error falls to the catch and shows the
		// failure toast. A code other than 10000 shows nothing and leaves the list without an
		// adapter.
		ahc.post(GlobalConst.BaseUrl+"getCountDietCountData",params,new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
			try {
				String code=response.getString("code");
				response.getString("msg");
				String healthyDietCountsString=response.getString("healthyDietCounts");
				JSONArray healthyDietCountsArray=new JSONArray(healthyDietCountsString);
				if(code.equals("10000")){
					// Day i is i days before today, so with num 7 the list runs from today (i=0)
					// back to six days ago (i=6). Every day gets an entry even when the array
					// holds no data for it.
					for (int i = 0; i < num; i++) {
						String indexTime=yesteday(i);
						ShiwuQushi shiwuQushi=new ShiwuQushi();
						shiwuQushi.setShiwuTime(indexTime);
						shiwuQushi.setShiwuKeshu("0克");
						Log.i("infotime", shiwuQushi.getShiwuTime());
						for (int j = 0; j < healthyDietCountsArray.length(); j++) {
								JSONObject healthyDietCountsOnject=healthyDietCountsArray.getJSONObject(j);
								// Only the yyyy-MM-dd prefix of assessTime is compared, and the
								// first entry for a day wins. With an empty array the amount
								// stays 0克.
								if(healthyDietCountsOnject.getString("assessTime").substring(0, 10).equals(shiwuQushi.getShiwuTime())){
									shiwuQushi.setShiwuKeshu(healthyDietCountsOnject.getString("douCount")+"克");
									break;
								}else{
									shiwuQushi.setShiwuKeshu("0克");
								}
						}
						Log.i("info", shiwuQushi.getShiwuKeshu());
						shiwulist.add(shiwuQushi);
					}
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(DouleiQuShiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(DouleiQuShiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Formats the date k days before now as yyyy-MM-dd. Calendar.add carries across month and year
	 * ends, so k=1 on the first of a month gives the last day of the previous month. setData
	 * compares these strings with the first ten characters of assessTime.
	 */
	public String yesteday(int k) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -k);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sf.format(cal.getTime());
		return date;
	}
	/**
	 * Current local date and time as yyyy-MM-dd HH:mm:ss, on the 24-hour clock.
	 */
	public static String nowTime() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(new java.util.Date().getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(c.getTime());
	}

	/**
	 * Current local date as yyyy-MM-dd, the same format yesteday(0) returns.
	 */
	public static String nowDate() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(new java.util.Date().getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(c.getTime());
	}
}
