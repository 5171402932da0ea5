/*
 * Shows the user's exercise time and a description for the last 7 or 30 days. The first figures
 * come from a YundongDesc in the launching Intent. A single toggle button then requests one
 * endpoint with dateNum "30" or "7", chosen by the parity of clickTag. startCheckThread turns the
 * JSON reply into a Handler message (1 week, 3 month, 300 no records, 100 error), and the Handler
 * rewrites the labels and the toggle background. The trend icon opens YundongQushiActivity with
 * the current period and the displayed time.
 */
package com.cf.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.entity.YundongDesc;
import com.cf.utils.GlobalConst;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.utils.MyApplication;

import org.json.JSONObject;

@SuppressLint("HandlerLeak") 
public class GexingYundongActivity extends Activity {

	private AsyncHttpClient ahc;
	private DBUtil dbUtil;
	private Handler handler;
	private YundongDesc yundongDesc;
	private String USER_ID;//本机用户的UID
	private ImageView gexingchufangBack;//返回按钮
	private ImageView yundongqushiIv;//运动数据折线图按钮
	private TextView yundongDescTv;//显示运动描述
	private RelativeLayout gexingyundongcover;//遮盖层
	private TextView yundongLiangTv;//显示运动量的时间
	private TextView yundongLiangTitleTv;//显示运动量的标题
	private TextView yundongLiangLabelTv;//显示时间单位
	private Button weekMonthChangeBt;//一周、一月切换按钮
	//使用此标记可以标识出用户是点击了一周还是一月
	private int clickTag = 0;//默认刚开进来时最近一周
	/**
	 * The Handler is assigned last, which still works because listeners and HTTP callbacks only
	 * reach it after onCreate returns. The Intent model must be read before setView, since setView
	 * dereferences it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gexing_yundong);
		//获得从指定activity传递过来的模型数据
		yundongDesc = (YundongDesc) this.getIntent().getSerializableExtra("yundongDesc");
		//初始化数据
		setData();
		//初始化视图
		setView();
		//初始化监听器
		setListener();
		//初始化handler对象
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) 
				{
				// Codes: 1 is week data, 3 is month data, 100 is a failure code from the server or a
				// failed request, and 300 means no sport records.
				case 1:
					//说明请求获得了一周数据--直接更换控件值
					//从传递过来的数据模型内取出所需值
					YundongDesc yundongDesc = (YundongDesc) msg.obj;
					//然后更改TextView值
					yundongLiangTitleTv.setText("您近一周的运动时间量");
					// The minutes shown come straight from the server's sportsTime string, with no
					// formatting.
					yundongLiangTv.setText(yundongDesc.getSportTime());
					yundongLiangLabelTv.setText("分钟");
					yundongDescTv.setText(yundongDesc.getSportDesc());
					// The toggle background switches to the week drawable only after week data has
					// arrived, so the button shows the period currently displayed.
					weekMonthChangeBt.invalidate();
					weekMonthChangeBt.setBackgroundResource(R.drawable.jinyigezhou);
					break;
					
				case 3:
					//说明请求获得了一月数据--直接更换控件值
					//从传递过来的数据模型内取出所需值
					YundongDesc yundongDesc3 = (YundongDesc) msg.obj;
					//然后更改TextView值
					yundongLiangTitleTv.setText("您近一月的运动时间量");
					yundongLiangTv.setText(yundongDesc3.getSportTime());
					yundongLiangLabelTv.setText("分钟");
					yundongDescTv.setText(yundongDesc3.getSportDesc());
					weekMonthChangeBt.invalidate();
					weekMonthChangeBt.setBackgroundResource(R.drawable.jinyigeyue);
					break;
					
				case 100:
					//查询失败--显示提示
					Toast.makeText(GexingYundongActivity.this, "数据查询失败！",
							Toast.LENGTH_SHORT).show();
					break;
					
				case 300:
					//说明没有运动记录--显示提示
					Toast.makeText(GexingYundongActivity.this, "请先填写运动日记！",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * 初始化监听器
	 */
	private void setListener() 
	{
		//一周、一月切换按钮点击事件
		weekMonthChangeBt.setOnClickListener(new View.OnClickListener() {
			// clickTag changes parity on each click. For example, first click 1 is odd and
			// requests 30 days, then click 2 is even and requests 7. The tag advances at once and
			// goes back when the request fails; the labels change only when a response arrives.
			@Override
			public void onClick(View arg0) 
			{
				//设置标记值
				clickTag++;//默认是零--点击第一次为奇数
				//这样根据奇偶数可以表明当前要显示一周还是一月
				if (clickTag%2 == 1) 
				{
					//此时是奇数--说明要显示一月数据,否则显示一周数据
					//获得后台数据-重新设置UI
					startCheckThread(USER_ID, "30");
				}
				else
				{
					// An even clickTag, including 0 after a failed first request, asks for the
					// 7-day figures.
					startCheckThread(USER_ID, "7");
				}
			}
		});
		//运动量折线图按钮点击事件
		yundongqushiIv.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				//创建intent对象
				Intent intent = new Intent();
				//使用bundle封装运动时间和运动量
				Bundle bundle = new Bundle();
				//使用此标记判断用户点击的是一周还是一月
				if (clickTag%2 == 0) 
				{
					bundle.putString("TimeTag", "7");
				}
				else if (clickTag%2 == 1) 
				{
					bundle.putString("TimeTag", "30");
				}
				// The time passed on is whatever the label currently shows: the last successful
				// reply, or the Intent's value if none has arrived.
				String SportsLiang = yundongLiangTv.getText().toString();
				bundle.putString("SportsLiang", SportsLiang);
				intent.putExtras(bundle);
				//设置intent启动的新activity
				intent.setClass(GexingYundongActivity.this, YundongQushiActivity.class);
				//开启新activity
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化视图
	 */
	private void setView() 
	{
		yundongqushiIv = (ImageView) findViewById(R.id.yundongqushiIv);
		weekMonthChangeBt = (Button) findViewById(R.id.weekMonthChangeBt);
		// The back icon uses the id gexingyundongchufangBack, which differs from the field's name.
		gexingchufangBack = (ImageView) findViewById(R.id.gexingyundongchufangBack);
		//设置控件监听
		gexingchufangBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GexingYundongActivity.this.finish();
			}
		});
		//遮盖层
		gexingyundongcover = (RelativeLayout) findViewById(R.id.gexingyundongcover);
		//显示运动描述的TextView
		yundongDescTv = (TextView) findViewById(R.id.yundongDescTv);
		//显示运动量的TextView
		yundongLiangTv = (TextView) findViewById(R.id.yundongLiangTv);
		//运动量标题
		yundongLiangTitleTv = (TextView) findViewById(R.id.yundongLiangTitleTv);
		//显示时间标题
		yundongLiangLabelTv = (TextView) findViewById(R.id.yundongLiangLabelTv);
		yundongLiangTitleTv.setText("您近一周的运动时间量");
		// The launching Intent must carry a "yundongDesc" extra, because getSportTime is called on
		// it here without a check.
		yundongLiangTv.setText(yundongDesc.getSportTime());
		yundongLiangLabelTv.setText("分钟");
		yundongDescTv.setText(yundongDesc.getSportDesc());
		weekMonthChangeBt.invalidate();
		weekMonthChangeBt.setBackgroundResource(R.drawable.jinyigezhou);
	}

	/**
	 * 抽取通用方法，请求接口返回数据
	 * 处理运动记录的查询请求
	 */
	private void startCheckThread(final String USER_ID, final String dateNum) 
	{
		//创建请求参数
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		//根据用户设置时间，实现时间参数区分请求（一周？一月？）
		params.put("dateNum", dateNum);
		params.put("token", MyApplication.getInstance().getToken());
		// Both periods use the same endpoint, and only dateNum tells the server whether to count 7
		// or 30 days.
		ahc.post(GlobalConst.BaseUrl+"getOneWeekNyHealthySportsCount", params, new JsonHttpResponseHandler()
	    {
			@Override
			public void onSuccess(JSONObject response) 
		    {
		    	try
		    	{
		    		String code = response.getString("code");
		    		response.getString("msg");
		    		if (code.equals("10000"))
					{
		    			//首先判断sports是否为“没有运动记录”
						String sports = response.getString("sports");
						// The server signals an empty history with this exact text in the sports
						// field. It then becomes message 300 rather than being shown as a
						// description.
						if (sports.equals("没有运动记录"))
						{
							//说明没有运动记录--显示提示
							handler.sendEmptyMessage(300);
						}
						else
						{
							//说明有运动记录--显示数据
							//获取运动时间
							String sportsTime = response.getString("sportsTime");
							//封装成模型数据
							YundongDesc yundongDesc = new YundongDesc();
							yundongDesc.setSportDesc(sports);
							yundongDesc.setSportTime(sportsTime);
							// Only "7" maps to message 1, and any other dateNum, such as "30",
							// maps to 3.
							if (dateNum.equals("7")) 
							{
								//代表的是一周数据
								Message message = new Message();
								message.what = 1;
								message.obj = yundongDesc;
								handler.sendMessage(message);
							}
							else
							{
								//代表的是一月数据
								Message message = new Message();
								message.what = 3;
								message.obj = yundongDesc;
								handler.sendMessage(message);
							}
						}
					}
		    		else if (code.equals("90000"))
		    		{
		    			//查询失败--显示提示
						handler.sendEmptyMessage(100);
					}
		    		else
		    		{
		    			//查询失败--显示提示
						handler.sendEmptyMessage(100);
					}
		    	}
		    	catch (Exception e)
		    	{
					// A missing key or other parse error is only logged. No message is sent, the
					// labels stay unchanged, and clickTag keeps its advanced value.
					e.printStackTrace();
				}
		    }
		    @Override
		    public void onFailure(Throwable error, String content) 
		    {
		    	// Undoing the increment from the click restores the previous parity. For example,
		    	// if a first click moved clickTag to 1 and the request fails, it drops back to 0,
		    	// so the trend icon still reports "7".
		    	clickTag--;
		    	handler.sendEmptyMessage(100);
		    }
	    });
	}
	/**
	 * 初始化数据
	 */
	private void setData() {
		// Creates the HTTP client used by startCheckThread, and setData runs before setListener in
		// onCreate.
		dbUtil = new DBUtil(GexingYundongActivity.this);
		ahc = new AsyncHttpClient();
		
		SharedPreferences sp = getSharedPreferences("familysave_phone", 0);
		sp.edit();
		// Reads "UID" from "familysave_phone", or the empty string if absent. startCheckThread
		// receives it as its USER_ID argument.
		USER_ID = sp.getString("UID", "");
	}
}
