/*
 * Shows a text page without a title bar. onCreate calls show(), and show() sets the layout through
 * page() and then fills the text. page() registers the activity with MyApplication and makes the
 * back view close the page.
 */
package com.calvivan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

/**
 * 免责声明（UserCenterFragment）；用户协议、智能设备使用指南沿用本页，只覆盖show()
 */
public class DisclaimerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		show();
	}

	/**
	 * Overriding pages must call page() before any findViewById, because page() sets the content
	 * view.
	 */
	protected void show() {
		page(R.layout.mianzeshengming, R.id.disclaimerActivity_back);
		((TextView) findViewById(R.id.disclaimerActivity_text)).setText(R.string.mianzeshengming);
	}

	/**
	 * 加载布局，返回键关闭本页
	 */
	protected void page(int layout, int back) {
		setContentView(layout);
		MyApplication.getInstance().addActivity(this);
		findViewById(back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause to time the page in analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
