/*
 * Takes the text of a reply to a forum topic and posts it to the server. The launching intent has
 * to provide type and titleid; when type is "2" it also gives htid, htuid and userName, and the
 * post becomes a reply to that user with an @-prefix added. The Enter key and the send icon both
 * call SendPingLun. Empty text only brings the keyboard back; otherwise ReplyToServer posts the
 * reply. A success code "11" shows a toast, sets result 7 and finishes, and tapping the
 * surrounding layout closes the screen without sending.
 */
package com.cf.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cf.utils.GlobalConst;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.utils.InputMethodHelper;
import com.utils.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class PingLunInputActivity extends Activity implements OnClickListener {
	RelativeLayout relativeLayout_input;
	EditText editText_input;
	AsyncHttpClient httpclient = new AsyncHttpClient();
	DBUtil dbutil;
	private String USER_ID;

	String type;// "2" 为回复
	String htid;
	String titleid;// 评论/回复的 话题id
	String htuid;
	/**
	 * Stays empty unless type is "2", so the input hint then shows the reply label with no name.
	 */
	String userName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pinglun_input);
		MyApplication.getInstance().addActivity(PingLunInputActivity.this);
		dbutil = new DBUtil(this);
		type = getIntent().getStringExtra("type");
		titleid = getIntent().getStringExtra("titleid");
		// The type extra must be present: equals is called on it, so a missing extra throws here.
		if (type.equals("2")) {
			htid = getIntent().getStringExtra("htid");
			htuid = getIntent().getStringExtra("htuid");
			userName = getIntent().getStringExtra("userName");
		}

		initData();
		init_view();
	}


	private void initData() {
		SharedPreferences sp = getSharedPreferences("familysave_phone",
				Context.MODE_PRIVATE);
		sp.edit();
		// Empty string when no UID is stored; it is still sent as hUid.
		USER_ID = sp.getString("UID", "");
	}

	private void init_view() {
		relativeLayout_input = (RelativeLayout) findViewById(R.id.RelativeLayout_input);
		relativeLayout_input.setOnClickListener(this);
		editText_input = (EditText) findViewById(R.id.EditText_input);
		editText_input.setHint("回复:" + userName);
		editText_input.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_DOWN keeps one Enter press (down plus up) from sending
				// twice, and returning true consumes the key so no newline is typed.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					SendPingLun();
					return true;
				} else {
					return false;
				}
			}

		});
		ImageView ImageView_send = (ImageView) findViewById(R.id.ImageView_send);
		ImageView_send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.RelativeLayout_input:
			// The outer layout acts as a dismiss area around the input, closing without sending.
			finish();
			break;
		case R.id.ImageView_send:
			SendPingLun();
			break;
		default:
			break;
		}

	}

	private void SendPingLun() {
		String msg = editText_input.getText().toString().trim();
		// After trimming, whitespace-only text counts as empty: nothing is sent and focus and the
		// soft keyboard return to the field.
		if (msg.length() == 0) {
			editText_input.setFocusable(true);
			editText_input.requestFocus();
			InputMethodHelper.showInputMethod(this, getWindow(), editText_input);
		} else {
			ReplyToServer(type, titleid, htid, htuid, msg);
		}
	}

	private void ReplyToServer(String type, String titleid, String htid,
			String htuid, String hContent) {
		RequestParams rp = new RequestParams();
		rp.put("titleId", titleid);
		// Replies add the reply ids and prefix the content with an @ mention of userName; a plain
		// comment sends only titleId, hUid, hContent and token.
		if (type.equals("2")) {
			rp.put("htId", htid);
			rp.put("htuid", htuid);
			hContent = "回复 @" + userName +":" +hContent;
		}
		rp.put("hUid", USER_ID);
		rp.put("hContent", hContent);
		rp.put("token",MyApplication.getInstance().getToken());
		httpclient.post(GlobalConst.Base2Url + "bbs/addBbsReply", rp,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							Log.i("infore", response.toString());
							String code = response.getString("code");
							String msg = response.getString("msg");
							// Only code "11" counts as success. Result 7 lets the launching
							// activity know that a reply was posted.
							if ("11".equals(code)) {
								Toast.makeText(PingLunInputActivity.this,"回复成功", 0)
										.show();
								PingLunInputActivity.this.setResult(7);
								PingLunInputActivity.this.finish();
							} else {
								Toast.makeText(PingLunInputActivity.this,"回复失败", 0)
										.show();
							}
						} catch (JSONException e) {
							Toast.makeText(PingLunInputActivity.this, "回复失败",
									0).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(PingLunInputActivity.this, "回复失败", 0)
								.show();
					}
				});

	}

	/**
	 * Only delegates to Activity.finish; closing goes through here from the outer tap and from a
	 * successful post.
	 */
	@Override
	public void finish() {
		super.finish();
	}
}
