/*
 * Loads the osteoporosis health-programme page into a WebView, at GlobalConst.Base2Url plus a
 * fixed path; the back icon just finishes the activity.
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
 * 健康计划：骨质疏松，从服务器加载说明网页。
 */
public class GuzhishusongActivity extends Activity {

	private ImageView guzhishusongWebBack;
	private WebView guzhishusongWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guzhishusong);
		MyApplication.getInstance().addActivity(this);
		// Both views are found through the dixuetangWeb ids within activity_guzhishusong.
		guzhishusongWebBack = (ImageView) findViewById(R.id.dixuetangWebBack);
		guzhishusongWebView = (WebView) findViewById(R.id.dixuetangWebView);
		// JavaScript and the UTF-8 default encoding are set before loadUrl, so they hold from the
		// first load.
		guzhishusongWebView.getSettings().setJavaScriptEnabled(true);
		guzhishusongWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 页面内的链接仍在本页打开
		guzhishusongWebView.setWebViewClient(new WebViewClient());
		guzhishusongWebView.loadUrl(GlobalConst.Base2Url + "healthPrograms/osteoporosisHealthPrograms");
		// Finishing sets no result for the caller.
		guzhishusongWebBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
