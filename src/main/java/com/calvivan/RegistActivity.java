/*
 * Runs a registration screen in email or phone mode, chosen by the "tag" string in the launching
 * Intent. init_view binds the views and sets the title, hint and icon for the mode; in phone mode
 * the account comes from the "phone" value in the "baby" preferences and cannot be edited. Two
 * text watchers filter the name and password fields as the user types. A submit tap goes through
 * regist, which needs a network, then check, then posts the form to the mode's URL; on success the
 * name is stored in the same preferences. A separate dialog posts an address to ask for a new
 * activation email.
 */
package com.calvivan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;
import com.utils.VerifyUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegistActivity extends Activity implements OnClickListener {
	/**
	 * One client serves both the registration post and the resend-email post.
	 */
	private AsyncHttpClient ahc;

	/**
	 * check fills these and regist fills them again before posting; the success callback reads
	 * name from here, so it sees the value from the latest submit.
	 */
	private String account;
	private String name;
	private String pass;
	private String repass;
	private String tag;

	private EditText userAccount;
	private EditText userName;
	private EditText userPass;
	private EditText userRepass;
	private ImageView btn_back;
	private ImageView btn_submit;
	private TextView btn_reSendEmail;
	private ImageView account_bg;
	private TextView text_title;
	private SharedPreferences sp;
	/**
	 * Only the registration success callback writes through this editor, and it commits at once.
	 */
	private SharedPreferences.Editor editor;

	/**
	 * Only tw_password checks input against this set; the account field has no such filter.
	 */
	private String standar = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@&_";// 账号和密码允许输入的字符

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.regist);

		MyApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		// The launching Intent must carry extras with a "tag" string, because init_view, check and
		// regist all call tag.equals on it.
		tag = intent.getExtras().getString("tag");

		ahc = new AsyncHttpClient();
		init_view();
	}

	private void init_view() {

		sp = this.getSharedPreferences("baby", Context.MODE_PRIVATE);
		editor = sp.edit();

		String phone_user = sp.getString("phone", "");

		btn_back = (ImageView) findViewById(R.id.RegistActivity_back);
		btn_back.setOnClickListener(this);
		btn_reSendEmail = (TextView) findViewById(R.id.RegistActivity_btn_reSendEmail);
		btn_reSendEmail.setOnClickListener(this);
		text_title = (TextView) findViewById(R.id.RegistActivity_title);
		account_bg = (ImageView) findViewById(R.id.RegistActivity_account);

		btn_submit = (ImageView) findViewById(R.id.RegistActivity_imageView_regist);

		userAccount = (EditText) findViewById(R.id.RegistActivity_textview_account);
		userName = (EditText) findViewById(R.id.RegistActivity_textview_username);
		userPass = (EditText) findViewById(R.id.RegistActivity_textView_password);
		userRepass = (EditText) findViewById(R.id.RegistActivity_textView_repassword);
		btn_submit.setOnClickListener(this);
		userName.addTextChangedListener(tw_userName);
		userPass.addTextChangedListener(tw_password);
		// One watcher serves both password fields. It edits the Editable it is given, so it needs
		// no reference to the field.
		userRepass.addTextChangedListener(tw_password);
		// A tag other than these two keeps the layout's default title, hint and icon, yet regist
		// still posts to the phone URL because it tests only for EMAIL.
		if (tag.equals("EMAIL")) {
			text_title.setText("邮箱注册");
			userAccount.setHint("请输入邮箱");
			account_bg
					.setImageResource(R.drawable.mailregistactivity_imageview_mail);
		} else if (tag.equals("PHONE")) {
			text_title.setText("手机注册");
			userAccount.setHint("请输入手机号码");
			account_bg
					.setImageResource(R.drawable.phoneregistactivity_imageview_phone);
			// The phone number saved earlier becomes the account, and disabling the field keeps
			// the user from changing it.
			userAccount.setText(phone_user);
			userAccount.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		switch (view_id) {
		case R.id.RegistActivity_back:
			finish();
			break;
		case R.id.RegistActivity_imageView_regist:
			regist();
			break;
		case R.id.RegistActivity_btn_reSendEmail:
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final View layout = inflater.inflate(R.layout.dialogview, null);
			dialog.setView(layout);
			final EditText et_search = (EditText) layout
					.findViewById(R.id.searchC);

			dialog.setTitle("重新发送邮件");

			dialog.setPositiveButton("发送",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Only an exactly empty box is refused; the text is sent without
							// trimming.
							if (et_search.getText().toString().equals("")) {
								Toast.makeText(RegistActivity.this, "邮箱不能为空!",
										Toast.LENGTH_SHORT).show();
							} else {
								dialog.dismiss();
								reSendEmail(et_search.getText().toString());
							}
						}
					});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog dg = dialog.create();
			// A touch outside the dialog does not close it, so it closes only through its buttons.
			dg.setCanceledOnTouchOutside(false);
			dg.show();
			break;

		default:
			break;
		}
	}

	private void regist() {
		// With no network, the form is not validated and nothing is sent.
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常，请检查网络!", Toast.LENGTH_SHORT).show();
		} else {
			if (check()) {
				account = userAccount.getText().toString().trim();
				name = userName.getText().toString().trim();
				pass = userPass.getText().toString();
				RequestParams params = new RequestParams();
				params.put("useraccount.accountid", account);
				params.put("username", name);
				params.put("useraccount.regdatetime", "");
				params.put("useraccount.accountpassword", pass);
				String regist_url;
				if (tag.equals("EMAIL")) {
					regist_url = ServerIn.registurl_mail;

				} else {
					regist_url = ServerIn.registurl_phone;
				}
				// The post runs asynchronously, so the result is shown later by the callbacks
				// below.
				ahc.post(regist_url, params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {

							String result = response.getString("msgcode");
							// The value is not used, but getString throws when "msg" is absent, so
							// the catch below runs and no toast is shown even for code 11.
							response.getString("msg");

							String toast = "";

							// Code "11" means success and "15" means the username is taken; any
							// other code shows nothing. Only email mode adds the activation hint
							// to the toast.
							if ("11".equals(result)) {
								if (tag.equals("EMAIL")) {
									toast = ",请前往邮箱进行激活!";
								}
								editor.putString("name", name);
								editor.commit();
								Toast.makeText(RegistActivity.this, "注册成功!" + toast,
										Toast.LENGTH_SHORT).show();
							} else if ("15".equals(result)) {

								Toast.makeText(RegistActivity.this, "用户名已存在！",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(RegistActivity.this, "网络异常...",
								Toast.LENGTH_SHORT).show();
					}
				});

			}
		}
	}

	/**
	 * Checks run in a fixed order, and only the first failure is shown as a toast; the result is
	 * true only when every check passes.
	 */
	private boolean check() {
		boolean res = false;

		account = userAccount.getText().toString().trim();
		name = userName.getText().toString().trim();
		pass = userPass.getText().toString();
		repass = userRepass.getText().toString();

		if (account.equals("")) {
			Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
		} else if (tag.equals("EMAIL") && !VerifyUtils.checkEmail(account)) {
			Toast.makeText(this, "邮箱格式错误，请输入正确的邮箱！",
					Toast.LENGTH_SHORT).show();
			return res;
		} else if (name.equals("")) {
			Toast.makeText(this, "请填写真实姓名!", Toast.LENGTH_SHORT).show();
		} else if (name.length() > 16) {
			Toast.makeText(this, "真实姓名长度需要小于16位", Toast.LENGTH_SHORT).show();
		} else if (pass.equals("") || repass.equals("")) {
			Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
		} else if (!pass.equals(repass)) {
			Toast.makeText(this, "前后两次密码不一致！", Toast.LENGTH_SHORT).show();
		} else if (pass.trim().length() < 6) {
			Toast.makeText(this, "密码长度必须大于6位", Toast.LENGTH_SHORT).show();
		} else {
			res = true;
		}
		return res;
	}

	/**
	 * Allows only characters in U+4E00–U+9FA5, checked on every character. setText re-enters
	 * this watcher, which then finds only matching characters. For example, pasting "ab" after
	 * "张" goes to "张".
	 */
	TextWatcher tw_userName = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

			String temp_str = arg0.toString().trim();
			// The text is trimmed before matching, so "张 " passes and is left as typed, while a
			// space inside, as in "张 三", fails the match.
			if (temp_str.length() > 0) {
				String regex = "[\u4e00-\u9fa5]+";
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(temp_str);
				if (!m.matches()) {
					Toast.makeText(RegistActivity.this, "请输入中文！",
							Toast.LENGTH_SHORT).show();
					userName.setText(temp_str.replaceAll("[^\u4e00-\u9fa5]", ""));
				}
			}
		}
	};

	TextWatcher tw_password = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void afterTextChanged(Editable arg0) {

			// Scanning runs from the end and stops at the first disallowed character. For "ab#c",
			// 'c' passes and '#' at index 2 is reported and deleted, leaving "abc".
			for (int i = arg0.length() - 1; i >= 0; i--) {
				String temp = String.valueOf(arg0.charAt(i));
				if (standar.indexOf(temp) == -1) {
					Toast.makeText(RegistActivity.this,
							"不能使用' " + temp + " '特殊字符,请重新输入！",
							Toast.LENGTH_SHORT).show();
					// The character is removed from the field that changed; this re-enters the
					// watcher, which then checks the other characters.
					arg0.delete(i, i + 1);
					break;
				}
			}
		}
	};

	/**
	 * 重新发送邮件
	 * 
	 * @param email
	 */
	private void reSendEmail(String email) {

		RequestParams params = new RequestParams();
		params.put("email", email);

		ahc.post(ServerIn.registurl_reSendEmail, params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							String result = response.getString("msg");
							// "0" means sent, "1" means already registered and "-1" means no such
							// account; any other value, or a missing "msg" key, shows nothing.
							if (result.equals("0")) {
								Toast.makeText(RegistActivity.this,
										"邮件发送成功,请前往邮箱查看!", Toast.LENGTH_SHORT)
										.show();
							} else if (result.equals("1")) {
								Toast.makeText(RegistActivity.this,
										"账号已经注册成功!", Toast.LENGTH_SHORT)
										.show();
							} else if (result.equals("-1")) {
								Toast.makeText(RegistActivity.this, "账号不存在!",
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(RegistActivity.this, "网络异常...",
								Toast.LENGTH_SHORT).show();
					}
				});

	}
}
