/*
 * Loads the blood-pressure health-programme page into a WebView from GlobalConst.Base2Url plus a
 * fixed path; the back icon finishes the activity.
 */
package com.cf.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cf.utils.GlobalConst;
import com.calvivan.R;
import com.utils.MyApplication;

/**
 * 健康计划：高血压，从服务器加载说明网页。
 */
public class GaoXueYaWebActivity extends Activity {

	private ImageView gaoXueYaWebBack;
	private WebView gaoXueYaWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gao_xue_ya_web);
		MyApplication.getInstance().addActivity(this);
		gaoXueYaWebBack = (ImageView) findViewById(R.id.zhengchanggaoxueyaWebBack);
		gaoXueYaWebView = (WebView) findViewById(R.id.zhengchanggaoxueyaWebView);
		// Configured before loadUrl, so the first load already runs with JavaScript and UTF-8 as
		// the default encoding.
		gaoXueYaWebView.getSettings().setJavaScriptEnabled(true);
		gaoXueYaWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 页面内的链接仍在本页打开
		gaoXueYaWebView.setWebViewClient(new WebViewClient());
		// The path joins Base2Url by plain string concatenation.
		gaoXueYaWebView.loadUrl(GlobalConst.Base2Url + "healthPrograms/bloodPressureHealthPrograms");
		// No result is set before finishing.
		gaoXueYaWebBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
