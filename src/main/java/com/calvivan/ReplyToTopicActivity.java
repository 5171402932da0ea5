/*
 * Lets the user post a reply to one forum topic, whose id arrives as the "titleid" Intent extra.
 * The user id is read once from the "familysave_phone" preferences before the views are bound.
 * Pressing Enter or tapping the send icon runs SendPingLun. A blank box gets focus and the
 * keyboard; otherwise ReplyTopic posts the text with the app token, and a success closes the
 * screen.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cf.utils.GlobalConst;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.InputMethodHelper;
import com.utils.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyToTopicActivity extends Activity implements OnClickListener {
	AsyncHttpClient httpclient = new AsyncHttpClient();
	private String USER_ID;
	private String titleid;
	private RelativeLayout repToTopicRl;
	private EditText repTopInputEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_to_topic);
		titleid = getIntent().getStringExtra("titleid");
		initData();
		init_view();
	}

	private void initData() {
		SharedPreferences sp = getSharedPreferences("familysave_phone",
				Context.MODE_PRIVATE);
		sp.edit();
		// A missing UID gives an empty string, which is still sent as hUid.
		USER_ID = sp.getString("UID", "");
	}

	private void init_view() {
		repToTopicRl = (RelativeLayout) findViewById(R.id.repToTopicRl);
		repToTopicRl.setOnClickListener(this);
		repTopInputEt = (EditText) findViewById(R.id.repTopInputEt);
		repTopInputEt.setHint("回复:");
		/**
		 * 响应键盘上的ENTER键
		 */
		repTopInputEt.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter sends. Returning true consumes that press so the box
				// does not handle it itself; the matching key-up returns false.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					SendPingLun();
					return true;
				}
				return false;
			}
		});

		ImageView repTopicSendIv = (ImageView) findViewById(R.id.repTopicSendIv);
		repTopicSendIv.setOnClickListener(this);
	}

	/**
	 * 发表评论
	 */
	protected void SendPingLun() {
		// Text of only whitespace counts as blank, since "  " trims to length 0; the trimmed text
		// is what gets posted.
		String msg = repTopInputEt.getText().toString().trim();
		if (msg.length() == 0) {
			repTopInputEt.setFocusable(true);
			repTopInputEt.requestFocus();
			InputMethodHelper.showInputMethod(this, super.getWindow(),
					repTopInputEt);
		} else {
			ReplyTopic(titleid, USER_ID, msg);
		}
	}

	private void ReplyTopic(String titleid, String USER_ID, String msg) {

		RequestParams params = new RequestParams();
		params.put("titleId", titleid);
		params.put("hUid", USER_ID);
		params.put("hContent", msg);
		// The token is read from MyApplication at send time, not when the screen opens.
		params.put("token", MyApplication.getInstance().getToken());

		httpclient.post(GlobalConst.Base2Url + "bbs/addBbsReply", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String code = response.getString("code");
							// The value is not used, but getString throws JSONException when "msg"
							// is absent, so such a reply shows failure even with code "11".
							response.getString("msg");
							if ("11".equals(code)) {
								Toast.makeText(ReplyToTopicActivity.this,
										"回复成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(ReplyToTopicActivity.this,
										"回复失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(ReplyToTopicActivity.this, "回复失败",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(ReplyToTopicActivity.this, "回复失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A tap on this layout closes the screen without sending.
		case R.id.repToTopicRl:
			finish();
			break;
		case R.id.repTopicSendIv:
			SendPingLun();
			break;
		default:
			break;
		}
	}
}
