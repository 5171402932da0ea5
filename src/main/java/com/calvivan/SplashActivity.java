/*
 * Shows the splash layout, then after one second sends the user to the login screen or tries an
 * automatic login, depending on a flag stored in the "familysave_phone" preferences. init_data
 * must run before the delayed task, because that task and autoLogin use the preferences, editor,
 * HTTP client and database helper it creates. autoLogin goes to HomeFragment at once when offline.
 * When online, it posts the account and the hashed password to the login endpoint and routes on
 * the returned code. Each path that reaches HomeFragment first calls recordUserLogin, which keeps
 * a per-user login count in the LoginRecord table.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.cf.utils.GlobalConst;
import com.cf.utils.MD5Util;
import com.cf.view.CFLoginActivity;
import com.cf.view.HomeFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import java.util.Date;

import org.json.JSONObject;

public class SplashActivity extends Activity {
	private AsyncHttpClient ahc;
	private SharedPreferences sp;
	/**
	 * Taken from sp once; only the successful online login writes through it.
	 */
	private SharedPreferences.Editor editor;
	private DBUtil dbUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		MyApplication.getInstance().addActivity(this);
		init_data();

		// The isDestroyed check stops navigation if the splash was destroyed during the one-second
		// wait.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isDestroyed()) {
					// Defaults to false, so a first launch with nothing saved goes to the login
					// screen.
					boolean isAutoLogin = sp.getBoolean("isAutoLogin", false);
					if (isAutoLogin) {
						autoLogin();
					} else {
						Intent intent = new Intent(SplashActivity.this,
								CFLoginActivity.class);
						// The flag tells CFLoginActivity how it was reached: "0" is the normal
						// entry and "2" follows rejected credentials.
						intent.putExtra("flag","0");
						startActivity(intent);
						finish();
					}

				}
			}
		}, 1000);
	}

	private void init_data(){
		sp = getSharedPreferences("familysave_phone", 0);
		editor = sp.edit();
		ahc = new AsyncHttpClient();
		dbUtil = new DBUtil(this);

	}

	private void autoLogin(){
		final String account = sp.getString("userAccount", "");
		final String pass = sp.getString("userPass", "");
		final String uid = sp.getString("UID", "");
		// With no network there is no server check: the token is set to "" and the saved
		// credentials go straight into MyApplication.
		if(!NetWorkUtils.isNetworkAvailable(this)){//网络不可用,直接进入主界面
			MyApplication.getInstance().setToken("");
			MyApplication.getInstance().setLoginAccout(account);
			MyApplication.getInstance().setLoginPwd(pass);
			recordUserLogin(uid);
			Intent intent = new Intent(SplashActivity.this,HomeFragment.class);
			startActivity(intent);
			finish();
		} else {//网络可用
			// An empty password, which is also the default when none was saved, cannot be sent, so
			// the user must log in by hand.
			if(pass.equals("")){//密码为空,进入登录界面
				Intent intent = new Intent(SplashActivity.this, CFLoginActivity.class);
				intent.putExtra("flag","0");
				startActivity(intent);
				finish();
			} else {//开始登录
				RequestParams params = new RequestParams();
				params.put("accountId",account);
				// The server receives the MD5 digest from MD5Util, not the password as typed.
				params.put("accountPassWord",MD5Util.MD5(pass));
				ahc.post(GlobalConst.BaseUrl + "login", params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String result = response.getString("code");
							response.getString("msg");
							// Code "11" is success and is the only branch that reads "token". Code
							// "3" means wrong credentials. Any other code goes back to login with
							// flag "0".
							if ("11".equals(result)) {// 登录成功
								Intent intent = new Intent(SplashActivity.this,HomeFragment.class);
								String token = response.getString("token");
								MyApplication.getInstance().setToken(token);
								MyApplication.getInstance().setLoginAccout(account);
								MyApplication.getInstance().setLoginPwd(pass);
								editor.putString("UID", uid);
								editor.putString("userAccount", account);
								editor.putString("userPass", pass);
								// commit writes synchronously before the next activity starts.
								editor.commit();
								recordUserLogin(uid);
								startActivity(intent);
								finish();
							} else if ("3".equals(result)) {
								Toast.makeText(SplashActivity.this, "账号或密码错误!", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(SplashActivity.this,CFLoginActivity.class);
								intent.putExtra("flag", "2");
								startActivity(intent);
								finish();
							} else {
								Intent intent = new Intent(SplashActivity.this,CFLoginActivity.class);
								intent.putExtra("flag", "0");
								startActivity(intent);
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(SplashActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();;
						Intent intent = new Intent(SplashActivity.this,CFLoginActivity.class);
						intent.putExtra("flag", "0");
						startActivity(intent);
						finish();
					}
				});
			}
		}
	}//autoLogin()结束

	//记录用户登录的次数
	private void recordUserLogin(String uid) {
		String sql = "select * from LoginRecord where UserId = ?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid });
		if (cs != null) {
			// No row means a first recorded login, so the count starts at 1 and IsFirstLogin is
			// "0".
			if (cs.getCount() == 0) {
				sql = "insert into LoginRecord(UserId,LoginCount,LoginDate,IsFirstLogin)";
				sql = sql + "values(?,?,?,?)";
				dbUtil.exec(sql, new String[] { uid, "1",
						DateTimeUtil.PartDate(new Date()), "0" });
			} else {
				int loginCount = 0;
				while (cs.moveToNext()) {
					// Takes column index 2 of the last row, so it depends on select * putting
					// LoginCount third; for example, a stored 4 is written back as 5.
					loginCount = cs.getInt(2);
				}
				loginCount += 1;
				sql = "update LoginRecord set LoginCount=?,LoginDate=? where UserId = ?";
				dbUtil.exec(sql, new String[] { loginCount + "",
						DateTimeUtil.PartDate(new Date()), uid });
			}
		}
		// The cursor is closed on both the insert and update paths.
		if (cs != null) {
			cs.close();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so that Umeng analytics can track the session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
