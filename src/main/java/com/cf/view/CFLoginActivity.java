/*
 * Presents a phone-number and password login screen and prefills its fields from the private
 * "familysave_phone" preferences, depending on the "flag" extra. It posts the account and an MD5
 * digest of the password to the server's login endpoint. On code "11" it saves the account in the
 * local UserAccount table, links the new UID to the previously stored one in UserBindAnother when
 * flag is "1", stores credentials and the token in preferences and the application singleton,
 * counts the login in LoginRecord, and opens HomeFragment. The shared loading-dialog field ties
 * the request callbacks to a 15-second timeout runnable: each finishing path nulls it, so the
 * timeout and the catch block skip their dismissal and toast. Every database helper is reached
 * only from the login success callback.
 */
package com.cf.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.utils.GlobalConst;
import com.cf.utils.MD5Util;
import com.circleview.ShapeLoadingDialog;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CFLoginActivity extends Activity implements OnClickListener {

	private EditText userAccount;
	private EditText userPass;
	private Button btn_login;

	/**
	 * Preferences holding UID, userAccount, userPass and isAutoLogin; editor is created once in
	 * init_data and committed only after a successful login.
	 */
	private SharedPreferences sp;
	private SharedPreferences sp2;
	private SharedPreferences.Editor editor;
	private SharedPreferences.Editor editor2;
	private DBUtil dbUtil;
	private String text_userAccount;
	private String text_userPass;
	private AsyncHttpClient ahc;
	/**
	 * The MD5 digest sent as accountPassWord; the plain text in text_userPass is what gets stored
	 * locally.
	 */
	String jmuserPass;
	/**
	 * Selects how the fields are prefilled: "1" clears both and triggers account binding on
	 * success, "2" prefills only the account, and any other value prefills both.
	 */
	private String flag = "0";
	private ShapeLoadingDialog shapeLoadingDialog;
	private TextView loginforRegTv; // 注册
	private ImageView loginBackToIv; // 返回
	private TextView loginforFixPwdTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cflogin);
		MyApplication.getInstance().addActivity(this);
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);
		// getStringExtra returns null when the extra is absent, so "0" is restored; the later
		// flag.equals calls would otherwise throw.
		flag = getIntent().getStringExtra("flag");
		if (flag == null) {
			flag = "0";
		}
		init_data();
		init_view();
	}

	/**
	 * The lint suppression covers creating the editor here while committing it much later, in the
	 * login callback.
	 */
	@SuppressLint("CommitPrefEdits")
	private void init_data() {
		sp = getSharedPreferences("familysave_phone", MODE_PRIVATE);
		editor = sp.edit();
	}

	private void init_view() {
		dbUtil = new DBUtil(CFLoginActivity.this);
		ahc = new AsyncHttpClient();
		userAccount = (EditText) findViewById(R.id.name_et);
		// Phone input type brings up a numeric keypad for the account, which is a phone number.
		userAccount.setInputType(InputType.TYPE_CLASS_PHONE);
		userPass = (EditText) findViewById(R.id.pwd_et);

		loginforFixPwdTv = (TextView) findViewById(R.id.loginforFixPwdTv);
		loginforFixPwdTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CFLoginActivity.this, CFmodifyPwdActivity.class);
				startActivity(intent);
				
			}
		});
		loginforRegTv = (TextView) findViewById(R.id.loginforRegTv);
		loginforRegTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CFLoginActivity.this,
						CFRegisterActivity.class);
				// Request code 100 is set here, but onActivityResult matches only the result code
				// 100 returned by the registration screen.
				startActivityForResult(intent, 100);
			}
		});
		loginBackToIv = (ImageView) findViewById(R.id.loginBackToIv);
		loginBackToIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		if (flag.equals("1")) {
			userAccount.setText("");
			userPass.setText("");
		} else if (flag.equals("2")) {
			userAccount.setText(sp.getString("userAccount", ""));
			userPass.setText("");
		} else {
			userAccount.setText(sp.getString("userAccount", ""));
			userPass.setText(sp.getString("userPass", ""));
			// setSelection places the caret after the prefilled text and is skipped for empty
			// values; each check reads the preference again.
			if (!sp.getString("userAccount", "").equals("")) {
				userAccount.setSelection(sp.getString("userAccount", "")
						.length());
			}
			if (!sp.getString("userPass", "").equals("")) {
				userPass.setSelection(sp.getString("userPass", "").length());
			}
		}

		btn_login = (Button) findViewById(R.id.loginLoginBt);
		btn_login.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int view_id = view.getId();
		switch (view_id) {
		// Only the login button is routed through this listener; the other views have their own
		// anonymous listeners.
		case R.id.loginLoginBt:
			login();
			break;

		default:
			break;
		}
	}

	/**
	 * Besides validating, this fills text_userAccount and text_userPass, which the asynchronous
	 * callback reads later. The account is trimmed but the password is not, so "  138 " becomes
	 * "138", while a password of spaces passes.
	 */
	private boolean checkLogin() {
		boolean res = false;
		text_userAccount = userAccount.getText().toString().trim();
		text_userPass = userPass.getText().toString();
		if (text_userAccount.equals("")) {
			Toast.makeText(CFLoginActivity.this, "用户名不能为空!", Toast.LENGTH_SHORT)
					.show();
		} else if (text_userPass.equals("")) {
			Toast.makeText(CFLoginActivity.this, "密码不能为空!", Toast.LENGTH_SHORT)
					.show();
		} else {
			res = true;
		}
		return res;
	}

	private void login() {
		// Network availability is checked first, so while offline no empty-field toast appears.
		if (NetWorkUtils.isNetworkAvailable(CFLoginActivity.this)) {// 网络连接
			if (checkLogin()) {
				shapeLoadingDialog = new ShapeLoadingDialog(
						CFLoginActivity.this);
				shapeLoadingDialog.setCanceledOnTouchOutside(false);
				shapeLoadingDialog.setLoadingText("正在登陆中,请稍后....");
				shapeLoadingDialog.show();
				// The runnable is never cancelled; after 15000 ms it acts only if no callback has
				// nulled the dialog field yet.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (shapeLoadingDialog != null) {
							shapeLoadingDialog.dismiss();
							Toast.makeText(CFLoginActivity.this, "请检查网络是否正常!",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, 15000);
				jmuserPass = MD5Util.MD5(text_userPass);
				RequestParams params = new RequestParams();
				params.put("accountId", text_userAccount);
				params.put("accountPassWord", jmuserPass);
				ahc.post(GlobalConst.BaseUrl + "login", params,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(JSONObject response) {

								try {
									String result = response.getString("code");
									String resultMsg = response
											.getString("msg");
									// Only code "11" counts as success; any other code dismisses
									// the dialog and shows the server's msg text.
									if ("11".equals(result)) {
										shapeLoadingDialog.dismiss();
										shapeLoadingDialog = null;
										Toast.makeText(CFLoginActivity.this,
												"登陆成功!", Toast.LENGTH_SHORT)
												.show();
										// The dialog is already nulled here, so if UID or token is
										// missing the catch block only prints the stack trace and
										// shows no toast.
										int user_id = response.getInt("UID");
										insertUserAccount(user_id + "",
												text_userAccount,
												text_userPass);
										Intent intent = new Intent(
												CFLoginActivity.this,
												HomeFragment.class);
										// The previous UID must be read before editor overwrites
										// "UID" below. If none was stored, parsing the empty
										// default throws and control moves to the catch block.
										if (flag.equals("1")) {// 绑定用户1
											insert_bindUserInfo(Integer.parseInt(sp
													.getString("UID", "")), user_id,response.getString("token"));
											HomeFragment.nodenet.close();
											MyApplication.getInstance().exit();
										}
										String token=response.getString("token");
										MyApplication.getInstance()
												.setToken(token);
										MyApplication.getInstance()
												.setLoginAccout(text_userAccount);
										MyApplication.getInstance()
												.setLoginPwd(text_userPass);
										// commit writes synchronously before the next screen
										// starts, and isAutoLogin is set to true.
										editor.putString("UID", user_id + "");
										editor.putString("userAccount",
												text_userAccount);
										editor.putString("userPass",
												text_userPass);
										editor.putBoolean("isAutoLogin", true);
										editor.commit();
										recordUserLogin(user_id + "");// 登录的统计
										startActivity(intent);
										// Finishing removes the login screen from the back stack
										// once the next screen has been started.
										finish();
									} else {
										shapeLoadingDialog.dismiss();
										shapeLoadingDialog = null;
										Toast.makeText(CFLoginActivity.this,resultMsg,Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
									if (shapeLoadingDialog != null) {
										shapeLoadingDialog.dismiss();
										shapeLoadingDialog = null;
										Toast.makeText(CFLoginActivity.this, "登陆失败!",
												Toast.LENGTH_SHORT).show();
									}
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								// Unlike the catch block, a failure toast is shown whether or not
								// the dialog was still open.
								if (shapeLoadingDialog != null) {
									shapeLoadingDialog.dismiss();
									shapeLoadingDialog = null;
								}
								Toast.makeText(CFLoginActivity.this, "网络异常...",
										Toast.LENGTH_SHORT).show();
							}

						});
			}
		} else {// 网络错误
			Toast.makeText(CFLoginActivity.this, "网络异常,请检查网络!",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Groups UID (the previously stored account) and UID1 (the one just logged in) under one
	 * SameNum. If UID has no row, both rows get a fresh number from getUUID; for example, with a
	 * highest SameNum of 4, both get 5. Otherwise only UID1 is added under UID's existing number.
	 * The base info of both is refreshed even when the cursor is null.
	 */
	private void insert_bindUserInfo(int UID, int UID1,String token) {
		String sql = "select * from UserBindAnother where UserInfoID=?";
		Cursor cs = dbUtil.Query(sql, new String[] { UID + "" });
		if (cs != null) {
			if (cs.getCount() == 0) {// 添加数据
				String uuid = getUUID();
				String sql_add = "insert into UserBindAnother(UserInfoID,SameNum,UserName,UserPhone)";
				sql_add += "values(?,?,?,?)";
				dbUtil.exec(sql_add, new String[] { UID + "", uuid, "", "" });
				dbUtil.exec(sql_add,
						new String[] { UID1 + "", uuid, "", "" });
			} else {// 该用户的sameNum存在
				cs.moveToNext();
				// The third column of the first select * row is taken as the existing group
				// number.
				String uuid = cs.getInt(2) + "";
				String sql_add = "insert into UserBindAnother(UserInfoID,SameNum,UserName,UserPhone)";
				sql_add += "values(?,?,?,?)";
				dbUtil.exec(sql_add,
						new String[] { UID1 + "", uuid, "", "" });
			}
		}
		if (cs != null) {
			cs.close();
		}
		saveBaseInfo2Bind(UID + "",token);// 绑定主父
		saveBaseInfo2Bind(UID1 + "",token);// 绑定用户1
	}

	/**
	 * Counts logins per user. With rows present, the loop keeps the LoginCount of the last row, so
	 * a stored 3 becomes an update to 4 with the current date. A first login inserts count 1 and
	 * IsFirstLogin "0".
	 */
	private void recordUserLogin(String uid) {
		String sql = "select * from LoginRecord where UserId = ?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid });
		if (cs != null) {
			if (cs.getCount() != 0) {// 不是第一次登录
				int count = 0;
				while (cs.moveToNext()) {
					count = cs.getInt(2);
				}
				count++;
				sql = "update LoginRecord set LoginCount=?,LoginDate=? where UserId = ?";
				dbUtil.exec(
						sql,
						new String[] { count + "",
								DateTimeUtil.PartDate(new Date()), uid });
			} else {
				sql = "insert into LoginRecord(UserId,LoginCount,LoginDate,IsFirstLogin)";
				sql += "values(?,?,?,?)";
				dbUtil.exec(
						sql,
						new String[] { uid, "1",
								DateTimeUtil.PartDate(new Date()), "0" });
			}
		}
		if (cs != null) {
			cs.close();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("login", requestCode + "~~~" + resultCode);
		// The registration screen returns the new phone and password with result 100; the fields
		// are only filled, and the user still taps login.
		if (resultCode == 100) {
			String account = data.getStringExtra("phone");
			String pass = data.getStringExtra("pass");
			userAccount.setText(account);
			userPass.setText(pass);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Inserts an account/UID pair the first time it is seen; afterwards it only overwrites the
	 * stored password with the latest one entered.
	 */
	private void insertUserAccount(String uid, String account, String pass) {
		String sql = "select * from UserAccount where UserInfoID =? and UserAccount=?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid, account });
		if (cs != null) {
			if (cs.getCount() == 0) {// 代表新用户，需要存储数据
				String sql_add = "insert into UserAccount(UserInfoID,UserAccount,UserPass,Remark)";
				sql_add += "values(?,?,?,?)";
				dbUtil.exec(sql_add, new String[] { uid, account, pass, "" });
			} else {// 代表该用户已存在，更新密码
				String sql1 = "select * from UserAccount where UserInfoID =? and UserAccount=?";
				// Repeats the outer query; its cursor only gates the update and is then closed.
				Cursor cs1 = dbUtil.Query(sql1, new String[] { uid, account });
				if (cs1 != null) {// 更新数据
					String sql_update = "update UserAccount set UserPass=? where UserInfoID =? and UserAccount=?";
					dbUtil.exec(sql_update, new String[] { pass, uid, account });
				}
				if (cs1 != null) {
					cs1.close();
				}
			}
		}
		if (cs != null) {
			cs.close();
		}
	}

	/**
	 * 返回下一个可用的SameNum
	 */
	private String getUUID() {
		String uuid = "";
		// An aggregate query returns a row even on an empty table. uuid stays "" only if the
		// cursor is null or has no rows, in which case "1" plus one gives "2"; a maximum of 4
		// gives "5".
		String sql = "select max(SameNum) from UserBindAnother";
		Cursor cs = dbUtil.Query(sql);
		if (cs != null) {
			if (cs.getCount() != 0) {
				cs.moveToNext();
				uuid = cs.getInt(0) + "";
			}
		}
		if (cs != null) {
			cs.close();
		}
		if (uuid.equals("")) {
			uuid = "1";
		}
		return Integer.parseInt(uuid) + 1 + "";
	}

	/**
	 * 保存父主UserInfo到UserBindAnother里面
	 */
	private void saveBaseInfo2Bind(String uid,String token) {
		// A local UserInfo row supplies the name (column 2) and the image (column 7), with the
		// local image in column 8 replacing it when non-empty. UserPhone receives a JSON text
		// holding image and account. Without a local row, the data is fetched from the server
		// instead.
		String sql = "select * from UserInfo where UserInfoID=?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid });
		if (cs != null) {
			if (cs.getCount() != 0) {
				while (cs.moveToNext()) {
					String name = cs.getString(2);
					String image = cs.getString(7);
					String localImage = cs.getString(8);
					if (!localImage.equals("")) {// 主父数据有本地头像
						image = localImage;
					}
					try {
						JSONObject object = new JSONObject();
						object.put("image", image);
						object.put("account", getUserAccount(uid));
						String sql1 = "update UserBindAnother set UserName=?,UserPhone=? where UserInfoID=?";
						dbUtil.exec(sql1,
								new String[] { name, object.toString(), uid });
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {// 没有该用户的信息，加载该用户信息，不是本地头像
				getUserBaseInfo(uid,token);
			}
		}
		if (cs != null) {
			cs.close();
		}
	}

	/**
	 * Returns the third column of the last matching row, or "" when there is none or the cursor is
	 * null.
	 */
	private String getUserAccount(String uid) {
		String account = "";
		String sql = "select * from UserAccount where UserInfoID=?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid });
		if (cs != null) {
			while (cs.moveToNext()) {
				account = cs.getString(2);
			}
		}

		if (cs != null) {
			cs.close();
		}
		return account;
	}

	private void getUserBaseInfo(final String uid,String token) {
		// Offline, nothing is fetched and the bind row keeps its empty UserName and UserPhone.
		if (NetWorkUtils.isNetworkAvailable(CFLoginActivity.this)) {// 网络连接
			String url = GlobalConst.BaseUrl + "getUserInfoHealthIndicators";
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("token", token);
			ahc.post(url, params, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(JSONObject response) {
					Log.i("loadUser", response.toString());
					try {
						String code = response.getString("code");
						response.getString("msg");
						// The nested object is read before the code is checked, so a response
						// without it lands in the catch block even on a non-success code.
						JSONObject userInfo = response.getJSONObject("userInfoHealthIndicators");
						if ("10000".equals(code)) {// 获取数据成功
							// 缓存数据
						 	String userName=userInfo.getString("userName");
						 	String userImage=userInfo.getString("userImage");
							// A literal "null" string from the server is stored as an empty image,
							// so the JSON matches the shape written by saveBaseInfo2Bind.
							if (userImage.toLowerCase().equals("null")) {
								userImage = "";
							}
							JSONObject object = new JSONObject();
							object.put("image", userImage);
							object.put("account", getUserAccount(uid));
							String sql1 = "update UserBindAnother set UserName=?,UserPhone=? where UserInfoID=?";
							dbUtil.exec(sql1,
									new String[] { userName, object.toString(), uid });
						}
					} catch (JSONException e) {
						Log.e("eee", e.getMessage());
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					// Failure is only logged; the bind row keeps its empty values.
					Log.e("loadUserinfo", error.getMessage() + "---" + content);
				}
			});
		}
	}

}
