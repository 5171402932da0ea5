/*
 * Shows the user's daily egg intake over the last num days, where num comes from the "TimeTag"
 * extra. onCreate creates the handler before setData runs, because the response callback posts to
 * it. setData posts uid, token and num, and on success builds one ShiwuQushi per day, counting
 * back from today. Each day is filled from the server record with the same date. Message 1 then
 * sets an adapter on guleiqushiLv. setView chooses week or month wording from num and shows part
 * of the "danleiDesc" extra.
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

public class DanleiQushiActivity extends Activity{
	private AsyncHttpClient ahc;
	private Handler handler;
	private String USER_ID;
	private ArrayList<ShiwuQushi> shiwulist;
	private TextView danleisheruliangTv,danleisheruTv;
	private ListView guleiqushiLv;
	private ImageView danleiqushiBack;

    /**
     * Defaults to 7 but is always overwritten in onCreate. parseInt throws if TimeTag is missing
     * or not a number.
     */
    private int num = 7;
    private String danleiDesc="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_danlei_qushi);
        num = Integer.parseInt(getIntent().getStringExtra("TimeTag"));
        danleiDesc = getIntent().getStringExtra("danleiDesc");
		handler = new Handler() {// handler就是取得当前线程中的looper对象,
			// 并与looper绑定
			public void handleMessage(Message msg) {
				// What 1 is sent only after shiwulist is fully built. Each message builds a fresh
				// adapter from the list and num.
				switch (msg.what) {
				case 1:
					ShiwuqushiAdapter adapter = new ShiwuqushiAdapter(DanleiQushiActivity.this, shiwulist,num);
					guleiqushiLv.setAdapter(adapter);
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
		ahc = new AsyncHttpClient();

		SharedPreferences sp = getSharedPreferences("familysave_phone", 0);
		sp.edit();
		USER_ID = sp.getString("UID", "");
		shiwulist =new ArrayList<ShiwuQushi>();
        RequestParams params = new RequestParams();
        params.put("uid", USER_ID);
        // The token comes from the application singleton, next to the saved UID.
        params.put("token", MyApplication.getInstance().getToken());
        // num is sent as text, for example "7", to ask for that many days.
        params.put("num",num+"");
        ahc.post(GlobalConst.BaseUrl+"getCountDietCountData", params,
                new JsonHttpResponseHandler() {
                    public void onSuccess(JSONObject response) {
                        try {
                            Log.i("response=",response.toString());
                            String code = response.getString("code");
                            response.getString("msg");
                            // This is read and parsed before the code check. A missing key throws,
                            // and then only a failure toast is shown.
                            String healthyDietCountsString=response.getString("healthyDietCounts");
                            JSONArray healthyDietCountsArray=new JSONArray(healthyDietCountsString);
                            // Only code "10000" builds the list. Any other code shows nothing and
                            // no toast.
                            if (code.equals("10000")) {
                                // i = 0 is today, so num 7 yields today back to six days ago,
                                // newest first.
                                for (int i = 0; i < num; i++) {
                                    String indexTime = yesteday(i);
                                    ShiwuQushi shiwuQushi=new ShiwuQushi();
                                    shiwuQushi.setShiwuTime(indexTime);
                                    shiwuQushi.setShiwuKeshu("0克");
                                    Log.i("infotime",shiwuQushi.getShiwuTime());
                                    // The first record whose date matches sets danCount plus "克".
                                    // Each non-matching record sets "0克" first, so a day without a
                                    // record ends at "0克", also with an empty array.
                                    for(int j=0;j<healthyDietCountsArray.length();j++)
                                    {
                                        JSONObject healthyDietCountsOnject=healthyDietCountsArray.getJSONObject(j);
                                        // Compares the first ten characters of assessTime, the
                                        // yyyy-MM-dd part, with the day string. A shorter
                                        // assessTime throws and ends in the failure toast.
                                        if(healthyDietCountsOnject.getString("assessTime").substring(0,10).equals(shiwuQushi.getShiwuTime())) {
                                            shiwuQushi.setShiwuKeshu(healthyDietCountsOnject.getString("danCount")+"克");
                                            break;
                                        }
                                        else
                                        {
                                            shiwuQushi.setShiwuKeshu("0克");
                                            continue;
                                        }
                                    }
                                    Log.i("info",shiwuQushi.getShiwuKeshu());
                                    shiwulist.add(shiwuQushi);
                                }
                                // The handler was created on the main thread in onCreate, so the
                                // adapter is set on that thread.
                                handler.sendEmptyMessage(1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(DanleiQushiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void onFailure(Throwable error, String content) {
                        Toast.makeText(DanleiQushiActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }



	private void setListener() {
		danleiqushiBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setView() {
		danleiqushiBack=(ImageView) findViewById(R.id.danleiqushiBack);
		guleiqushiLv=(ListView) findViewById(R.id.danleiqushiLv);
		danleisheruliangTv=(TextView) findViewById(R.id.danleisheruliangTv);
		danleisheruTv=(TextView) findViewById(R.id.danleisheruTv);
        // Only exactly 7 gets the week wording. Any other num gets the month wording.
        if(num==7)
        {
            danleisheruTv.setText("您近一周的蛋类摄入量");
        }
        else
        {
            danleisheruTv.setText("您近一月的蛋类摄入量");
        }
        if(danleiDesc.length()>0)
        {
            // Shows at most the last two characters of danleiDesc. An empty value shows blank text.
            danleisheruliangTv.setText(danleiDesc.substring(Math.max(0, danleiDesc.length()-2),danleiDesc.length()));
        }
        else
        {
            danleisheruliangTv.setText("");
        }
	}
	// 获得i天前的日期
	public String yesteday(int i) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -i);
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sf.format(cal.getTime());
		return date;
	}

	/**
	 * Returns the current local date and time as yyyy-MM-dd HH:mm:ss.
	 */
	public static String nowTime() {
		// 获得当前日期对象
		Calendar c = Calendar.getInstance();
		// 设置要转换的time毫秒
		c.setTimeInMillis(new Date().getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 毫秒转时间的代码
		return dateFormat.format(c.getTime());

	}

	/**
	 * Returns today's local date in the same yyyy-MM-dd form that yesteday(0) gives.
	 */
	public static String nowDate() {
		// 获得当前日期对象
		Calendar c = Calendar.getInstance();
		// 设置要转换的time毫秒
		c.setTimeInMillis(new Date().getTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// 毫秒转时间的代码
		return dateFormat.format(c.getTime());

	}

}
