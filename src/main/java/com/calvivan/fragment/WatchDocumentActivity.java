package com.calvivan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.calvivan.R;
import com.calvivan.ServerInNew;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

/**
 * 智能设备使用指南（健康设置 healthSetting_document），从服务器加载网页。
 */
public class WatchDocumentActivity extends Activity {

	private ImageView watchDocumentBack;
	private WebView watchDocumentWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_watchdocument);
		MyApplication.getInstance().addActivity(this);
		watchDocumentBack = (ImageView) findViewById(R.id.watchDocumentActivity_back);
		watchDocumentWebView = (WebView) findViewById(R.id.watchDocumentActivity_webView);
		watchDocumentWebView.getSettings().setJavaScriptEnabled(true);
		watchDocumentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 页面内的链接仍在本页打开
		watchDocumentWebView.setWebViewClient(new WebViewClient());
		watchDocumentWebView.loadUrl(ServerInNew.watchGuide);
		watchDocumentBack.setOnClickListener(new View.OnClickListener() {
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
