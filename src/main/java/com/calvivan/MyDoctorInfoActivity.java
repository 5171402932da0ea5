/*
 * Shows a doctor's profile, passed in the Intent as a serialized MyDoctor, and lets the user sign
 * with that doctor, ask to end the signing, or send a message. init_data reads the user id, the
 * "type" extra and the doctor. init_view fills the fields and sets the sign button's label from
 * the local MyDoctor table through isMyDoctorExist, which also stores the signed doctor's id in
 * myDoctorID. onClick then branches on that label text and on myDoctorID versus did. It sends
 * DoctorsApply or DoctorsTermination requests carrying uid, did and the token.
 */
package com.calvivan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.Friend;
import com.bean.MyDoctor;
import com.circleview.MyScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.telvimex.CheckImageLoaderConfiguration;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import fynn.app.PromptDialog;

import org.json.JSONObject;

public class MyDoctorInfoActivity extends Activity implements View.OnClickListener, MyScrollView.OnHeaderRefreshListener {

	private ImageView btn_back; 
	//签约或解约
	private TextView button_terminate;  
	//发送消息
	private TextView button_chat;
	
	private MyDoctor doctor; 
	/**
	 * Taken from the "type" extra, and -1 when it is absent. A value of 0 makes the message button
	 * only close this screen.
	 */
	private int type = -1; 
	private String did;
	private String uid;
	private DBUtil dbUtil; 
	private SharedPreferences sp; 
	/**
	 * Stays "" until isMyDoctorExist finds a row. It is compared with did to tell whether the
	 * doctor shown is the one already signed.
	 */
	private String myDoctorID = ""; 
	//异步网络请求
	private AsyncHttpClient ahc;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doctorinfo);
		 // 加入Activity管理
        MyApplication.getInstance().addActivity(this);
		// 初始化数据
		init_data();
		// 初始化界面
		init_view();

	}

	private void init_data() {
		// ImageLoad
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
		//异步访问
		ahc = new AsyncHttpClient();
		dbUtil = new DBUtil(this);
		sp = getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		uid = sp.getString("UID", "");
		type = getIntent().getIntExtra("type", -1);
		// The caller must supply a "doctor" extra, because its id is read right away. did is that
		// id as text, e.g. 42 becomes "42".
		doctor = (MyDoctor) getIntent().getSerializableExtra("doctor");
		did = doctor.getDoctorID() + "";
	}
   //视图层初始化
	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.myDoctorInfoActivity_back);
		btn_back.setOnClickListener(this);
		// 头像..
		doctorImage = (ImageView) findViewById(R.id.myDoctorInfoActivity_doctorImage);
		// Loads the doctor's local image file through a "file:/" URI, with defalut_doctor as the
		// fallback drawable.
		UniversalImageLoadTool.disPlay("file:/" + doctor.getDoctorLocalImage(),
				new RotateImageViewAware(doctorImage, "file:/" + doctor.getDoctorLocalImage()), R.drawable.defalut_doctor, null);
		
		//姓名
		doctorName = (TextView) findViewById(R.id.myDoctorInfoActivity_doctorName);
		doctorName.setText(doctor.getDoctorName());
		//擅长
		doctorProfessional = (TextView) findViewById(R.id.myDoctorInfoActivity_doctorProfessional);
		//医院
		doctorHospital = (TextView) findViewById(R.id.myDoctorInfoActivity_doctorhospital);
		doctorOffice = (TextView) findViewById(R.id.myDoctorInfoActivity_doctoroffice);
		String str_professional = doctor.getDoctorProfessional();
		// Each getter must return non-null, since equals is called on the result. An empty value
		// is shown as "无".
		if(str_professional.equals("")){
			str_professional = "无";
		}
		String str_hospital = doctor.getDoctorHospital();
		if(str_hospital.equals("")){
			str_hospital = "无";
		}
		String str_office = doctor.getDoctorOffice();
		if(str_office.equals("")){
			str_office = "无";
		}
		doctorProfessional.setText(str_professional);
		doctorHospital.setText(str_hospital);
		doctorOffice.setText(str_office);
		
		// MysrollView
		mBackgroundImageView = (ImageView) findViewById(R.id.myDoctorInfoActivity_topBg);
		// scrollView.
		mScrollView = (MyScrollView) findViewById(R.id.myDoctorInfoActivity_myScrollView);
		mScrollView.setImageView(mBackgroundImageView);
		mScrollView.setOnHeaderRefreshListener(this);
		
		//签约，解约按钮，一个按钮多个状态
		button_terminate = (TextView) findViewById(R.id.myDoctorInfoActivity_terminate);
		//聊天按钮
		button_chat = (TextView) findViewById(R.id.myDoctorInfoActivity_sendMess);
		//单击事件
		button_terminate.setOnClickListener(this);
		button_chat.setOnClickListener(this);
		// There are three cases. If another doctor is already signed, the label reads "已有签约医生". If
		// none is signed, it reads "签约". If this doctor is the signed one, the label keeps the
		// layout's text, and onClick expects "解约" to offer termination.
		if(isMyDoctorExist(uid)){
			if(!myDoctorID.equals(did)){
				button_terminate.setText("已有签约医生");
			}
		}else{
			button_terminate.setText("签约");
		}
	}

	/**
	 * Looks up the user's row in MyDoctor. If there is one, it stores column 2 of the first row as
	 * myDoctorID. It closes the cursor and reports whether a row existed; a null cursor counts as
	 * none.
	 */
	private boolean isMyDoctorExist(String uid) {
		boolean sign = false;
		String sql_MyDoctor = "select * from MyDoctor where UserId=?";
		Cursor cs_MyDoctor = dbUtil.Query(sql_MyDoctor, new String[]{uid});
		if(cs_MyDoctor != null && cs_MyDoctor.getCount() != 0){
			sign = true;
			cs_MyDoctor.moveToNext();
			myDoctorID = cs_MyDoctor.getInt(2) + "";
		}
		if(cs_MyDoctor != null){
			cs_MyDoctor.close();
		}
		return sign;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		//返回
		case R.id.myDoctorInfoActivity_back:
			finish();
			break;
		case R.id.myDoctorInfoActivity_terminate:
			// Branches on the visible label, so these literals must match the texts set in
			// init_view and the layout. Any other label only shows a toast.
			if(button_terminate.getText().toString().equals("解约")){
				showTerminateDialog("解约提示", "是否与当前签约医生解约?", 0);
			}else if(button_terminate.getText().toString().equals("签约")){
				signMyDoctor(uid,did);
			}else{
				Toast.makeText(MyDoctorInfoActivity.this, "已有签约医生!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.myDoctorInfoActivity_sendMess:
			// With type 0 the message button only finishes the activity.
			if(type == 0){
				finish();
			}else{
				//点击发送按钮
				if(myDoctorID.equals(did)){
					Intent intent = new Intent(MyDoctorInfoActivity.this, MyDoctorChatActivity.class);
					Bundle bundle=new Bundle();
					bundle.putInt("type", 1);
					bundle.putSerializable("doctor", doctor);
					intent.putExtras(bundle);
					startActivity(intent);
				}else{
					Friend friend = new Friend();
					friend.setFriendID(doctor.getDoctorID());
					friend.setFriendName(doctor.getDoctorName());
					friend.setFriendImage(doctor.getDoctorImage());
					friend.setFriendLocalImage(doctor.getDoctorLocalImage());
					Intent intent = new Intent(MyDoctorInfoActivity.this, ChatActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("friend", friend);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Required by OnHeaderRefreshListener; it does nothing here.
	 */
	@Override
	public void onHeaderRefresh(MyScrollView view) {

	}

	//提示视图
	private void showTerminateDialog(String title ,String msg, final int type){
		//提示框
		PromptDialog.Builder builder = new PromptDialog.Builder(this);
		// Title and message are fixed strings here. Only type decides what confirming does: 0 ends
		// the signing, and any other value sends a sign request.
		builder.setTitle("解约提示");
		builder.setViewStyle(3);
		builder.setMessage("是否与当前签约医生解约?");
		builder.setButton1("取消", new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.setButton2("确定", new PromptDialog.OnClickListener() {
			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				if(type == 0)
				  terminateMyDoctor(uid, did);
				else{
					signMyDoctor(uid,did);
				}
			}
		});
		PromptDialog pd = builder.create();
		// The dialog closes only through its two buttons, not by a touch outside.
		pd.setCanceledOnTouchOutside(false);
		pd.show();
	}

	private void terminateMyDoctor(String uid, String did){
		RequestParams rp = new RequestParams();
		rp.put("uid", uid);
		rp.put("did", did);
			//提交token
		rp.put("token", MyApplication.getInstance().getToken());
		// The reply code "11" means the request was sent and "13" means one is already pending.
		// Other codes show nothing.
		ahc.post(ServerInNew.getInstance().getUrl("DoctorsTermination"), rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String result = response.getString("code");
							response.getString("msg");
							if ("11".equals(result)) {
								Toast.makeText(MyDoctorInfoActivity.this,"解约请求已发送给对方!", Toast.LENGTH_SHORT).show();
							} else if (result.equals("13")) {
								Toast.makeText(MyDoctorInfoActivity.this,"请求已被处理,请耐心等待!", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					// 请求失败
					public void onFailure(Throwable error, String msg) {
						Toast.makeText(MyDoctorInfoActivity.this,"网络异常...",  Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void signMyDoctor(String uid, String did) {
		// Only the sign path checks connectivity before it sends anything.
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this,"网络异常,请检查网络",  Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("did", did);
			//提交token
			params.put("token", MyApplication.getInstance().getToken());
			// Sent as GET, unlike termination's POST. The toast durations 1 and 0 are
			// Toast.LENGTH_LONG and Toast.LENGTH_SHORT.
			ahc.get(ServerInNew.getInstance().getUrl("DoctorsApply"), params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							try {
								String msgcode = response.getString("code");
								response.getString("msg");
								if (msgcode.equals("11")) {
									Toast.makeText(MyDoctorInfoActivity.this,"已成功发送签约请求给对方!",  1).show();
								} else if (msgcode.equals("13")) {
									Toast.makeText(MyDoctorInfoActivity.this,"请求已被处理,请耐心等待",  1).show();
								}
							} catch (Exception e) {
								Log.e("e", e.toString());
							}
						}
						@Override
						public void onFailure(Throwable error,
								String content) {
							Toast.makeText(MyDoctorInfoActivity.this,"服务器异常!",  0).show();
						}
					});
		}
	}
	/**
	 * Views assigned in init_view.
	 */
	private MyScrollView mScrollView;
	private ImageView mBackgroundImageView;
	private TextView doctorName;
	private TextView doctorProfessional;
	private TextView doctorHospital;
	private TextView doctorOffice;
	private ImageView doctorImage;
}
