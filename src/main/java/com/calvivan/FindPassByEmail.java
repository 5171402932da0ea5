/*
 * Runs a standalone screen for requesting a password-reset email: the submit text validates the
 * typed address and posts it to findpass_byEmail, and the back image closes the screen. On msgcode
 * "11" it toasts and finishes; any other code shows the server's msg text.
 */
package com.calvivan;

import android.app.Activity;
import android.os.Bundle;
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
import com.utils.VerifyUtils;

import org.json.JSONObject;

/**
 * 通过邮箱找回密码
 * 
 * 
 */
public class FindPassByEmail extends Activity implements OnClickListener {
	private ImageView btn_back;
	private TextView btn_submit;
	private EditText text_email;
	private AsyncHttpClient ahc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.findpass_byemail);
		MyApplication.getInstance().addActivity(this);
		init_view();
	}

	private void init_view() {
		// The client is created before the listeners are set, so a submit tap always finds ahc
		// ready.
		ahc = new AsyncHttpClient();
		btn_back = (ImageView) findViewById(R.id.FindPassByEmail_back);
		btn_submit = (TextView) findViewById(R.id.FindPassByEmail_textview_submit);
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		text_email = (EditText) findViewById(R.id.FindPassByEmail_textview_email);
	}

	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		switch (view_id) {
		case R.id.FindPassByEmail_back:
			this.finish();
			break;
		case R.id.FindPassByEmail_textview_submit:
			findPass();
			break;
		}
	}

	/**
	 * 找回按钮点击
	 */
	private void findPass() {
		// The empty check comes before the format check so a blank field gets its own message; the
		// address is trimmed each time it is read, so surrounding spaces never reach the request.
		if (text_email.getText().toString().trim().equals("")) {
			Toast.makeText(this, "邮箱不能为空!", 0).show();
		} else if (!VerifyUtils.checkEmail(text_email.getText().toString().trim())) {
			Toast.makeText(this, "请填写正确的邮箱格式!", 0).show();
		} else {
			getpassByEmail(text_email.getText().toString().trim());
		}
	}

	private void getpassByEmail(String email) {

		RequestParams rps = new RequestParams();
		rps.put("useraccount.accountid", email);

		ahc.post(ServerIn.findpass_byEmail, rps, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					// getString throws on a missing key; the catch only prints the trace, so the
					// user then sees nothing.
					String result = response.getString("msgcode");
					String resultMsg = response.getString("msg");
					if ("11".equals(result)) {
						Toast.makeText(FindPassByEmail.this, "邮件发送成功，请前往邮箱找回密码!", 0)
								.show();
						// Finishing here returns to whatever screen launched this one;
						// FindPassActivity finishes itself before starting it.
						FindPassByEmail.this.finish();
					} else {
						Toast.makeText(FindPassByEmail.this, resultMsg, 0).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(FindPassByEmail.this, "网络异常...", 0).show();
			}
		});
	}
}
