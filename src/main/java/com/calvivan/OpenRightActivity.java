/*
 * Shows and edits which of four data categories a friend (fid) may see, and can remove that
 * friend. On start, the local FriendRelation row's permission string turns on the matching
 * switches. Each toggle sends the full comma-joined code list to UpdateFriendAuthor; a "11" reply
 * saves it to the local Right column, and any other code flips the changed switch back. Delete
 * posts to DeleteFriend, and on "11" removes the local FriendList row, closes the activity named
 * by the className extra and finishes.
 */
package com.calvivan;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.norsavo.ToggleButton;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import org.json.JSONObject;

public class OpenRightActivity extends Activity implements View.OnClickListener {

	/**
	 * The four switches stand for the codes "01" to "04", in this order.
	 */
	private ToggleButton healthSwitch, sportSwitch, illSwitch, urgentSwitch;
	private ImageView btn_back;
	private Button button_del;
	private SharedPreferences sp;
	private String uid = "";
	private String fid = "";
	/**
	 * Names the activity that MyApplication.exitActivity closes after a friend is deleted.
	 */
	private String className = "";
	private DBUtil dbUtil;
	private AsyncHttpClient ahc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_openright);
		MyApplication.getInstance().addActivity(OpenRightActivity.this);

		init_data();
		init_view();
		// This runs after init_view because it sets the switches that init_view looks up.
		showUserOpenRecord();
	}

	/*
	 * init datas
	 */
	private void init_data() {
		ahc = new AsyncHttpClient();
		dbUtil = new DBUtil(this);
		sp = getSharedPreferences("familysave_phone", 0);
		uid = sp.getString("UID", "");
		fid = getIntent().getStringExtra("fid");
		className = getIntent().getStringExtra("className");
		Log.e("className", className + "~~~~~~~");
	}

	/*
	 * init views
	 */
	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.openRightActivity_back);
		btn_back.setOnClickListener(this);
		button_del = (Button) findViewById(R.id.openRightActivity_delButton);
		button_del.setOnClickListener(this);
		healthSwitch = (ToggleButton) findViewById(R.id.openRight_healthdata_switch);
		sportSwitch = (ToggleButton) findViewById(R.id.openRight_sportdata_switch);
		illSwitch = (ToggleButton) findViewById(R.id.openRight_illnessdata_switch);
		urgentSwitch = (ToggleButton) findViewById(R.id.openRight_urgent_switch);

		// The index 1–4 given to each listener is what getSwitch uses to find the switch to flip
		// back after a failed update.
		healthSwitch.setOnToggleChanged(new OnSwitchChangedListener(1));
		sportSwitch.setOnToggleChanged(new OnSwitchChangedListener(2));
		illSwitch.setOnToggleChanged(new OnSwitchChangedListener(3));
		urgentSwitch.setOnToggleChanged(new OnSwitchChangedListener(4));
	}

	private void showUserOpenRecord() {
		String sql = "select * from FriendRelation where UserId =? and FriendId=? and Remark=?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid, fid, "0" });
		if (cs != null && cs.getCount() != 0) {
			// only the first matching record is shown
			cs.moveToNext();
			// Column 4 holds the permission codes, for example "01,03", which turns on the health
			// and illness switches and leaves the other two as they are.
			String right = cs.getString(4);
			if (right.contains("01")) {
				healthSwitch.setToggleOn();
			}
			if (right.contains("02")) {
				sportSwitch.setToggleOn();
			}
			if (right.contains("03")) {
				illSwitch.setToggleOn();
			}
			if (right.contains("04")) {
				urgentSwitch.setToggleOn();
			}

		}
		if (cs != null) {
			cs.close();
		}
	}

	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		switch (view_id) {
		case R.id.openRightActivity_back:
			OpenRightActivity.this.finish();
			break;
		case R.id.openRightActivity_delButton:
			deleteFriendFromServer(uid, fid);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the code list from the current switch states. For example, with health and urgent on,
	 * it first builds "01,04," and the trailing comma is then trimmed to give "01,04". With no
	 * switch on, it returns "".
	 */
	private String getSwtichStatus() {
		String status = "";
		if (healthSwitch.isToggleOn()) {
			status += "01,";
		}
		if (sportSwitch.isToggleOn()) {
			status += "02,";
		}
		if (illSwitch.isToggleOn()) {
			status += "03,";
		}
		if (urgentSwitch.isToggleOn()) {
			status += "04,";
		}
		if (status.endsWith(",")) {
			status = status.substring(0, status.length() - 1);
		}
		return status;
	}

	private ToggleButton getSwitch(int index) {
		switch (index) {
		case 1:
			return healthSwitch;
		case 2:
			return sportSwitch;
		case 3:
			return illSwitch;
		// Any index other than 1 to 3 falls through to the urgent switch.
		default:
			return urgentSwitch;
		}
	}

	private class OnSwitchChangedListener implements ToggleButton.OnToggleChanged {

		private int type;

		public OnSwitchChangedListener(int type) {
			this.type = type;
		}

		@Override
		public void onToggle(boolean on) {
			// The state of all four switches is sent, not just the one that changed, so the server
			// and local row always get the whole set.
			String author = getSwtichStatus();
			openRight(uid, fid, author, type);
		}

	}

	private void openRight(final String uid, final String fid,
			final String authors, final int buttonIndex) {
		Log.e("authors", authors + "~~~~~");
		// With no network, the switch keeps its new position but nothing is sent or saved.
		if (!NetWorkUtils.isNetworkAvailable(OpenRightActivity.this)) {
			Toast.makeText(OpenRightActivity.this, "网络异常,开放权限失败！",
					Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("uid", uid);
			params.put("fid", fid);
			params.put("author", authors);
			params.put("token", MyApplication.getInstance().getToken());
			ahc.post(ServerInNew.getInstance().getUrl("UpdateFriendAuthor"),
					params, new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(JSONObject response) {
							try {
								String result = response.getString("code");
								// The value of msg is not used, but a reply without it throws into
								// the catch, so neither branch runs.
								response.getString("msg");
								if ("11".equals(result)) {
									String sql = "update FriendRelation set Right =? where UserId=? and FriendId=? and Remark=?";
									dbUtil.exec(sql, new String[] { authors,
											uid, fid, "0" });
								} else {
									Toast.makeText(OpenRightActivity.this, "开放权限失败！",
											Toast.LENGTH_SHORT).show();
									// The switch is flipped back to its earlier state so the
									// screen matches what the server still holds.
									ToggleButton button = getSwitch(buttonIndex);
									if (button.isToggleOn()) {
										button.setToggleOff();
									} else {
										button.setToggleOn();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();

							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							Log.e("error", error.getMessage() + "===" + content);
							Toast.makeText(OpenRightActivity.this, "网络异常...",
									Toast.LENGTH_SHORT).show();
						};
					});
		}

	}

	private void deleteFriendFromServer(final String uid, final String fid) {
		RequestParams params = new RequestParams();
		// This request uses uppercase keys "UID" and "FID", unlike the lowercase keys in
		// openRight.
		params.put("UID", uid);
		params.put("FID", fid);
		params.put("token", MyApplication.getInstance().getToken());

		ahc.post(ServerInNew.getInstance().getUrl("DeleteFriend"), params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							String result = response.getString("code");
							response.getString("msg");
							// Any code other than "11" does nothing at all: no toast and no local
							// change.
							if ("11".equals(result)) {
								Toast.makeText(OpenRightActivity.this, "删除成功!",
										Toast.LENGTH_SHORT).show();
								String sql = "delete from FriendList where UserId =? and FriendId=?";
								dbUtil.exec(sql, new String[] { uid, fid });
								// This closes the screen that opened this one, so the user does
								// not land back on the deleted friend.
								MyApplication.getInstance().exitActivity(
										className);
								OpenRightActivity.this.finish();
							}
						} catch (Exception e) {
							e.printStackTrace();

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(OpenRightActivity.this, "网络异常...",
								Toast.LENGTH_SHORT).show();
					}
				});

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
