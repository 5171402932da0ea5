/*
 * Offers two choices after a login warning. Exit clears the saved password, opens CFLoginActivity
 * with flag "0" and closes every activity registered with MyApplication. Re-login sends message 2
 * to HomeFragment's handler and closes only this screen.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.cf.view.CFLoginActivity;
import com.cf.view.HomeFragment;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

public class LoginWarnActivity extends Activity implements View.OnClickListener {

	private Button exit, reLogin;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loginwarn);
		MyApplication.getInstance().addActivity(LoginWarnActivity.this);
		init_data();
		init_view();
	}

	private void init_data() {
		sp = getSharedPreferences("familysave_phone", MODE_PRIVATE);
		editor = sp.edit();
	}

	// 初始化控件
	private void init_view() {
		exit = (Button) findViewById(R.id.loginWarnActivity_exit);
		reLogin = (Button) findViewById(R.id.loginWarnActivity_reLogin);
		exit.setOnClickListener(this);
		reLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		int view_id = arg0.getId();
		switch (view_id) {
		// 退出客户端
		case R.id.loginWarnActivity_exit:
			// Only the password is cleared, so LoginActivity later pre-fills the account but
			// leaves the password field empty.
			editor.putString("userPass", "");
			editor.commit();
			Intent intent = new Intent(LoginWarnActivity.this,
					CFLoginActivity.class);
			intent.putExtra("flag", "0");
			startActivity(intent);
			this.finish();
			MyApplication.getInstance().exit();
			break;
		// 重新登录
		case R.id.loginWarnActivity_reLogin:
			Message msg = new Message();
			// HomeFragment.homeHandler handles what = 2; this screen then finishes and leaves the
			// rest of the app running.
			msg.what = 2;
			HomeFragment.homeHandler.sendMessage(msg);
			this.finish();
			break;
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
