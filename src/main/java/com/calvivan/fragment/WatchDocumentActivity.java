/*
 * Shows the smart-device guide: the inherited page() gets the guide layout and its back-button id,
 * then a WebView with JavaScript enabled and UTF-8 as its default text encoding loads the page at
 * ServerInNew.watchGuide.
 */
package com.calvivan.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvivan.DisclaimerActivity;
import com.calvivan.R;
import com.calvivan.ServerInNew;

/**
 * 智能设备使用指南（健康设置 healthSetting_document），从服务器加载网页。
 */
public class WatchDocumentActivity extends DisclaimerActivity {

	@Override
	protected void show() {
		page(R.layout.activity_watchdocument, R.id.watchDocumentActivity_back);
		WebView watchDocumentWebView = (WebView) findViewById(R.id.watchDocumentActivity_webView);
		watchDocumentWebView.getSettings().setJavaScriptEnabled(true);
		watchDocumentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 页面内的链接仍在本页打开
		watchDocumentWebView.setWebViewClient(new WebViewClient());
		watchDocumentWebView.loadUrl(ServerInNew.watchGuide);
	}
}
