/*
 * Shows a per-day meat intake list for the last num days, with num taken from the launching
 * intent. onCreate first creates a Handler. setData then posts the user id, token and day count to
 * the diet-count endpoint and, on a success code, fills rouleilist with one row per day. setView
 * and setListener bind the views afterwards. The response never touches the ListView directly: it
 * sends message 1, and the Handler installs the adapter on the main looper.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class RouleiQuShiActivity extends Activity {
	/**
	 * Number of days to request and to list; 7 selects the week heading and any other value the
	 * month heading.
	 */
	private int num = 7;
	private ImageView rouleiqushiBack;
	private ListView rouleiqushiLv;
	/**
	 * Filled only inside the success callback, then handed whole to the adapter.
	 */
	private ArrayList<ShiwuQushi> rouleilist;
	private AsyncHttpClient ahc;
	private String USER_ID;
	private TextView rouleisheruliangTv;
	private TextView rouleisheruTv;
	private Handler handler;
	private String rouleiDesc="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roulei_qu_shi);
		// Integer.parseInt throws NumberFormatException if the TimeTag extra is absent or not a
		// decimal string, so the launcher must pass it as text.
		num=Integer.parseInt(getIntent().getStringExtra("TimeTag"));
		rouleiDesc=getIntent().getStringExtra("rouleiDesc");
		handler=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					ShiwuqushiAdapter adapter=new ShiwuqushiAdapter(RouleiQuShiActivity.this, rouleilist, num);
					rouleiqushiLv.setAdapter(adapter);
					break;
				}
			}
		};
		// setData only starts the request. The adapter is set from the Handler, which cannot run
		// before onCreate returns, so rouleiqushiLv is already assigned by then.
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
		// A missing UID sends an empty uid parameter instead of failing here.
		USER_ID=sp.getString("UID","");
		
		rouleilist=new ArrayList<ShiwuQushi>();
		RequestParams rp=new RequestParams();
		rp.put("uid",USER_ID);
		rp.put("token", MyApplication.getInstance().getToken());
		rp.put("num",num+"");
		ahc.post(GlobalConst.BaseUrl+"getCountDietCountData", rp,new JsonHttpResponseHandler(){
			public void onSuccess(JSONObject response) {
				try {
					
					String code=response.getString("code");
					response.getString("msg");
					String healthyDietCounts=response.getString("healthyDietCounts");
					
					JSONArray is=new JSONArray(healthyDietCounts);
									
					// Any other code leaves the list unset and shows no toast.
					if (code.equals("10000")) {
						
						// Row i is the day i days back, so row 0 is today and, with num 7, row 6
						// is six days ago; rows stay newest first.
						for (int i = 0; i < num; i++) {
							
							String infotime=yesteday(i);
							   ShiwuQushi sq=new ShiwuQushi();
							   sq.setShiwuTime(infotime);
							   sq.setShiwuKeshu("0克");
							   
							   Log.i("infotime", sq.getShiwuTime());
							   // The first record whose date matches wins; a day with no record
							   // keeps the 0克 default, while a match with rouCount 150 gives 150克.
							   for (int j = 0; j < is.length(); j++) {
								   JSONObject mrDiet=is.getJSONObject(j);
								   // Only the yyyy-MM-dd prefix is compared with yesteday's
								   // output; an assessTime shorter than ten characters throws and
								   // lands in the catch.
								   String assessTime=mrDiet.getString("assessTime").substring(0, 10);
								   if (assessTime.equals(sq.getShiwuTime())) {
									sq.setShiwuKeshu(mrDiet.getString("rouCount")+"克");
									break;
								}else {
									sq.setShiwuKeshu("0克");
								} 
							}
							   rouleilist.add(sq);
						}
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(RouleiQuShiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}	
			};
			public void onFailure(Throwable error, String content) {
				Toast.makeText(RouleiQuShiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
			};
		});
	}
	private void setListener() {
		rouleiqushiBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	private void setView() {
		rouleiqushiBack=(ImageView) findViewById(R.id.rouleiqushiBack);
		rouleiqushiLv=(ListView) findViewById(R.id.rouleiqushiLv);
		rouleisheruliangTv=(TextView) findViewById(R.id.rouleisheruliangTv);
		rouleisheruTv=(TextView) findViewById(R.id.rouleisheruTv);
		if (num==7) {
			rouleisheruTv.setText("您近一周的"+getString(R.string.roulei)+"摄入量");
		}else {
			rouleisheruTv.setText("您近一月的"+getString(R.string.roulei)+"摄入量");
		}
		// Keeps at most the last two characters; a one-character description is shown whole.
		if (rouleiDesc.length()>0) {
			rouleisheruliangTv.setText(rouleiDesc.substring(Math.max(0, rouleiDesc.length()-2), rouleiDesc.length()));
		}else {
			rouleisheruliangTv.setText("");
		}
	}
	// Date i days before today, formatted as yyyy-MM-dd
	public String yesteday(int i) {
        Calendar cal = Calendar.getInstance();
        // A negative amount rolls across month and year boundaries, so i 1 on the first of a month
        // yields the previous month's last day.
        cal.add(Calendar.DAY_OF_MONTH, -i);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String str = sf.format(cal.getTime());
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
