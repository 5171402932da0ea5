/*
 * Shows the installed version code and asks the server for the newest one, offering a background
 * download when the server's number is higher. onCreate wires the views, posts the upgrade query
 * and publishes a public static handler whose messages 0 and 1 restore the update button. The
 * response callback fills the fields url and serverVersion and the version views. The update
 * button then hands url to DownAPKService, which runs the download while the user stays on this
 * screen.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.service.DownAPKService;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;
import com.utils.UpdateManager;

import org.json.JSONObject;

public class CheckUpdateActivity extends Activity{

	private AsyncHttpClient ahc;
	private ImageView btn_back;
	private ImageView btn_update;
	private TextView app_version;
	private TextView app_lastestVersion;
	private TextView tag;
	private String url;
	private int serverVersion;
	private int localVersion;
	/**
	 * Static, so it points at the handler of the most recently created instance of this activity
	 * until onDestroy clears it.
	 */
	public static Handler Update_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.checkupdate);
		MyApplication.getInstance().addActivity(this);
		ahc = new AsyncHttpClient();
		init_view();
		getAppInfoFromServer();
		// Messages 0 and 1 both undo what updateApp does: the button is enabled again and shows
		// its normal image. Any other code is ignored.
		Update_btn = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
				case 0:
					btn_update.setEnabled(true);
					btn_update.setImageResource(R.drawable.image_update_before);
					break;
				case 1:
					btn_update.setEnabled(true);
					btn_update.setImageResource(R.drawable.image_update_before);
					break;
				}
			}
		};
	}

	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.CheckUpdateActivity_back);
		btn_update = (ImageView) findViewById(R.id.CheckUpdateActivity_btn_update);
		app_version = (TextView) findViewById(R.id.CheckUpdateActivity_appVersion);
		app_lastestVersion = (TextView) findViewById(R.id.CheckUpdateActivity_appLastestVersion);
		tag = (TextView) findViewById(R.id.CheckUpdateActivity_showTag);
		btn_back.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_update.setOnClickListener(new ImageView.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When DownAPKService.status is 1, only a toast is shown, so this screen does not
				// start a second download.
				if(DownAPKService.status==1)
				{
					Toast.makeText(CheckUpdateActivity.this, "应用正在后台下载中,请耐心等待!", Toast.LENGTH_SHORT).show();
				}
				else
				{
					updateApp();
				}
			}
		});
	}

	private void updateApp() {
		// The button stays disabled until a message 0 or 1 reaches Update_btn. url holds whatever
		// the last accepted server response gave, so it is null if no response was accepted.
		btn_update.setEnabled(false);
		btn_update.setImageResource(R.drawable.image_checkupdate_downing);
		Intent intent=new Intent(CheckUpdateActivity.this,DownAPKService.class);
		intent.putExtra("apk_url", url);
		intent.putExtra("apk_name", "E康乐");
		startService(intent);
		Toast.makeText(CheckUpdateActivity.this, "正在后台进行下载，稍后会自动安装", Toast.LENGTH_SHORT).show();

	}

	private void getAppInfoFromServer() {
		// Offline, only the local version code is shown, with ".0" appended and no "V" prefix. For
		// example, code 7 is shown as 7.0.
		if (!NetWorkUtils.isNetworkAvailable(CheckUpdateActivity.this)) {
			app_lastestVersion.setVisibility(View.INVISIBLE);
			btn_update.setVisibility(View.INVISIBLE);
			app_version.setText("当前版本 "
					+ UpdateManager.getVersionCode(CheckUpdateActivity.this)
					+ ".0");
			tag.setText(getResources().getString(R.string.nonlastest));
		} else {
			RequestParams params = new RequestParams();
			//应用代号
			params.put("appCode","eklAndroid");
			ahc.post(ServerInNew.getInstance().getUrl("getUpgrade"), params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(JSONObject response) {
							try {
								String result = response.getString("code");
								String resultMsg = response.getString("msg");
								// data is fetched before code is checked, so a response without a
								// data object ends in the catch below even when its code is not
								// 11.
								JSONObject appinfo =response.getJSONObject("data");
								// Only code "11" together with the expected msg text counts as an
								// answer. Any other reply leaves the views as they were.
								if ("11".equals(result)&&resultMsg.equals("通过")) {
									localVersion=UpdateManager
											.getVersionCode(CheckUpdateActivity.this);
									String serverVersion1 = appinfo.getString("appNumber");
									// appNumber must be a decimal integer string; anything else
									// throws and is swallowed by the catch. The comparison is
									// numeric: local 3 and server 12 shows "V3.0" and "V12.0" and
									// makes the update button visible.
									serverVersion=Integer.parseInt(serverVersion1);
									url = appinfo.getString("upgradeUrl");
									if(serverVersion>localVersion)
									{
										app_lastestVersion.setVisibility(View.VISIBLE);
										btn_update.setVisibility(View.VISIBLE);
										app_version.setText("当前版本 V"+localVersion+".0");
										app_lastestVersion.setText("最新版本 V"+serverVersion+".0");
										tag.setText(getResources().getString(R.string.lastest));

									}
									else
									{
										app_lastestVersion.setVisibility(View.INVISIBLE);
										btn_update.setVisibility(View.INVISIBLE);
										// When the server is not newer, the shown version comes
										// from the server's gameversion field rather than from the
										// local code.
										app_version.setText("当前版本 "+appinfo.getString("gameversion"));
										tag.setText(getResources().getString(R.string.nonlastest));
									}
								} 
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							Toast.makeText(CheckUpdateActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen's resume to the Umeng analytics agent, paired with the pause report
		// in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages and clears the static reference, so it no longer points at this
		// destroyed activity's handler.
		if (Update_btn != null) {
			Update_btn.removeCallbacksAndMessages(null);
			Update_btn = null;
		}
	}
}
