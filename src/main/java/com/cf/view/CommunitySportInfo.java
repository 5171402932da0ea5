package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivan.R;
import com.calvivan.ServerInNew;
import com.galdeno.DBUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

import org.json.JSONObject;

/**
 * Shows one community activity. Extra "newsID" (String) is its SportId in table CommunitySport.
 * The stored row gives the title, page URL and favourite flag at once; the server's
 * communityArticleInfo then supplies the title, picture and content. The favourite checkbox writes
 * CommunitySport.myFav for this user and SportId.
 */
public class CommunitySportInfo extends Activity implements View.OnClickListener {

	private ImageView btn_back;
	private CheckBox btn_myfav;
	private TextView sportTitle;
	private WebView webView;
	private RelativeLayout totalLayout;
	private RelativeLayout webLayout;
	private DBUtil dbUtil;
	private SharedPreferences sp;
	private AsyncHttpClient ahc;
	private String uid;
	private String newsID;
	// Page URL of the stored row; "" when the row has none (rows from the article list).
	private String webUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.healthcommunitysport_info);
		MyApplication.getInstance().addActivity(this);
		init_data();
		init_view();
		showLocalSport();
		querySportInfo();
	}

	private void init_data() {
		newsID = getIntent().getStringExtra("newsID");
		dbUtil = new DBUtil(this);
		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		uid = sp.getString("UID", "");
	}

	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.communitySportInfo_back);
		btn_back.setOnClickListener(this);
		sportTitle = (TextView) findViewById(R.id.communitySportInfo_title);
		btn_myfav = (CheckBox) findViewById(R.id.communitySportInfo_myfav);
		// The stored state is shown before the listener is attached, so it is not written back.
		showFav();
		btn_myfav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String sql_update = "update CommunitySport set myFav=? where UserId=? and SportId=?";
				if (isChecked) {
					dbUtil.exec(sql_update, new String[] { "1", uid, newsID });
				} else {
					dbUtil.exec(sql_update, new String[] { "0", uid, newsID });
				}
			}
		});
		totalLayout = (RelativeLayout) findViewById(R.id.communitySportInfo_outside);
		webLayout = (RelativeLayout) findViewById(R.id.communitySportInfo_center);
		webView = (WebView) findViewById(R.id.communitySportInfo_webView);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				showNetError();
			}
		});
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.communitySportInfo_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the box when the row's myFav is anything but 0. No row leaves it unchecked.
	 */
	private void showFav() {
		String sql = "select * from CommunitySport where UserId=? and SportId=?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid, newsID });
		if (cs != null && cs.getCount() != 0) {
			cs.moveToNext();
			int isFav = cs.getInt(cs.getColumnIndex("myFav"));
			btn_myfav.setChecked(isFav != 0);
		}
		if (cs != null) {
			cs.close();
		}
	}

	/**
	 * Title from column title, or Content when title is empty (the article list stores the name
	 * there). A stored Url is loaded straight away.
	 */
	private void showLocalSport() {
		String sql = "select * from CommunitySport where UserId=? and SportId=?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid, newsID });
		if (cs != null && cs.getCount() != 0) {
			cs.moveToNext();
			String title = cs.getString(cs.getColumnIndex("title"));
			if (title == null || title.length() == 0) {
				title = cs.getString(cs.getColumnIndex("Content"));
			}
			String url = cs.getString(cs.getColumnIndex("Url"));
			if (title != null) {
				sportTitle.setText(title);
			}
			if (url != null && url.length() > 0) {
				webUrl = url;
				webView.loadUrl(webUrl);
			}
		}
		if (cs != null) {
			cs.close();
		}
	}

	/**
	 * POST id and token. On code "11" communityArticle gives articleName, picUrl and context;
	 * context starting with "http" is loaded as a page, other text is shown under the picture.
	 */
	private void querySportInfo() {
		RequestParams params = new RequestParams();
		params.put("id", newsID);
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(ServerInNew.getInstance().getUrl("CommunitySportInfo"), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String result = response.getString("code");
							response.getString("msg");
							if ("11".equals(result)) {
								JSONObject article = response.getJSONObject("communityArticle");
								String title = article.getString("articleName");
								String picUrl = article.optString("picUrl", "");
								String context = article.optString("context", "");
								sportTitle.setText(title);
								if (context.startsWith("http")) {
									if (!context.equals(webUrl)) {
										webUrl = context;
										webView.loadUrl(webUrl);
									}
								} else if (webUrl.length() == 0) {
									showContent(picUrl, context);
								}
							} else if (webUrl.length() == 0) {
								Toast.makeText(CommunitySportInfo.this, "获取活动详情失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Log.e("e", e.getMessage() + "");
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(CommunitySportInfo.this, "网络异常...", Toast.LENGTH_SHORT)
								.show();
						if (webUrl.length() == 0) {
							showNetError();
						}
					}
				});
	}

	private void showContent(String picUrl, String content) {
		StringBuilder html = new StringBuilder();
		html.append("<html><head><meta charset=\"utf-8\"/></head><body>");
		if (picUrl.length() > 0 && !"null".equals(picUrl)) {
			html.append("<img src=\"").append(picUrl).append("\" width=\"100%\"/>");
		}
		html.append("<div>").append(content).append("</div></body></html>");
		webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
	}

	// As in NewsInfoActivity: the page area is hidden and the whole layout shows the error image.
	private void showNetError() {
		webLayout.setVisibility(View.INVISIBLE);
		totalLayout.setBackgroundResource(R.drawable.image_neterror);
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
