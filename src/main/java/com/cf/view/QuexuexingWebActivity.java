/*
 * Shows the server-hosted health-plan page for ischemic cardiovascular disease in a WebView, with
 * JavaScript enabled and UTF-8 as the default text encoding. The back image only finishes the
 * screen.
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
 * 健康计划：缺血性心血管病，从服务器加载说明网页。
 */
public class QuexuexingWebActivity extends Activity {

	private ImageView quexuexingWebBack;
	private WebView quexuexingWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quexuexing);
		MyApplication.getInstance().addActivity(this);
		quexuexingWebBack = (ImageView) findViewById(R.id.quexuexingWebBack);
		quexuexingWebView = (WebView) findViewById(R.id.dixuetangWebView);
		quexuexingWebView.getSettings().setJavaScriptEnabled(true);
		quexuexingWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 页面内的链接仍在本页打开
		quexuexingWebView.setWebViewClient(new WebViewClient());
		// The address is GlobalConst.Base2Url plus a fixed path, so it follows whichever server
		// that constant names.
		quexuexingWebView.loadUrl(GlobalConst.Base2Url + "healthPrograms/ischemicCardiovascularHealthPrograms");
		quexuexingWebBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
