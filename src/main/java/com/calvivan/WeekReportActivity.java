/*
 * Shows the server-built weekly health report in a WebView for the user whose UID is saved in the
 * "familysave_phone" preferences. onCreate runs init_data, which reads that UID, and then
 * init_view, which finds the views and calls init_webView. init_webView sets up zoom, wide
 * viewport and JavaScript and loads the report URL. The progress bar is hidden when the page
 * finishes or fails, and a failure swaps in a local error page.
 */
package com.calvivan;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;

/***
 * 健康周报: 显示服务器生成的本周报告页面
 */
public class WeekReportActivity extends Activity implements View.OnClickListener {

	private String UID;// 关联用户ID;
	private SharedPreferences sp;
	private ImageView btn_back;
	private WebView webView;
	private ProgressBar pb;// 进度条;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除手机自带的那个边框;
		setContentView(R.layout.activity_weekreport);

		MyApplication.getInstance().addActivity(this);

		// init_data must run first because init_webView builds the URL from UID; otherwise the
		// concatenation would insert the text "null".
		init_data();
		init_view();
	}

	/**
	 * 数据初始化;
	 */
	private void init_data() {
		sp = getSharedPreferences("familysave_phone", MODE_PRIVATE);// 得到关联用户UID;
		// Falls back to an empty string when no user is stored, so the URL then ends its uid
		// parameter with no value.
		UID = sp.getString("UID", "");
	}

	/**
	 * 控件初始化;
	 */
	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.weekReportActivity_back);
		btn_back.setOnClickListener(this);// 返回页面;
		pb = (ProgressBar) findViewById(R.id.weekReportActivity_loading);
		webView = (WebView) findViewById(R.id.weekReportActivity_webView);
		init_webView();
	}

	/**
	 * webView初始化;
	 */
	private void init_webView() {
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 单列布局;
		webView.setWebChromeClient(new WebChromeClient());
		// Both overrides hide the progress bar, so it disappears whether loading succeeds or
		// fails.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				StringBuilder data = new StringBuilder("<html><body>");
				data.append("<center>")
						.append("<font color=\"#000000\">加载失败!</font>")
						.append("</center>");
				data.append("</body></html>");
				// The error page is loaded as inline data with an empty base and history URL, so
				// showing it needs no network.
				view.loadDataWithBaseURL("", data.toString(), "text/html",
						"UTF-8", "");
				pb.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pb.setVisibility(View.GONE);// 隐藏进度条;
				webView.setVisibility(View.VISIBLE);
			}

		});
		// 支持javascript;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);// 设置内置的缩放控件;
		webView.getSettings().setSupportZoom(true);// 设置支持缩放
		webView.getSettings().setUseWideViewPort(true);// 使用宽视口,自适应屏幕;
		webView.getSettings().setLoadWithOverviewMode(true);

		// 与单次测量报告相同的参数: 用户和当天日期(报告取当天所在的一周)
		String url = ServerInNew.getInstance().getUrl("WeekReport");
		// The URL is built as base + "?uid=" + UID + "&testDate=" + today's date from
		// DateTimeUtil; the values are appended without URL encoding.
		url = url + "?uid=";
		url = url + UID;
		url = url + "&testDate=";
		url = url + DateTimeUtil.GetNowDate();

		Log.e("url", url + "~~~~~");
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.weekReportActivity_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause report to MobclickAgent in pairs so the analytics session for this
		// page opens and closes.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
