/*
 * Lets a user reset a password by proving ownership of a phone number with an SMS code. The user
 * first requests a code. On submit, the form is checked, the phone number and new password are
 * stored in fields, and the code is sent to SMSSDK for checking. SMSSDK results reach the Handler
 * that PhoneRegistFragment.initSDK registered. When the code is accepted, that Handler posts the
 * stored number and password to ServerIn.modify_pass. A successful server reply closes the screen.
 */
package com.calvivan;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;
import com.utils.VerifyUtils;

import org.json.JSONObject;

/**
 * 通过手机找回密码
 * 
 * 获取短信验证码，提交时先校验验证码，通过后把新密码提交到ServerIn.modify_pass。
 */
public class FindPassByPhone extends Activity implements OnClickListener {
	private ImageView btn_back;
	private TextView btn_getCode;
	private TextView btn_submit;
	private EditText text_phone, text_code;
	private EditText text_password, text_repassword;
	private AsyncHttpClient ahc;
	private String phoneNumber;//校验验证码的手机号
	private String newPass;//验证通过后提交的新密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android rejects the feature
		// request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findpass_byphone);
		MyApplication.getInstance().addActivity(this);
		init_view();
		// The handler field is assigned during construction, before onCreate runs, so initSDK
		// always receives a non-null Handler here.
		PhoneRegistFragment.initSDK(this, handler);
	}

	private void init_view() {
		ahc = new AsyncHttpClient();
		btn_back = (ImageView) findViewById(R.id.FindPassByPhone_back);
		btn_getCode = (TextView) findViewById(R.id.FindPassByPhone_textview_getCode);
		btn_submit = (TextView) findViewById(R.id.FindPassByPhone_textview_submit);
		btn_back.setOnClickListener(this);
		btn_getCode.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		text_phone = (EditText) findViewById(R.id.FindPassByPhone_textview_phone);
		text_code = (EditText) findViewById(R.id.FindPassByPhone_textview_code);
		text_password = (EditText) findViewById(R.id.FindPassByPhone_textView_password);
		text_repassword = (EditText) findViewById(R.id.FindPassByPhone_textView_repassword);
	}

	/**
	 * The Handler is built when the activity is constructed, which happens on the main thread, so
	 * SDK results posted through it can show toasts. arg1, arg2 and obj are the event, result and
	 * data packed by PhoneRegistFragment.initSDK.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					//验证码正确，提交新密码
					modify_pass(phoneNumber, newPass);
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(FindPassByPhone.this, "验证码已经发送", 0).show();
				}
			} else {
				((Throwable) data).printStackTrace();
				// Any result other than RESULT_COMPLETE shows this toast, whether the failed event
				// was a code request or a code submission.
				Toast.makeText(FindPassByPhone.this, "验证码验证失败!", 0).show();
			}
		}
	};

	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		switch (view_id) {
		case R.id.FindPassByPhone_back:
			this.finish();
			break;
		case R.id.FindPassByPhone_textview_getCode:
			sendPhoneNum();
			break;
		case R.id.FindPassByPhone_textview_submit:
			findPass();
			break;
		}
	}

	/**
	 * 发送短信验证码
	 */
	private void sendPhoneNum() {
		String phone = text_phone.getText().toString().trim();
		// The number is trimmed first, so input made only of spaces gets the empty-number message
		// instead of the format check.
		if (phone.equals("")) {
			Toast.makeText(this, "手机号码不能为空!", 0).show();
		} else if (!VerifyUtils.checkMobile(phone)) {
			Toast.makeText(this, "请输入正确的手机号码!", 0).show();
		} else {
			// Nothing is shown yet. The outcome arrives later in handler as
			// EVENT_GET_VERIFICATION_CODE.
			SMSSDK.getVerificationCode("86", phone);
		}
	}

	/**
	 * 找回按钮点击：检查输入后提交验证码，验证通过后再修改密码
	 */
	private void findPass() {
		String phone = text_phone.getText().toString().trim();
		String code = text_code.getText().toString().trim();
		// Passwords are not trimmed, so leading or trailing spaces are part of the password and
		// must match exactly in both fields.
		String pass = text_password.getText().toString();
		String repass = text_repassword.getText().toString();
		if (phone.equals("")) {
			Toast.makeText(this, "手机号码不能为空!", 0).show();
		} else if (code.equals("")) {
			Toast.makeText(this, "验证码不能为空!", 0).show();
		} else if (pass.equals("") || repass.equals("")) {
			Toast.makeText(this, "密码不能为空!", 0).show();
		} else if (!pass.equals(repass)) {
			Toast.makeText(this, "两次密码不一致!", 0).show();
		} else {
			// These must be saved before submitting because the verification result arrives
			// asynchronously and the handler reads them at that point.
			phoneNumber = phone;
			newPass = pass;
			SMSSDK.submitVerificationCode("86", phone, code);
		}
	}

	/**
	 * 修改密码
	 */
	private void modify_pass(String account, String pass) {
		// When the device is offline, no request is made and the verified code is not retried.
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常!", 0).show();
			return;
		}
		RequestParams params = new RequestParams();
		// The account id sent to the server is the phone number that passed SMS verification.
		params.put("useraccount.accountid", account);
		params.put("useraccount.accountpassword", pass);

		ahc.post(ServerIn.modify_pass, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					String result = response.getString("msgcode");
					response.getString("msg");
					// A msgcode of "11" shows success and closes the screen. Any other code shows
					// the failure toast. A missing "msgcode" or "msg" key throws, and the
					// exception is caught and printed without showing a toast.
					if ("11".equals(result)) {
						Toast.makeText(FindPassByPhone.this, "密码修改成功!", 0).show();
						FindPassByPhone.this.finish();
					} else {
						Toast.makeText(FindPassByPhone.this, "密码修改失败，请重新修改！", 0).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// This branch handles request failures at the HTTP or transport level, not a
				// rejected msgcode.
				Toast.makeText(FindPassByPhone.this, "网络异常...", 0).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// This removes every event handler registered with SMSSDK, so the SDK stops posting to
		// this activity's handler after it is destroyed.
		SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}
}
