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
 * 健康计划：血脂异常，从服务器加载说明网页。
 */
public class XuezhiWebActivity extends Activity {

	private ImageView xuezhiWebBack;
	private WebView xuezhiWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuezhi_web);
		MyApplication.getInstance().addActivity(this);
		xuezhiWebBack = (ImageView) findViewById(R.id.dixuetangWebBack);
		xuezhiWebView = (WebView) findViewById(R.id.dixuetangWebView);
		xuezhiWebView.getSettings().setJavaScriptEnabled(true);
		xuezhiWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		// 页面内的链接仍在本页打开
		xuezhiWebView.setWebViewClient(new WebViewClient());
		xuezhiWebView.loadUrl(GlobalConst.Base2Url + "healthPrograms/bloodLipidHealthPrograms");
		xuezhiWebBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
