/*
 * Shows an article in a WebView loaded from the "webUrl" extra, along with its title and a
 * favourite checkbox stored in the local database. init_data must run before init_view, because
 * showFav and the checkbox listener use uid, newUrl, time, newsID and type. With type 1 the state
 * is read from CommunitySport by SportId; otherwise it is read from Collection by Url. Only the
 * Collection case writes changes back.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;

public class NewsInfoActivity extends Activity implements View.OnClickListener {

	private ImageView btn_back;
	private CheckBox btn_myfav;
	private TextView newsTitle;
	private WebView webView;
	private DBUtil dbUtil;
	private SharedPreferences sp;
	private RelativeLayout totalLayout;
	private RelativeLayout webLayout;
	private String uid;
	private String title;
	private int newsID;
	private String newUrl;
	private String time;
	private int type = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.healthnews_info);
		//初始化数据
		init_data();
		//加载视图
		init_view();
		
		MobclickAgent.onEvent(this, "健康资讯");
	}
    
	//初始化
	private void init_data() {
		//获取传过过来的参数
		Intent it = this.getIntent();
		// Requires the Intent to carry extras. A missing int key such as "type" or "id" reads as
		// 0.
		newUrl = it.getExtras().getString("webUrl");
		title = it.getExtras().getString("title");
		type = it.getExtras().getInt("type");
		time = it.getExtras().getString("time");
		newsID = it.getExtras().getInt("id");
		//获取SharedPreferences
		dbUtil = new DBUtil(this);
		sp = getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		uid = sp.getString("UID", "");
	}
	
	//加载视图
	private void init_view() {
		
		//返回按钮
		btn_back = (ImageView) findViewById(R.id.newsInfoActivity_back);
		//监听事件
		btn_back.setOnClickListener(this);
		
		btn_myfav = (CheckBox) findViewById(R.id.newsInfoActivity_myfav);
		// Called before the listener is attached, so setting the initial checked state writes
		// nothing back.
		showFav();
		//设置监听
		btn_myfav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				//type=1表示为圈子
				if(type == 1){
					//暂时不处理
					Log.e("newsID", isChecked + "##" + newsID + "~~~"+ uid);
				}else{
			    // Matches on UserId, Url and time, while showFav matches without time. If no row
			    // matches, the update changes nothing.
			    String sql_update = "update Collection set myFav=? where UserId=? and Url=? and time=?";
				if(isChecked){
					dbUtil.exec(sql_update, new String[] { "1", uid, newUrl, time});
				}else{
					dbUtil.exec(sql_update, new String[] { "0", uid, newUrl, time});
				}
				}
			}
			
		});
		newsTitle = (TextView) findViewById(R.id.newsInfoActivity_title);
		// The part after the first "&" is shown: "x&Headline" shows "Headline"; a title without "&"
		// (rows from the article list, search results) is shown whole.
		newsTitle.setText(title.substring(title.indexOf("&") + 1));
		totalLayout = (RelativeLayout) findViewById(R.id.newsInfoActivity_outside);
		webLayout = (RelativeLayout) findViewById(R.id.newsInfo_center);
		webView = (WebView) findViewById(R.id.newsInfoActivity_webView);
		webView.setWebChromeClient(new WebChromeClient());
		// On a load error the web area is hidden and the outer layout shows image_neterror.
		webView.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view,
					int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				
				webLayout.setVisibility(View.INVISIBLE);
				totalLayout
						.setBackgroundResource(R.drawable.image_neterror);
			}
		});
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// JavaScript and DOM storage are enabled for the page. Wide viewport together with
		// overview mode fits the page to the screen width.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);  
		String APP_CACAHE_DIRNAME = "/webcache";   
		// E.g. the app's files directory plus "/webcache", used as both the database path and the
		// app cache path.
		String cacheDirPath = getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME;   
		webView.getSettings().setDatabasePath(cacheDirPath); 
		webView.getSettings().setAppCachePath(cacheDirPath); 
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl(newUrl);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.newsInfoActivity_back:
			finish();
			break;

		default:
			break;
		}
	}
    
	
	/**
	 * Reads the first matching row: column 8 for CommunitySport, column 7 for Collection. 0
	 * unchecks the box and any other value checks it. With no row, the box keeps its layout
	 * default. The cursor is closed in both cases.
	 */
	private void showFav() {
		
		String sql_showFav;
		Cursor cs;
		
		if(type == 1){
			sql_showFav = "select * from CommunitySport where UserId=? and SportId=?";
			cs = dbUtil.Query(sql_showFav, new String[] {uid, newsID+""});
			if(cs != null && cs.getCount() != 0){
				cs.moveToNext();
				int isFav = cs.getInt(8);
				if(isFav == 0){
					btn_myfav.setChecked(false);
				}else{
					btn_myfav.setChecked(true);
				}
			}
		}else{
			sql_showFav = "select * from Collection where UserId=? and Url=?";
			cs = dbUtil.Query(sql_showFav, new String[] {uid, newUrl});
			if(cs != null && cs.getCount() != 0){
				cs.moveToNext();
				int isFav = cs.getInt(7);
				if(isFav == 0){
					btn_myfav.setChecked(false);
				}else{
					btn_myfav.setChecked(true);
				}
			}
		}
		 if(cs != null){
			 cs.close();
		}
	}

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
