/*
 * Shows a single day's measurement report in a WebView for the linked user whose UID is read from
 * shared preferences. Each page URL is the "SingleReport" server address plus uid and testDate
 * query parameters. The first load uses today's date. The previous and next buttons move a day
 * offset and post it to handler_time. The handler updates the date label and next button, then
 * reloads the page for that day. Load errors replace the page with an inline failure message, and
 * the progress bar is hidden on either outcome.
 */
package com.calvivan;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;

import java.util.Date;

/***
 * 单次测量报告
 *
 * 
 */
public class SignReportActivity extends Activity implements View.OnClickListener {

	private String UID;// 关联用户ID;
	/**
	 * Holds the "familysave_phone" preferences that supply UID.
	 */
	private SharedPreferences sp;
	private ImageView btn_back,btn_prev,btn_next;// 上一天和下一天;
	private TextView date;// 时间;
	private WebView webView;
	private ProgressBar pb;// 进度条;
	/**
	 * Day offset from today: 0 is today, -1 yesterday and so on; it starts at 0 and only onClick
	 * changes it.
	 */
	private int defalut;

	// 1.消息队列;
	private Handler handler_time = new Handler() {// 定义一个消息队列;

		public void handleMessage(android.os.Message msg) {
			// Offset 0 means today, so next is disabled; any other offset enables it. For example,
			// two prev clicks then one next leave what at -1, with next enabled.
			if (msg.what == 0) {// 说明是今天就不允许点击向右的那天按钮了,切换成不可用的图片
				btn_next.setEnabled(false);
				btn_next.setImageResource(R.drawable.image_right_norecord);
			} else {
				btn_next.setEnabled(true);
				btn_next.setImageResource(R.drawable.button_next);
			}
			// The signed offset is handed to GetPreDate, and the resulting string is both shown
			// and sent as testDate.
			String dt = DateTimeUtil.GetPreDate(new Date(),msg.what);// 计算前一天是那一天;
			date.setText(dt);

			// Same URL shape as init_webView: <SingleReport address>?uid=<UID>&testDate=<date>.
			String url = ServerInNew.getInstance().getUrl("SingleReport");
			url = url + "?uid=";
			url = url + UID;
			url = url + "&testDate=";
			url = url + dt;
			Log.e("url", url + "~~~~~");

			webView.loadUrl(url);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除手机自带的那个边框;
		setContentView(R.layout.activity_signreport);

		MyApplication.getInstance().addActivity(this);
		
		// init_data must run first because init_webView builds the first URL from UID.
		init_data();
		init_view();
	}

	/**
	 * 数据初始化;
	 */
	private void init_data() {
		sp = getSharedPreferences("familysave_phone", MODE_PRIVATE);// 得到关联用户UID;
		// With no saved UID this is "", and the request goes out with an empty uid parameter.
		UID = sp.getString("UID", "");// 从内存中获取;
	}

	/**
	 * 控件初始化;
	 */
	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.signReportActivity_back);
		btn_back.setOnClickListener(this);// 返回页面;
		date = (TextView) findViewById(R.id.signReportActivity_date);
		date.setText(DateTimeUtil.GetNowDate());// 默认为当前时间;

		btn_prev = (ImageView) findViewById(R.id.signReportActivity_btn_prev);
		btn_next = (ImageView) findViewById(R.id.signReportActivity_btn_next);
		// The screen opens on today, so next starts disabled, matching the handler's state for
		// offset 0.
		btn_next.setEnabled(false);
		btn_next.setImageResource(R.drawable.image_right_norecord);
		btn_prev.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		pb = (ProgressBar) findViewById(R.id.signReportActivity_loading);
		webView = (WebView) findViewById(R.id.signReportActivity_webView);
		init_webView();
	}

	/**
	 * webView初始化;
	 */
	private void init_webView() {
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 单列布局;
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description,failingUrl);
				// A minimal failure page is loaded in place of the error page, and the progress
				// bar is hidden so it does not spin forever.
				StringBuilder data = new StringBuilder("<html><body>");
				data.append("<center>")
						.append("<font color=\"#000000\">加载失败!</font>")
						.append("</center>");
				data.append("</body></html>");
				view.loadDataWithBaseURL("", data.toString(), "text/html",
						"UTF-8", "");
				pb.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The WebView is made visible only once a page has finished loading.
				pb.setVisibility(View.GONE);// 隐藏进度条;
				webView.setVisibility(View.VISIBLE);
			}

		});
		// 支持javascript;
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 设置渲染优先级,使页面尽快呈现;
		
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置缓存;
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		String APP_CACAHE_DIRNAME = "/webcache";
		// One folder under the app's private files directory serves both the database and the
		// application cache.
		String cacheDirPath = getFilesDir().getAbsolutePath()+ APP_CACAHE_DIRNAME;
		webView.getSettings().setDatabasePath(cacheDirPath);// 设置数据库缓存路径;
		webView.getSettings().setAppCachePath(cacheDirPath);// 设置"Application Caches"缓存目录;
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);// 设置内置的缩放控件,若为false,则该webView不可缩放;
		webView.getSettings().setSupportZoom(true);// 设置支持缩放
		// First load is for today's date, built the same way the handler builds later dates.
		String url = ServerInNew.getInstance().getUrl("SingleReport");

		url = url + "?uid=";
		url = url + UID;
		url = url + "&testDate=";
		url = url + DateTimeUtil.GetNowDate();
		
		Log.e("url", url + "~~~~~");
		webView.loadUrl(url);

        // Wide viewport with overview mode scales the page to fit the screen width.
        webView.getSettings().setUseWideViewPort(true);// 使用宽视口,自适应屏幕;
        webView.getSettings().setLoadWithOverviewMode(true);
	}

	@Override
	public void onClick(View view) {
		int view_id = view.getId();
		switch (view_id) {
		case R.id.signReportActivity_back:
			finish();
			break;
		case R.id.signReportActivity_btn_prev:
			// No lower bound: prev can move back any number of days.
			defalut--;
			Message msg = new Message();
			msg.what = defalut;
			handler_time.sendMessage(msg);// 向消息队列中发送消息;
			break;
		case R.id.signReportActivity_btn_next:
			// Next only moves toward today; the handler disables it again when the offset reaches
			// 0.
			defalut++;
			Message msg1 = new Message();
			msg1.what = defalut;
			handler_time.sendMessage(msg1);// 向消息队列中发送消息;
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session is started here and paused in onPause, so each visible period is
		// tracked.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}	

}
