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
 * 免责声明（UserCenterFragment）
 */
public class DisclaimerActivity extends Activity {

	private ImageView btn_back;
	private TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mianzeshengming);
		MyApplication.getInstance().addActivity(this);
		btn_back = (ImageView) findViewById(R.id.disclaimerActivity_back);
		text = (TextView) findViewById(R.id.disclaimerActivity_text);
		text.setText(R.string.mianzeshengming);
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
