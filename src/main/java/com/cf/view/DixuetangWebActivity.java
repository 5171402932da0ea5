/*
 * Opens a full-screen WebView on a page under GlobalConst.Base2Url, with JavaScript on and UTF-8
 * as the default text encoding; the back icon only closes the screen.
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
 * 健康计划：低血糖，从服务器加载说明网页。
 */
public class DixuetangWebActivity extends Activity {

	private ImageView dixuetangWebBack;
	private WebView dixuetangWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dixuetang_web);
		MyApplication.getInstance().addActivity(this);
		dixuetangWebBack = (ImageView) findViewById(R.id.dixuetangWebBack);
		dixuetangWebView = (WebView) findViewById(R.id.dixuetangWebView);
		dixuetangWebView.getSettings().setJavaScriptEnabled(true);
		dixuetangWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 页面内的链接仍在本页打开
		dixuetangWebView.setWebViewClient(new WebViewClient());
		// The path is appended to Base2Url by plain concatenation, with no slash added between
		// them.
		dixuetangWebView.loadUrl(GlobalConst.Base2Url + "healthPrograms/hypoglycemiaHealthPrograms");
		// Finishing sets no result, so a caller that waits for one gets the default canceled code.
		dixuetangWebBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
