package com.calvivan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

/**
 * 用户协议（UserCenterFragment）
 */
public class UserAgreementActivity extends Activity {

	private ImageView btn_back;
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_useragreement);
		MyApplication.getInstance().addActivity(this);
		btn_back = (ImageView) findViewById(R.id.userAgreementActivity_back);
		text = (TextView) findViewById(R.id.userAgreementActivity_text);
		text.setText(R.string.useragreement);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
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
}
