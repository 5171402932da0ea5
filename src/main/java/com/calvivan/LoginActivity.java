/*
 * Drives the login screen: it pre-fills account and password from the "familysave_phone"
 * preferences and shows the saved user's photo from the local UserInfo table. Pressing login
 * checks the network and the fields, shows a loading dialog with a 15-second fallback, and posts
 * the credentials to the server. On result code "10000" it may record a binding between the
 * previous third-party UID and the returned one, saves UID, account and password, updates
 * LoginRecord, opens HomeFragment and finishes. Any other code shows the server's message, and a
 * failure or parse error shows a generic toast.
 */
package com.calvivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.view.HomeFragment;
import com.circleview.ShapeLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.InputMethodHelper;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

	private ImageView btn_login;
	private TextView btn_regist, btn_findPass;
	private EditText userAccount, userPass;
	private AsyncHttpClient ahc;
	private ProgressDialog pd;
	private String text_userAccount, text_userPass;
	private SharedPreferences sp;
	/**
	 * One editor is shared by the whole activity; the success handler writes several keys through
	 * it and commits them together.
	 */
	private SharedPreferences.Editor editor;
	private RelativeLayout outSide;
	/** 圄片资源 */
	private ImageView userImage;
	/** SQL对象 */
	private DBUtil dbUtil;
	private ShapeLoadingDialog shapeLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置画面
		setContentView(R.layout.login);
		MyApplication.getInstance().addActivity(LoginActivity.this);
		MobclickAgent.updateOnlineConfig(this);
		// Turns on encryption of the analytics data sent by the Umeng SDK.
		AnalyticsConfig.enableEncrypt(true);
		init_data();
		init_view();
	}

	// 初始化函数
	private void init_data() {
		// The same preferences file is read and written by LoginWarnActivity.
		sp = getSharedPreferences("familysave_phone", MODE_PRIVATE);
		editor = sp.edit();
	}

	// 初始化控件
	private void init_view() {
		// 构建SQL管理对象
		this.dbUtil = new DBUtil(LoginActivity.this);
		ahc = new AsyncHttpClient();
		userAccount = (EditText) findViewById(R.id.LoginActivity_text_userAccount);
		userPass = (EditText) findViewById(R.id.LoginActivity_text_userPass);
		userAccount.setText(sp.getString("userAccount", ""));
		userPass.setText(sp.getString("userPass", ""));
		// 设置文字切入点
		if (!sp.getString("userAccount", "").equals("")) {
			userAccount.setSelection(sp.getString("userAccount", "").length());
		}
		if (!sp.getString("userPass", "").equals("")) {
			userPass.setSelection(sp.getString("userPass", "").length());
		}
		userImage = (ImageView) findViewById(R.id.LoginActivity_userImage);
		btn_login = (ImageView) findViewById(R.id.LoginActivity_btn_login);
		btn_findPass = (TextView) findViewById(R.id.LoginActivity_btn_findPass);
		btn_regist = (TextView) findViewById(R.id.LoginActivity_btn_regist);
		// 设置按钮监听
		btn_login.setOnClickListener(this);
		btn_findPass.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		outSide = (RelativeLayout) findViewById(R.id.LoginActivity_outside);
		outSide.setOnClickListener(this);
		String userPhoto = "";
		String sql = "select * from UserInfo where UserInfoID = ?";
		// With no saved UID the query is bound to an empty string; when no row matches, the logo
		// image_logo1 is shown instead of default_image.
		Cursor cs = dbUtil.Query(sql, new String[] { sp.getString("UID", "")});
		if (cs!=null){
			if(cs.getCount()!=0){
				while(cs.moveToNext()){
					// Column 8 of the UserInfo row is taken as a local photo path; if several rows
					// match, the last one wins.
					userPhoto = cs.getString(8);
				}
				if(cs!=null){
					cs.close();
				}
				// default_image is used whenever the path is empty, the file is missing or the
				// file has zero length.
				if(!userPhoto.equals("")){
					File file = new File(userPhoto);
					if(file.exists()){
						if(file.length()>0){
							userImage.setImageBitmap(BitmapFactory.decodeFile(userPhoto));
						}else{// 使用默认图片
							userImage.setImageResource(R.drawable.default_image);
						}
					}else{// 使用静态资源中的图片
						userImage.setImageResource(R.drawable.default_image);
					}
				}else{// 使用默认图片
					userImage.setImageResource(R.drawable.default_image);
				}
			}else{
				userImage.setImageResource(R.drawable.image_logo1);
				cs.close();
			}
		}
		
	}

	@Override
	public void onClick(View arg0) {
		int view_id = arg0.getId();
		switch (view_id) {
		case R.id.LoginActivity_outside:
			InputMethodHelper.hideInputMethod(LoginActivity.this, getWindow());
			break;
		case R.id.LoginActivity_btn_login:
			login();
			break;
		case R.id.LoginActivity_btn_findPass:
			// // 找回密码
			Intent intent0 = new Intent(LoginActivity.this,
					FindPassActivity1.class);
			startActivity(intent0);
			break;
		case R.id.LoginActivity_btn_regist:
			// 跳转到注册页面
			Intent intent = new Intent(LoginActivity.this,
					RegistActivity1.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 检验输入的信息是合法
	 */
	private boolean checkLogin() {
		boolean res = false;
		text_userAccount = userAccount.getText().toString().trim();
		// Unlike the account, the password is not trimmed, so leading or trailing spaces are sent
		// as typed.
		text_userPass = userPass.getText().toString();
		if (text_userAccount.equals("")) {
			Toast.makeText(LoginActivity.this, "用户名不能为空!", Toast.LENGTH_SHORT)
					.show();
		} else if (text_userPass.equals("")) {
			Toast.makeText(LoginActivity.this, "密码不能为空!", Toast.LENGTH_SHORT)
					.show();
		} else {
			res = true;
		}
		return res;
	}

	/**
	 * 登录函数
	 */
	private void login() {
		if (!NetWorkUtils.isNetworkAvailable(LoginActivity.this)) {
			Toast.makeText(LoginActivity.this, "网络异常,请检查网络!", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 验证输入的合法性
			if (checkLogin()) {
				shapeLoadingDialog = new ShapeLoadingDialog(LoginActivity.this);
				shapeLoadingDialog.setCanceledOnTouchOutside(false);
				shapeLoadingDialog.setLoadingText("正在登陆中,请稍后....");
				shapeLoadingDialog.show();
				// Fallback after 15 seconds: the response handlers set shapeLoadingDialog to null,
				// so a non-null field here means no response has arrived and the dialog is
				// dismissed with a network warning.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (shapeLoadingDialog != null) {
							shapeLoadingDialog.dismiss();
							Toast.makeText(LoginActivity.this, "请检查网络是否正常!",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, 15000);
				RequestParams params = new RequestParams();
				params.put("accountId", text_userAccount);
				params.put("accountPassWord", text_userPass);
				ahc.post(
						"http://" + ServerIn.ServerIP + ":8080/testapp/AndroidUserOne/login",
						params, new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(JSONObject response) {
								try {
									String result = response.getString("code");
									String resultMsg = response
											.getString("msg");
									// "UID" is read before the code is checked, so a response
									// without it raises a JSONException and ends in the catch
									// block's generic toast rather than the server's message.
									String user_id = response.getString("UID");
									if ("10000".equals(result)) {
										// 去掉加载提示框！
										shapeLoadingDialog.dismiss();
										shapeLoadingDialog = null;
										// 跳转逻辑运行
										Intent intent = new Intent(
												LoginActivity.this,
												HomeFragment.class);
										// 如果是第三方用户登录,将本地数据更新
										if (sp.getBoolean("isBinduserLogin", false)) {
											editor.putBoolean("isBinduserLogin",
													false);
											// 维护绑定登录后的关系表
											insert_bindUserInfo(
													Integer.parseInt(sp
															.getString("UID",
																	"")),
													Integer.parseInt(user_id));
										}
										// 记录成功登录用户的登录信息
										editor.putString("UID", user_id);
										editor.putString("userAccount",
												text_userAccount);
										editor.putString("userPass",
												text_userPass);
										// A single commit stores the cleared bind flag and the new
										// UID, account and password together.
										editor.commit();
										// 记录登录次数与日期
										recordUserLogin(user_id);
										// 启动跳转
										startActivity(intent);
										LoginActivity.this.finish();
									} else {
										// 去掉加载提示框！
										shapeLoadingDialog.dismiss();
										shapeLoadingDialog = null;
										Toast.makeText(LoginActivity.this,
												resultMsg, Toast.LENGTH_LONG)
												.show();
									}
								} catch (Exception e) {
									e.printStackTrace();
									if (shapeLoadingDialog != null) {
										shapeLoadingDialog.dismiss();
										shapeLoadingDialog = null;
									}
									Toast.makeText(LoginActivity.this, "登录失败,请重试!",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								if (shapeLoadingDialog != null) {
									shapeLoadingDialog.dismiss();
									shapeLoadingDialog = null;
								}
								Toast.makeText(LoginActivity.this, "网络异常...",
										Toast.LENGTH_SHORT).show();
							}
						});
			}
		}
	}

	/**
	 * 维护第三方登录账号与app内部账号绑定的关联表
	 * 
	 * @param UID
	 */
	private void insert_bindUserInfo(int UID, int UID1) {
		String query_sql;
		Cursor cr;
		// 先找到第三方账号本身的信息
		query_sql = "select * from UserInfo where UserInfoID=?";
		cr = this.dbUtil.Query(query_sql, new String[] { UID + "" });
		if (cr != null && cr.getCount() != 0) {
			while (cr.moveToNext()) {
				query_sql = "select * from UserBindAnother where UserInfoID=? and SameNum=?";
				Cursor cs = this.dbUtil.Query(query_sql, new String[] {
						UID + "", UID1 + "" });
				if (cs != null) {
					if (cs.getCount() == 0) {
						// 创建插入语句
						String sql = "insert into UserBindAnother(UserInfoID,SameNum,UserName,UserPhone)";
						sql += "values(?,?,?,?)";
						this.dbUtil.exec(sql, new String[] { UID + "",
								UID1 + "", cr.getString(2), cr.getString(6) });
					}
					if (cs != null) {
						cs.close();
					}
				}
			}
			if (cr != null) {
				cr.close();
			}
		} else if (cr != null) {
			cr.close();
		}
	}

	/**
	 * 记录用户的登录数据
	 * 
	 * @param uid
	 */
	private void recordUserLogin(String uid) {
		// LoginRecord
		String sql = "select * from LoginRecord where UserId = ?";
		Cursor cs = this.dbUtil.Query(sql, new String[] { uid });
		if (cs != null) {
			if (cs.getCount() != 0) {
				int count = 0;
				while (cs.moveToNext()) {
					count = cs.getInt(2);
				}
				count += 1;
				sql = "update LoginRecord set LoginCount=?,LoginDate=? where UserId = ?";
				this.dbUtil.exec(sql, new String[] { count + "",
						DateTimeUtil.PartDate(new Date()), uid });
			} else {
				sql = "insert into LoginRecord(UserId,LoginCount,LoginDate,IsFirstLogin)";
				sql += "values(?,?,?,?)";
				this.dbUtil.exec(sql, new String[] { uid, "1",
						DateTimeUtil.PartDate(new Date()), "0" });
			}
		}
		if (cs != null) {
			cs.close();
		}
	}

	/**
	 * Each resume and pause is reported so the Umeng analytics SDK can track sessions of this
	 * screen.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
