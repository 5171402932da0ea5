/*
 * Shows the server-hosted diabetes health-plan page in a WebView, with JavaScript enabled and
 * UTF-8 as the default text encoding. The back image only finishes the screen.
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
 * 健康计划：糖尿病，从服务器加载说明网页。
 */
public class TangniaobingWebActivity extends Activity {

	private ImageView tangniaobingWebBack;
	private WebView tangniaobingWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tangniaobing_web);
		MyApplication.getInstance().addActivity(this);
		tangniaobingWebBack = (ImageView) findViewById(R.id.dixuetangWebBack);
		tangniaobingWebView = (WebView) findViewById(R.id.dixuetangWebView);
		tangniaobingWebView.getSettings().setJavaScriptEnabled(true);
		tangniaobingWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 页面内的链接仍在本页打开
		tangniaobingWebView.setWebViewClient(new WebViewClient());
		// The address is GlobalConst.Base2Url plus a fixed path, so it follows whichever server
		// that constant names.
		tangniaobingWebView.loadUrl(GlobalConst.Base2Url + "healthPrograms/diabetesHealthPrograms");
		tangniaobingWebBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
