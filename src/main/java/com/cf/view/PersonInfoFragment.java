/*
 * Shows the signed-in user's avatar and four entries, each of which fetches one kind of profile
 * data from the server and opens a detail screen with it. initData reads the user id from shared
 * preferences, creates the HTTP client and the database helper, and then draws the avatar from the
 * local UserInfo table. It runs when the view is built and again on every resume. A tap posts uid
 * and token, the response callback turns the reply into a numbered message, and the handler on the
 * main thread either starts the matching activity with the JSON string or shows a failure toast.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.utils.GlobalConst;
import com.calvivan.R;
import com.calvivan.fragment.IFragmentDataListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.telvimex.CheckImageLoaderConfiguration;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

import org.json.JSONObject;

public class PersonInfoFragment extends Fragment implements IFragmentDataListener{

	private RelativeLayout personInfoRl1;
	private TextView personInfoActivity_BasicInfo;
	private TextView personInfoActivity_HealthyInfo;
	private TextView personInfoActivity_HealthyTag;
	private TextView personInfoActivity_LifeStyle;
	private DBUtil dbUtil;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Stays empty until initData reads "UID" from preferences, and stays empty if no id was saved;
	 * the requests send it as it is.
	 */
	private String USER_ID = "";
	private ImageView selfCenterIv; //个人头像主页信息
	/**
	 * Created in initData, so a click handler can only post after initData has run at least once.
	 */
	private AsyncHttpClient ahc; //异步网络请求框架
	private Handler handler;
	private IFragmentDataListener mFragmentDataListener; //负责与activity传递信息

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// Re-reads the user id and redraws the avatar on every resume, not only when the view is
		// first created.
		initData();
		super.onResume();
		MobclickAgent.onPageStart("PersonInfoFragment"); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonInfoFragment");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.activity_person_info, null);
		personInfoRl1 = (RelativeLayout) view.findViewById(R.id.personInfoRl1);
		personInfoActivity_BasicInfo = (TextView) view
				.findViewById(R.id.personInfoActivity_BasicInfo);
		personInfoActivity_HealthyInfo = (TextView) view
				.findViewById(R.id.personInfoActivity_HealthyInfo);
		personInfoActivity_HealthyTag = (TextView) view
				.findViewById(R.id.personInfoActivity_HealthyTag);
		personInfoActivity_LifeStyle = (TextView) view
				.findViewById(R.id.personInfoActivity_LifeStyle);
		selfCenterIv = (ImageView) view.findViewById(R.id.selfCenterIv);
		// Message codes come in pairs, one pair per request. The odd codes 1, 3, 5 and 7 carry the
		// reply's JSON string in obj and open a detail activity; the even code after each (2, 4,
		// 6, 8) shows a failure toast. For example, a health-indicator reply with code "10000"
		// arrives as what=5 and opens PersonHealthTagActivity with the extra "nyHealthIndicators".
		handler = new Handler(){

			
			// Shared across messages; each case builds a fresh Intent and Bundle before using
			// them.
			private Intent intent;
			private Bundle bundle;

			@Override
			public void handleMessage(Message msg){
				// A reply can arrive after the fragment has been detached. With no activity there
				// is no context to start a screen or show a toast, so the message is dropped.
				if (getActivity() == null) {
					return;
				}
				switch (msg.what) {
				
				case 1:
					String userInfoString = (String) msg.obj;
					intent = new Intent();
					intent.setClass(getActivity(), PersonBasicInfoActivity.class);
					bundle = new Bundle();
					// Stored with putSerializable under "userInfoString", unlike the putString
					// calls in the other cases.
					bundle.putSerializable("userInfoString", userInfoString);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 2:
					Toast.makeText(getActivity(), "个人基础信息查询失败！", 0).show();
					break;
				case 3:                             //查询成功
					String handlerhealthInfoString = (String) msg.obj;  
					intent = new Intent();
					intent.setClass(getActivity(), PersonHealthyInfoActivity.class);
					bundle = new Bundle();
					bundle.putString("healthInfoString", handlerhealthInfoString);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 4:
					Toast.makeText(getActivity(), "个人健康信息查询失败！", 0).show();
					break;
				case 5:
					String handlernyHealthIndicatorsString = (String) msg.obj;
					intent = new Intent();
					intent.setClass(getActivity(), PersonHealthTagActivity.class);
					bundle = new Bundle();
					bundle.putString("nyHealthIndicators", handlernyHealthIndicatorsString);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 6:
					Toast.makeText(getActivity(), "个人健康指标查询失败！", 0).show();
					break;
				case 7:
					String handlernyPersonalHabitsString = (String) msg.obj;
					intent = new Intent();
					intent.setClass(getActivity(), PersonHabitActivity.class);
					bundle = new Bundle();
					bundle.putString("nyPersonalHabits", handlernyPersonalHabitsString);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 8:
					Toast.makeText(getActivity(), "生活行为习惯查询失败！", 0).show();
					break;
				}
			}
		};
		
		// Must run before setListener's handlers can fire, because every request method uses ahc
		// and USER_ID, which are set here.
		initData();  // 获取userId 并加载用户头像
		setListener();//  基础信息 、健康信息、健康指标、生活习惯的监听函数。
		return view;
	}
	
	//注册监听函数，采用匿名内部类的方式
	private void setListener() {
		// Each tap sends a new POST with no check for a request already in flight, so repeated
		// taps can open the detail screen more than once.
		personInfoActivity_BasicInfo.setOnClickListener(new View.OnClickListener() { //个人基础信息
			@Override
			public void onClick(View v) {
				getBasicInfo();
			}
		});
		personInfoActivity_HealthyInfo.setOnClickListener(new View.OnClickListener() { //健康信息
			@Override
			public void onClick(View v) {
				getHealthyInfo(); // 健康信息
			}
		});
		personInfoActivity_HealthyTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHealthyTagInfo();
			}
		});
		personInfoActivity_LifeStyle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getHabitInfo();        //生活行为
			}
		});
		//点击个人信息头像跳转
		personInfoRl1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the user center without extras; when the user comes back, onResume reloads
				// the id and the avatar.
				Intent intent = new Intent(getActivity(), UserCenterActivity.class);
				startActivity(intent);
			}
		});
	}
	//个人生活行为
	protected void getHabitInfo() {
		// Every request sends uid and token. Only code "10000" counts as success. Any other code
		// sends the failure message, as does a JSON exception after it is printed.
		String url = GlobalConst.BaseUrl + "getNyPersonalHabits";
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(url, params, new JsonHttpResponseHandler(){
            
			@Override
			public void onSuccess(JSONObject jsonobject) {
		        try {
					String code = jsonobject.getString("code");
					
					Log.i("info", jsonobject.toString());
					if(code.equals("10000")){
						String nyPersonalHabitsString = jsonobject.getString("nyPersonalHabits");
						Message message = new Message();
						message.what = 7;
						message.obj = nyPersonalHabitsString;
						handler.sendMessage(message);
					}else{
						Message message = new Message();
						message.what = 8;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(8);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// A transport failure only shows this toast and sends no handler message, so the
				// failure codes are used only for replies the server did answer.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络异常...", 0).show();
				}
			}
		});
	}

	protected void getHealthyTagInfo() {

		// Uses the same request and reply shape as getHabitInfo. Code "10000" gives message 5. Any
		// other code gives message 6, and so does a JSONException from a missing "code" or
		// "nyHealthIndicators" key.
		String url = GlobalConst.BaseUrl + "getHealthIndicators";
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());
		
		// Logs the user id being sent; the tag starts with a tab character.
		Log.i("	MyApplication", USER_ID);

		ahc.post(url, params, new JsonHttpResponseHandler(){
                  
			@Override
			public void onSuccess(JSONObject jsonobject) {
		        try {
					String code = jsonobject.getString("code");
					
					Log.i("info", jsonobject.toString());
					if(code.equals("10000")){
						String nyHealthIndicatorsString = jsonobject.getString("nyHealthIndicators");
						Message message = new Message();
						message.what = 5;
						message.obj = nyHealthIndicatorsString;
						// Results go through the handler rather than starting the activity here,
						// so all screen changes pass the single attached-fragment check in
						// handleMessage.
						handler.sendMessage(message);
					}else{
						Message message = new Message();
						message.what = 6;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络异常...", 0).show();
				}
			}
		});
		
	}

	protected void getHealthyInfo() {
		// On "10000" the "healthInformations" field goes out as message 3. Any other code, or a
		// missing field that makes getString throw, gives message 4.
		String url = GlobalConst.BaseUrl + "getHealthInformation";
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(url, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject jsonobject) {
		        try {
					String code = jsonobject.getString("code");
					Log.i("info", jsonobject.toString());
					if(code.equals("10000")){
						String healthInformationsString = jsonobject.getString("healthInformations");
						Message message = new Message();
						message.what = 3; //查询成功发送3
						message.obj = healthInformationsString;
						handler.sendMessage(message);
					}else{
						Message message = new Message();
						message.what = 4; //查询失败发送4
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络异常...", 0).show();
				}
			}
		});
	}

	//根据http请求来获取个人基础信息
	private void getBasicInfo() {
		// On "10000" the "userInfo" field becomes message 1; every failure path sends message 2.
		String url = GlobalConst.BaseUrl + "getNyPersonalInformation";
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());

		ahc.post(url, params, new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(JSONObject jsonobject) {
				try {
                    // Logs before "code" is read, so a reply without that key is still logged
                    // before the catch sends message 2.
                    Log.i("info", jsonobject.toString());
					String code = jsonobject.getString("code");
					// The value is unused; an absent "msg" yields an empty string.
					jsonobject.optString("msg");
					
					if(code.equals("10000")){
						//获取个人信息的json串
						String userInfoString = jsonobject.getString("userInfo");  
						Message message = new Message();
						message.what = 1;      //发送查询成功消息
						message.obj = userInfoString;
						handler.sendMessage(message);
					}else{
						Message message = new Message();
						message.what = 2;        //发送查询失败消息
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "网络异常...", 0).show();
				}
			}
			
		});
		
	}

	private void initData() {
		//检查图片加载器的配置
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(getActivity());
		// A new DBUtil and a new AsyncHttpClient are built on each call, that is, when the view is
		// created and on every resume.
		dbUtil = new DBUtil(getActivity());
		ahc = new AsyncHttpClient();
		// The user id is read from the private "familysave_phone" preferences, which getActivity
		// supplies; both callers run while the fragment is attached.
		sp = getActivity().getSharedPreferences("familysave_phone",
				Context.MODE_PRIVATE);
		editor = sp.edit();
		USER_ID = sp.getString("UID", "");
		
		//显示头像
		showUserImage();
	}
	//个人中心头像显示
	private void showUserImage() {
		//获取当前用户的头像路径
		String sql = "select * from UserInfo where UserInfoID = ?";
		// When the cursor is null or has no rows, the avatar view is left as it was.
		Cursor cs = dbUtil.Query(sql, new String[] {USER_ID});
		if (cs != null &&cs.getCount() != 0) {
			// Only the first matching row is read.
			cs.moveToNext();
			// Columns are read by position, 7 as userImage and 8 as localImage, so this depends on
			// the column order of the UserInfo table.
			String userImage = cs.getString(7);
			String localImage = cs.getString(8);
			if (localImage != null &&!localImage.equals("")) {
				UniversalImageLoadTool.disPlay("file:/"+localImage, new RotateImageViewAware(selfCenterIv, "file:/"+localImage), R.drawable.defalut_doctor, null); //有本地头像则直接加载
			}else{
				// Otherwise the stored value is used only when it starts with "http"; any other
				// value draws nothing.
				if (userImage != null&&!userImage.equals("")&&userImage.startsWith("http")) {
					UniversalImageLoadTool.disPlay(userImage, new RotateImageViewAware(selfCenterIv, userImage), R.drawable.defalut_doctor, null);
				}
			}
		}
		// Closed whether or not a row was found.
		if (cs != null) {
			cs.close();
		}
	}
	/**
	 * 修改个人中心头像图片
	 */
	public void notifyUpdateImage(){
		// Redraws from the database using the current USER_ID; it does not re-read preferences.
		showUserImage();
	}

	/**
	 * 当有新的activity 实现则要与activity进行信息数据的传输
	 */
	@Override
	public void transferMessage(Bundle mBundle) {
		
	}
	
	/**
	 * 当fragment添加到activity中的时候
	 */
	@Override
	public void onAttach(Activity activity) {
		// The cast throws ClassCastException if the host activity does not implement
		// IFragmentDataListener, so only such activities can hold this fragment.
		mFragmentDataListener = (IFragmentDataListener) activity;
		
		super.onAttach(activity);
	}
}
