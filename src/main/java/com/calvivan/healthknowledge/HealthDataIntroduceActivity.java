/*
 * Shows the detail text for one health-knowledge title. onCreate reads the title and an asset file
 * name from the Intent, then looks up the matching entry in knowledge/<tableName> through
 * XmlPullParserUtil. It then fills the title and detail views from the result.
 */
package com.calvivan.healthknowledge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.HealthData;
import com.calvivan.R;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;
import com.utils.XmlPullParserUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HealthDataIntroduceActivity extends Activity {
	private ImageView btn_back;
	private TextView text_title, text_detial;
	private HealthData hd;
	private String tableName, title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.health_introduce);
		MyApplication.getInstance().addActivity(HealthDataIntroduceActivity.this);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		tableName = intent.getStringExtra("tableName");
		// init_data must run first: init_view shows hd, which getXmlData sets.
		init_data();
		init_view();
	}

	private void init_data() {
		// 获取标题对应的详情
		getXmlData();
	}

	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.healthDataIntroduce_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		text_title = (TextView) findViewById(R.id.healthDataIntroduce_title);
		text_detial = (TextView) findViewById(R.id.healthDataIntroduce_introduce);
		// A title containing '-' is cut to the text after its last space, e.g. 'A - B' → 'B'; the
		// lookup has already used the full title.
		if (title.contains("-")) {
			title = title.substring(title.lastIndexOf(" ") + 1);
		}
		text_title.setText(title);
		// hd stays null when the lookup failed, and the detail view then keeps its layout text.
		if (hd != null) {
			text_detial.setText(hd.getDetial());
		}
	}

	/**
	 * 获取title对应的详情文本
	 */
	private void getXmlData() {
		try {
			InputStream is = getAssets().open("knowledge/" + tableName);
			// The first parsed element is taken as the match; an empty result throws inside the
			// try, is caught, and leaves hd null.
			List<?> lists = XmlPullParserUtil.getUniqueXmlData(is,title);
			hd = (HealthData) lists.get(0);
		} catch (IOException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
