/*
 * Shows the obesity health-programme page in a WebView, at GlobalConst.Base2Url plus a fixed path;
 * JavaScript is enabled and the back icon closes the screen.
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
 * 健康计划：肥胖，从服务器加载说明网页。
 */
public class FeipangWebActivity extends Activity {

	private ImageView feipangWebBack;
	private WebView feipangWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feipang_web);
		MyApplication.getInstance().addActivity(this);
		feipangWebBack = (ImageView) findViewById(R.id.dixuetangWebBack);
		feipangWebView = (WebView) findViewById(R.id.dixuetangWebView);
		// Settings are applied before loadUrl, so the first page load already runs with JavaScript
		// and UTF-8 as the default encoding.
		feipangWebView.getSettings().setJavaScriptEnabled(true);
		feipangWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 页面内的链接仍在本页打开
		feipangWebView.setWebViewClient(new WebViewClient());
		// Plain concatenation: no separator is inserted between Base2Url and the path.
		feipangWebView.loadUrl(GlobalConst.Base2Url + "healthPrograms/obesityHealthPrograms");
		// Closing returns no result to the caller.
		feipangWebBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
