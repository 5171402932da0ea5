package com.calvivan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.utils.MyApplication;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Opens the follow-up questionnaire a doctor sent in the chat. Extra "content": the questionnaire
 * JSON of the chat message (it carries "modelname"). Its fields are passed as query parameters to
 * the questionnaire page ServerInNew.base_url4, shown in a WebView.
 */
public class ReVisitWebActivity extends Activity implements View.OnClickListener {

	private ImageView btn_back;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_revisitweb);
		MyApplication.getInstance().addActivity(this);

		btn_back = (ImageView) findViewById(R.id.back);
		btn_back.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.newsInfoActivity_webView);
		webView.setWebChromeClient(new WebChromeClient());
		// 在本界面内打开问卷中的链接
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.loadUrl(getQuestionnaireUrl(getIntent().getStringExtra("content")));
	}

	/**
	 * base_url4 followed by every field of the questionnaire JSON, e.g. "...?modelname=..&id=..".
	 */
	private String getQuestionnaireUrl(String content) {
		StringBuilder url = new StringBuilder(ServerInNew.base_url4);
		try {
			JSONObject obj = new JSONObject(content);
			Iterator<?> keys = obj.keys();
			String separator = "?";
			while (keys.hasNext()) {
				String key = keys.next().toString();
				url.append(separator).append(URLEncoder.encode(key, "UTF-8")).append("=")
						.append(URLEncoder.encode(obj.getString(key), "UTF-8"));
				separator = "&";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

}
