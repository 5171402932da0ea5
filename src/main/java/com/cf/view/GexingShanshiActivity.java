/*
 * Shows a diet prescription list that switches between a one-week and a one-month view. The first
 * content comes from a ShanshiChufangDesc in the launching Intent and is shown with tag 0,
 * matching the week tab's default style. Each tab posts uid and token to its own server endpoint.
 * The reply's fields are copied into a new ShanshiChufangDesc and passed to the Handler with what
 * 1 for week or 2 for month, or 100 when code is not "10000". The Handler restyles both tabs, sets
 * weekMonthTag and gives the ListView a new adapter, or shows a toast for 100.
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

import com.cf.adapter.ShanshiChufangAdapter;
import com.cf.entity.ShanshiChufangDesc;
import com.cf.utils.GlobalConst;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.utils.MyApplication;

import org.json.JSONObject;

public class GexingShanshiActivity extends Activity {

	private AsyncHttpClient ahc;
	private DBUtil dbUtil;
	private Handler handler;
	/**
	 * Model taken from the Intent extra "shanshiChufangDesc". It is read only once, to build the
	 * first adapter in setView.
	 */
	private ShanshiChufangDesc shanshiChufangDescIntent;
	/**
	 * Filled from shared preferences in setData. It is the empty string when no UID is stored, and
	 * that value is still posted as uid.
	 */
	private String USER_ID;
	private ImageView gexingchufangBack;
	private ListView gexinhuashanshiLv;
	/**
	 * Week tab. It doubles as a button, and its background and text colour show which period is
	 * selected.
	 */
	private TextView chufangweekTv;
	private TextView chufangmonthTv;
	//自定义适配器
	private ShanshiChufangAdapter shanshiChufangAdapter;
	//使用此标记可以标识出用户是点击了一周还是一月
	private int weekMonthTag = 0;
	/**
	 * The order matters: the Handler is built before any listener can fire, and setView must run
	 * before setListener because the listeners attach to the views that setView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gexing_shanshi);
		//获得一周、一月食膳传递过来的模型
		shanshiChufangDescIntent = (ShanshiChufangDesc) this.getIntent().
				                   getSerializableExtra("shanshiChufangDesc");
		//初始化handler
		handler = new Handler(){
			// This is a field of the anonymous Handler, separate from the activity field of the
			// same name, so assigning it here does not change the adapter built in setView.
			private ShanshiChufangAdapter shanshiChufangAdapter;

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) 
				{
				// Week selected: the week tab gets the zuobian drawable with white text, and the
				// month tab gets youbian with shengminglv text. Case 2 applies the mirror styling
				// using the "1" drawables.
				case 1:
					//表明用户此时点击的是一周按钮--按钮状态切换--设置适配器
					weekMonthTag = 0;
					chufangweekTv.setBackgroundResource(R.drawable.zuobian);
					chufangweekTv.setTextColor(getResources().getColor(R.color.white));
					chufangmonthTv.setBackgroundResource(R.drawable.youbian);
					chufangmonthTv.setTextColor(getResources().getColor(R.color.shengminglv));
					Log.i("infoTag", weekMonthTag+"");
					//改变适配器
					ShanshiChufangDesc shanshiChufangDesc = (ShanshiChufangDesc) msg.obj;
					// A new adapter is built for each reply instead of updating the old one. The
					// tag tells it which period the model describes: 0 for week, 1 for month.
					shanshiChufangAdapter = new ShanshiChufangAdapter(GexingShanshiActivity.this, shanshiChufangDesc, weekMonthTag);
					gexinhuashanshiLv.setAdapter(shanshiChufangAdapter);
					shanshiChufangAdapter.notifyDataSetChanged();
					break;

				case 2:
					//表明用户此时点击的是一月按钮--按钮状态切换--设置适配器
					weekMonthTag = 1;
					chufangweekTv.setBackgroundResource(R.drawable.zuobian1);
					chufangweekTv.setTextColor(getResources().getColor(R.color.shengminglv));
					chufangmonthTv.setBackgroundResource(R.drawable.youbian1);
					chufangmonthTv.setTextColor(getResources().getColor(R.color.white));
					Log.i("infoTag", weekMonthTag+"");
					//改变适配器
					ShanshiChufangDesc shanshiChufangDesc2 = (ShanshiChufangDesc) msg.obj;
					shanshiChufangAdapter = new ShanshiChufangAdapter(GexingShanshiActivity.this, shanshiChufangDesc2, weekMonthTag);
					gexinhuashanshiLv.setAdapter(shanshiChufangAdapter);
					shanshiChufangAdapter.notifyDataSetChanged();
					break;
					
				// Sent by both tab callbacks whenever the server's code is anything other than
				// "10000".
				case 100:
					//查询失败提示
					Toast.makeText(GexingShanshiActivity.this, "查询失败！", Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}
		};
		//初始化数据
		setData();
		//初始化视图
		setView();
		//初始化监听器
		setListener();
	}

	/**
	 * 初始化数据
	 */
	private void setData() {
		// Creates the HTTP client and database helper used by the tab listeners, so this must run
		// before any tab is clicked.
		dbUtil = new DBUtil(this);
		ahc = new AsyncHttpClient();
		
		SharedPreferences sp = getSharedPreferences("familysave_phone", 0);
		sp.edit();
		// Reads key "UID" from the "familysave_phone" preferences file in private mode (0).
		USER_ID = sp.getString("UID", "");
	}

	/**
	 * 初始化监听器
	 */
	private void setListener() {
		// The back icon only finishes this activity and does not return a result.
		gexingchufangBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GexingShanshiActivity.this.finish();
			}
		});
		//一周按钮点击事件-从后台获得数据切换群组展示内容
		chufangweekTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each click builds a fresh request, so repeated clicks send independent requests.
				// Replies are applied in the order they arrive, not the order they were sent.
				RequestParams params = new RequestParams();
				params.put("uid", USER_ID); 
				params.put("token", MyApplication.getInstance().getToken());
				// Week endpoint. Only the path differs from the month listener, and the parsing
				// below is the same.
				ahc.post(GlobalConst.BaseUrl+"getOneWeekNyHealthyDiet", params, new JsonHttpResponseHandler()
			    {
					@Override
					public void onSuccess(JSONObject response) 
				    {
				    	try 
				    	{
				    		Log.i("response=", response.toString());
				    		// Only "10000" counts as success. Any other code leads to message 100
				    		// and the toast.
				    		String code = response.getString("code");
				    		response.getString("msg");
				    		if (code.equals("10000")) 
				    		{
								//说明查询成功，解析返回数据进行展示
				    			//首先限定查询到的数据，并用指定模型类进行封装要显示的数据
				    			ShanshiChufangDesc shanshiChufangDesc = new ShanshiChufangDesc();
				    			// getString throws JSONException when a key is missing, and the
				    			// catch below swallows it. So a single absent field means no
				    			// message is sent and the list keeps its current content.
				    			shanshiChufangDesc.setDanCountDesc(response.getString("danCountDesc"));
				    			shanshiChufangDesc.setDanCountTitle(response.getString("danCountTitle"));
				    			shanshiChufangDesc.setDanCount(response.getString("danCount"));
				    			shanshiChufangDesc.setDouCountDesc(response.getString("douCountDesc"));
				    			shanshiChufangDesc.setDouCountTitle(response.getString("douCountTitle"));
				    			shanshiChufangDesc.setDouCount(response.getString("douCount"));
				    			shanshiChufangDesc.setGuCountDesc(response.getString("guCountDesc"));
				    			shanshiChufangDesc.setGuCountTitle(response.getString("guCountTitle"));
				    			shanshiChufangDesc.setGuCount(response.getString("guCount"));
				    			shanshiChufangDesc.setShuiCountDesc(response.getString("shuiCountDesc"));
				    			shanshiChufangDesc.setShuiCountTitle(response.getString("shuiCountTitle"));
				    			shanshiChufangDesc.setShuiCount(response.getString("shuiCount"));
				    			
				    			// For the jiu group only the description and title are read from
				    			// the reply, with no count field.
				    			shanshiChufangDesc.setJiuCountDesc(response.getString("jiuCountDesc"));
				    			shanshiChufangDesc.setJiuCountTitle(response.getString("jiuCountTitle"));
				    			
				    			shanshiChufangDesc.setNaiCountDesc(response.getString("naiCountDesc"));
				    			shanshiChufangDesc.setNaiCountTitle(response.getString("naiCountTitle"));
				    			shanshiChufangDesc.setNaiCount(response.getString("naiCount"));
				    			
				    			shanshiChufangDesc.setRouCountDesc(response.getString("rouCountDesc"));
				    			shanshiChufangDesc.setRouCountTitle(response.getString("rouCountTitle"));
				    			shanshiChufangDesc.setRouCount(response.getString("rouCount"));
				    			
				    			shanshiChufangDesc.setShuCaiCountDesc(response.getString("shuCaiCountDesc"));
				    			shanshiChufangDesc.setShuCaiCountTitle(response.getString("shuCaiCountTitle"));
				    			shanshiChufangDesc.setShuCaiCount(response.getString("shuCaiCount"));
				    			
				    			shanshiChufangDesc.setShuiGuoCountTitle(response.getString("shuiGuoCountTitle"));
				    			shanshiChufangDesc.setShuiGuoCountDesc(response.getString("shuiGuoCountDesc"));
				    			shanshiChufangDesc.setShuiGuoCount(response.getString("shuiGuoCount"));
				    			
				    			shanshiChufangDesc.setYuCountDesc(response.getString("yuCountDesc"));
				    			shanshiChufangDesc.setYuCountTitle(response.getString("yuCountTitle"));
				    			shanshiChufangDesc.setYuCount(response.getString("yuCount"));
				    			
				    			//然后使用消息机制，把数据发送出去，更新listView
				    			Message message = new Message();
				    			// Message 1 makes the Handler style the week tab and rebuild the
				    			// adapter with tag 0.
				    			message.what = 1;
				    			message.obj = shanshiChufangDesc;
				    			handler.sendMessage(message);
							}
				    		else
				    		{
				    			//查询失败--显示提示
				    			handler.sendEmptyMessage(100);
							} 
				    	} 
				    	catch (Exception e) 
				    	{
				    		//do nothing
						}
				    };
				    // A transport failure sends no message, so the list and tabs stay as they were
				    // and no toast appears.
				    @Override
				    public void onFailure(Throwable error, String content) 
				    {
				    }
			    });
			}
		});
		//一月按钮点击事件
		chufangmonthTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RequestParams params = new RequestParams();
				params.put("uid", USER_ID); 
				params.put("token", MyApplication.getInstance().getToken());
				// Month endpoint. The request parameters are the same as for the week tab.
				ahc.post(GlobalConst.BaseUrl+"getOneMonthNyHealthyDietCount", params, new JsonHttpResponseHandler()
			    {
					@Override
					public void onSuccess(JSONObject response) 
				    {
				    	try 
				    	{
				    		Log.i("response=", response.toString());
				    		String code = response.getString("code");
				    		response.getString("msg");
				    		if (code.equals("10000")) 
				    		{
								//说明查询成功，解析返回数据进行展示
				    			//首先限定查询到的数据，并用指定模型类进行封装要显示的数据
				    			ShanshiChufangDesc shanshiChufangDesc = new ShanshiChufangDesc();
				    			shanshiChufangDesc.setDanCountDesc(response.getString("danCountDesc"));
				    			shanshiChufangDesc.setDanCountTitle(response.getString("danCountTitle"));
				    			shanshiChufangDesc.setDanCount(response.getString("danCount"));
				    			shanshiChufangDesc.setDouCountDesc(response.getString("douCountDesc"));
				    			shanshiChufangDesc.setDouCountTitle(response.getString("douCountTitle"));
				    			shanshiChufangDesc.setDouCount(response.getString("douCount"));
				    			shanshiChufangDesc.setGuCountDesc(response.getString("guCountDesc"));
				    			shanshiChufangDesc.setGuCountTitle(response.getString("guCountTitle"));
				    			shanshiChufangDesc.setGuCount(response.getString("guCount"));
				    			shanshiChufangDesc.setShuiCountDesc(response.getString("shuiCountDesc"));
				    			shanshiChufangDesc.setShuiCountTitle(response.getString("shuiCountTitle"));
				    			shanshiChufangDesc.setShuiCount(response.getString("shuiCount"));
				    			
				    			shanshiChufangDesc.setJiuCountDesc(response.getString("jiuCountDesc"));
				    			shanshiChufangDesc.setJiuCountTitle(response.getString("jiuCountTitle"));
				    			
				    			shanshiChufangDesc.setNaiCountDesc(response.getString("naiCountDesc"));
				    			shanshiChufangDesc.setNaiCountTitle(response.getString("naiCountTitle"));
				    			shanshiChufangDesc.setNaiCount(response.getString("naiCount"));
				    			
				    			shanshiChufangDesc.setRouCountDesc(response.getString("rouCountDesc"));
				    			shanshiChufangDesc.setRouCountTitle(response.getString("rouCountTitle"));
				    			shanshiChufangDesc.setRouCount(response.getString("rouCount"));
				    			
				    			shanshiChufangDesc.setShuCaiCountDesc(response.getString("shuCaiCountDesc"));
				    			shanshiChufangDesc.setShuCaiCountTitle(response.getString("shuCaiCountTitle"));
				    			shanshiChufangDesc.setShuCaiCount(response.getString("shuCaiCount"));
				    			
				    			shanshiChufangDesc.setShuiGuoCountTitle(response.getString("shuiGuoCountTitle"));
				    			shanshiChufangDesc.setShuiGuoCountDesc(response.getString("shuiGuoCountDesc"));
				    			shanshiChufangDesc.setShuiGuoCount(response.getString("shuiGuoCount"));
				    			
				    			shanshiChufangDesc.setYuCountDesc(response.getString("yuCountDesc"));
				    			shanshiChufangDesc.setYuCountTitle(response.getString("yuCountTitle"));
				    			shanshiChufangDesc.setYuCount(response.getString("yuCount"));
				    			
				    			//然后使用消息机制，把数据发送出去，更新listView
				    			Message message = new Message();
				    			// Message 2 makes the Handler style the month tab and rebuild the
				    			// adapter with tag 1.
				    			message.what = 2;
				    			message.obj = shanshiChufangDesc;
				    			handler.sendMessage(message);
							}
				    		else
				    		{
				    			//查询失败--显示提示
				    			handler.sendEmptyMessage(100);
							} 
				    	} 
				    	catch (Exception e) 
				    	{
				    		//do nothing
						}
				    };
				    @Override
				    public void onFailure(Throwable error, String content) 
				    {
				    }
			    });
			}
		});
		
		
	}
	/**
	 * Adds nothing beyond the superclass, so the list is not refreshed when the user returns to
	 * this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * Looks up all views, then shows the Intent model with weekMonthTag still at 0, so the screen
	 * opens in week mode.
	 */
	private void setView() {
		gexingchufangBack = (ImageView) findViewById(R.id.gexingchufangBack);
		gexinhuashanshiLv = (ListView) findViewById(R.id.gexinhuashanshiLv);
		//里面包含两个按钮
		chufangweekTv = (TextView) findViewById(R.id.chufangweekTv);
		chufangmonthTv = (TextView) findViewById(R.id.chufangmonthTv);
		//初始化数据
		shanshiChufangAdapter = new ShanshiChufangAdapter(this, shanshiChufangDescIntent, weekMonthTag);
		gexinhuashanshiLv.setAdapter(shanshiChufangAdapter);
		//设置适配器
		shanshiChufangAdapter.notifyDataSetChanged();
	}
}
