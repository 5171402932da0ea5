/*
 * Lists the accounts bound together in the local database and lets the user switch to one of them,
 * delete a binding, add an account or log out. On each resume, getBindUsers rebuilds the shared
 * memberBaseInfos list from the stored "UID" in the "familysave_phone" preferences. The activity
 * and UsersAdapter hold the same list instance. Tapping a row that is not the current account
 * calls UsersAdapter.login. On success, login stores the new UID and credentials, then posts
 * message 1 to the activity handler. The handler marks the row and tells HomeFragment to close its
 * connection.
 */
package com.calvivan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.entity.MemberBaseInfo;
import com.cf.utils.GlobalConst;
import com.cf.utils.MD5Util;
import com.cf.view.CFLoginActivity;
import com.cf.view.HomeFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import fynn.app.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//切换用户界面

public class ChangeUserActivity extends Activity {

	// 切换用户关闭界面
	private ImageView changeActivityBack;
	private Button exitUserIv;
	private ListView usersListView;
	/**
	 * Preferences file "familysave_phone", which holds UID, userAccount, userPass, isAutoLogin and
	 * members.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Editor used only by the logout button.
	 */
	private SharedPreferences.Editor editorSp;
	/**
	 * Same instance the adapter receives, so clearing and refilling it in getBindUsers changes
	 * what the list shows.
	 */
	private ArrayList<MemberBaseInfo> memberBaseInfos;
	private UsersAdapter usersAdapter;
	// 添加子账户
	private TextView addUserTv;
	private DBUtil dbUtil;
	/**
	 * Receives what=1 from UsersAdapter.login, with arg1 set to the clicked row position.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_user);
		// Must run before initView, because initView hands the adapter the list created here and
		// onResume reads sp.
		initData();
		MyApplication.getInstance().addActivity(this);
		// The no-argument Handler binds to the looper of the thread creating it, here the main
		// thread, so handleMessage can touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					int posise = msg.arg1;
					memberBaseInfos.get(posise).setIsChecked("1");
					usersAdapter.setMemberBaseInfos(memberBaseInfos);
					usersAdapter.notifyDataSetChanged();
					// The connection is closed and homeHandler is notified with what=0 only when
					// HomeFragment has a live nodenet.
					if (HomeFragment.nodenet != null) {
						HomeFragment.nodenet.close();
						// 给HomeFragMent发送消息

						Message message = new Message();
						message.what = 0;
						HomeFragment.homeHandler.sendMessage(message);

					}

					break;
				}
			}
		};
		// initView must precede initListener, which attaches listeners to the views it finds.
		initView();
		initListener();
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		dbUtil = new DBUtil(this);
		sp = this.getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		editorSp = sp.edit();
		memberBaseInfos = new ArrayList<MemberBaseInfo>();
		UniversalImageLoadTool.Init(this);
	}

	/**
	 * 组件的初始化
	 */
	private void initView() {
		changeActivityBack = (ImageView) findViewById(R.id.changeActivityBack);
		usersListView = (ListView) findViewById(R.id.usersListView);
		exitUserIv = (Button) findViewById(R.id.exitUserIv);
		addUserTv = (TextView) findViewById(R.id.addUserTv);
		usersAdapter = new UsersAdapter(this);
		usersAdapter.setMemberBaseInfos(memberBaseInfos);
		usersListView.setAdapter(usersAdapter);

		// Only a row whose isChecked is not "1" starts a login, so tapping the current account
		// does nothing.
		usersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MemberBaseInfo memberBaseInfo = memberBaseInfos.get(position);
				String account = memberBaseInfos.get(position).getMemberAccout();
				String pass = memberBaseInfos.get(position).getMemberPassword();

				if (!memberBaseInfo.getIsChecked().equals("1")) {
					usersAdapter.login(account, pass, position);
				}
			}
		});
		// Only non-current accounts offer deletion; returning true consumes the event so no click
		// fires as well.
		usersListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						final MemberBaseInfo memberBaseInfo = memberBaseInfos
								.get(position);
						if (!memberBaseInfo.getIsChecked().equals("1")) {
							showDeletePw(memberBaseInfo);
						}

						return true;
					}
				});

	}

	/**
	 * 组件点击事件监听
	 */
	private void initListener() {

		addUserTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChangeUserActivity.this,
						CFLoginActivity.class);
				// The flag extra tells CFLoginActivity which case opened it: "1" here for adding,
				// "0" for logout, "2" after a rejected switch.
				intent.putExtra("flag", "1");
				startActivity(intent);
				finish();

			}
		});
		changeActivityBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		exitUserIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logout clears auto-login and saved credentials, commits synchronously, closes
				// the connection and exits before opening the login screen.
				editorSp.putBoolean("isAutoLogin", false);
				editorSp.putString("userAccount", "");
				editorSp.putString("userPass", "");
				editorSp.commit();
				if (HomeFragment.nodenet != null) {
					HomeFragment.nodenet.close();
				}
				MyApplication.getInstance().exit();

				Intent intent = new Intent(ChangeUserActivity.this,
						CFLoginActivity.class);
				intent.putExtra("flag", "0");
				startActivity(intent);
				finish();
			}
		});

	}

	/**
	 * 获取本地sp中保存的账号信息
	 * 
	 * @return
	 */
	public List<MemberBaseInfo> getSPMembers() {
		// Local list shadows the field, so parsing never touches the displayed list; an empty
		// "members" value returns an empty list.
		List<MemberBaseInfo> memberBaseInfos = new ArrayList<MemberBaseInfo>();
		String userinfos = sp.getString("members", "");
		if (!"".equals(userinfos)) {
			// 格式: 密码&账号@图片地址#昵称，多个用户以,分隔
			if (userinfos.contains(",")) {
				String[] users = userinfos.split(",");// 以，分割
				for (String str : users) {
					MemberBaseInfo memberBaseInfo = new MemberBaseInfo();
					String[] pwd = str.split("&");// 以&分割

					memberBaseInfo.setMemberPassword(pwd[0]);
					String[] account = pwd[1].split("@");// 以@分割

					memberBaseInfo.setMemberAccout(account[0]);
					String[] img = account[1].split("#");// 以#分割

					memberBaseInfo.setMemberImgUrl(img[0]);
					memberBaseInfo.setMemberBaseName(img[1]);
					memberBaseInfos.add(memberBaseInfo);
				}
			} else {
				// 只有一个用户信息
				MemberBaseInfo memberBaseInfo = new MemberBaseInfo();
				String[] pwd = userinfos.split("&");// 以&分割

				memberBaseInfo.setMemberPassword(pwd[0]);
				String[] account = pwd[1].split("@");// 以@分割

				memberBaseInfo.setMemberAccout(account[0]);
				String[] img = account[1].split("#");// 以#分割

				memberBaseInfo.setMemberImgUrl(img[0]);
				memberBaseInfo.setMemberBaseName(img[1]);

				memberBaseInfos.add(memberBaseInfo);
			}
		}
		return memberBaseInfos;

	}
	
	/**
	 * Reads the group value of uid from column index 2 of its UserBindAnother rows, keeping the
	 * last row's value. It then loads every row whose SameNum equals that value, parsing image and
	 * account from the JSON in column 4.
	 */
	private void getBindUsers(String uid) {
		// Called on resume and after a delete, so clearing prevents duplicate rows.
		memberBaseInfos.clear();
		String uuid = "";
		// 先判断自己是否绑定
		String sql = "select * from UserBindAnother where UserInfoID=?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid });
		if (cs != null) {
			if (cs.getCount() != 0) {
				while (cs.moveToNext()) {
					uuid = cs.getInt(2) + "";
				}
			} else {
				// With no binding rows, only the current user's own row is shown.
				getSelf(uid);
			}

		}
		if (cs != null) {
			cs.close();
		}
		// uuid stays empty when no binding row exists or the cursor is null, leaving at most the
		// self row.
		if (!uuid.equals("")) {

			// 获取绑定自己的用户
			String sql1 = "select * from UserBindAnother where SameNum=?";
			Cursor cs1 = dbUtil.Query(sql1, new String[] { uuid });
			if (cs1 != null && cs1.getCount() != 0) {
				while (cs1.moveToNext()) {
					String userid = cs1.getInt(1) + "";
					String name = cs1.getString(3);
					String content = cs1.getString(4);
					JSONObject object;
					try {
						object = new JSONObject(content);
						String image = object.getString("image");
						String account = object.getString("account");
						MemberBaseInfo memberBaseInfo = new MemberBaseInfo();
						memberBaseInfo.setMemberAccout(account);
						memberBaseInfo.setMemberBaseName(name);
						memberBaseInfo.setMemberImgUrl(image);
						// The password comes from the UserAccount table; it is "" if the user has
						// no row there.
						memberBaseInfo.setMemberPassword(getUserPass(userid));
						memberBaseInfo.setIsChecked("0");
						memberBaseInfo.setMemberID(userid);
						memberBaseInfo.setUuid(uuid);

						// 判断userid是否等于登录的UID，等于则设置为选中(1)
						if (sp.getString("UID", "").equals(userid)) {
							memberBaseInfo.setIsChecked("1");
						}
						memberBaseInfos.add(memberBaseInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				usersAdapter.setMemberBaseInfos(memberBaseInfos);
				usersAdapter.notifyDataSetChanged();
			}
			if (cs1 != null) {
				cs1.close();
			}
		}
		// Covers the self-only and empty paths, which skip the notify inside the group branch.
		usersAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns column 3 of the last matching UserAccount row, or "" when none match or the cursor
	 * is null.
	 */
	private String getUserPass(String uid) {
		String pass = "";
		String sql = "select * from UserAccount where UserInfoID = ?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid });
		if (cs != null) {
			while (cs.moveToNext()) {
				pass = cs.getString(3);
			}

		}
		if (cs != null) {
			cs.close();
		}

		return pass;
	}
	
	/**
	 * Builds the current user's row from UserInfo: name from column 2, and the image from column 8
	 * when non-empty, else column 7. The account and password come from MyApplication. No uuid is
	 * set, unlike bound rows.
	 */
	private void getSelf(String uid) {
		String sql = "select * from UserInfo where UserInfoID=?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid });
		if (cs != null && cs.getCount() != 0) {
			cs.moveToNext();
			
			String name = cs.getString(2);
			String image = cs.getString(7);
			String localImage = cs.getString(8);
			if (!localImage.equals("")) {
				image = localImage;
			}
			MemberBaseInfo memberBaseInfo = new MemberBaseInfo();
			memberBaseInfo.setMemberAccout(MyApplication.getInstance()
					.getLoginAccout());
			memberBaseInfo.setMemberBaseName(name);
			memberBaseInfo.setMemberImgUrl(image);
			memberBaseInfo.setMemberPassword(MyApplication.getInstance().getLoginPwd());
			memberBaseInfo.setIsChecked("1");
			memberBaseInfo.setMemberID(uid);
			memberBaseInfos.add(memberBaseInfo);
		}
		if (cs != null) {
			cs.close();
		}
	}
	/**
	 * On confirm, deletes the binding row matching this member's UserInfoID and SameNum, then
	 * reloads the list from the stored UID.
	 */
	private void showDeletePw(final MemberBaseInfo memberBaseInfo){
		PromptDialog.Builder builder = new PromptDialog.Builder(this);
		builder.setTitle("删除提示");
		builder.setViewStyle(3);
		builder.setMessage("确定删除该关键账号?");
		builder.setButton1("取消", new PromptDialog.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setButton2("确定", new PromptDialog.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, int which) {
				dialog.dismiss();
				String userid = memberBaseInfo.getMemberID();
				String uuid = memberBaseInfo.getUuid();
				String sql = "delete from UserBindAnother where UserInfoID=? and SameNum=?";
				dbUtil.exec(sql, new String[]{userid,uuid});
				getBindUsers(sp.getString("UID", ""));
			}
		});
		PromptDialog dialog = builder.create();
		// Touching outside does not dismiss the dialog, so only the two buttons close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume so bindings changed elsewhere, such as an account added through
		// the login screen, appear.
		getBindUsers(sp.getString("UID", ""));
	}
	/**
	 * 切换用户的Adapter
	 */
	public class UsersAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;
		/**
		 * Left null by the one-argument constructor, so setMemberBaseInfos must be called before
		 * the list asks for getCount.
		 */
		private ArrayList<MemberBaseInfo> memberBaseInfos;

		public UsersAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(context);
		}

		public UsersAdapter(Context context,
				ArrayList<MemberBaseInfo> memberBaseInfos) {
			this.context = context;
			this.memberBaseInfos = memberBaseInfos;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return memberBaseInfos.size();
		}

		public ArrayList<MemberBaseInfo> getMemberBaseInfos() {
			return memberBaseInfos;
		}

		public void setMemberBaseInfos(
				ArrayList<MemberBaseInfo> memberBaseInfos) {
			this.memberBaseInfos = memberBaseInfos;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the MemberBaseInfo.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View v = mInflater.inflate(R.layout.users_item, null);
			ImageView membericon = (ImageView) v.findViewById(R.id.membericon);
			final ImageView memberCheckedIv = (ImageView) v
					.findViewById(R.id.memberCheckedIv);
			TextView memberName = (TextView) v
					.findViewById(R.id.memberNameTv);
			TextView memberId = (TextView) v.findViewById(R.id.memberIdTv);
			LinearLayout layout = (LinearLayout) v.findViewById(R.id.membersll);

			// The name view shows the account and the id view shows the base name.
			memberName.setText(memberBaseInfos.get(position).getMemberAccout());
			memberId.setText(memberBaseInfos.get(position).getMemberBaseName());

			// Checked state is recomputed on every render from the login account and written back
			// into the model, which is what the click listeners later read.
			if (MyApplication.getInstance().getLoginAccout()
					.equals(memberName.getText().toString())) {
				Log.i("infop", position + "");
				memberBaseInfos.get(position).setIsChecked("1");
				memberCheckedIv.setVisibility(View.VISIBLE);
			} else {
				Log.i("infop", position + "");
				memberBaseInfos.get(position).setIsChecked("0");
				memberCheckedIv.setVisibility(View.GONE);
			}

			String url = memberBaseInfos.get(position).getMemberImgUrl();// 加载图片

			if(url!=null && !url.equals("")){
				if (url.startsWith("http")) {
					UniversalImageLoadTool.disPlay(url,
							new RotateImageViewAware(membericon, url),
							R.drawable.defaultuser, null);
				} else {
					UniversalImageLoadTool.disPlay("file:/" + url,
							new RotateImageViewAware(membericon, "file:/" + url),
							R.drawable.defaultuser, null);

				}
			}
			 
			return v;

		}

		/**
		 * 切换账号，进行账号登陆
		 * 
		 * @param name
		 * @param pwd
		 */
		private void login(final String name, final String pwd,
				final int position) {

			// Checks connectivity first, then posts accountId and the MD5 of the password to
			// BaseUrl + "login". Code "11" means success. Any other code shows the server msg,
			// clears the saved password and restarts at the login screen. Transport failure only
			// shows a toast.
			AsyncHttpClient ahc = new AsyncHttpClient();

			if (NetWorkUtils.isNetworkAvailable(context)) {

				RequestParams params = new RequestParams();
				params.put("accountId", name);
				params.put("accountPassWord", MD5Util.MD5(pwd));

				ahc.post(GlobalConst.BaseUrl + "login", params,
						new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(JSONObject response) {
								try {
									String result = response.getString("code");
									String resultMsg = response.getString("msg");
									if ("11".equals(result)) {
										Toast.makeText(context,
												"账号切换成功!",
												Toast.LENGTH_SHORT).show();

										// Saved as a string so later sp.getString("UID")
										// comparisons against cursor ids match.
										int user_id = response.getInt("UID");
										String token = response
												.getString("token");
										MyApplication.getInstance().setToken(
												token);
										Log.i("\tMyApplication",
												user_id + "");
										MyApplication.getInstance()
												.setLoginAccout(name);
										MyApplication.getInstance().setLoginPwd(
												pwd);

										SharedPreferences sp = context
												.getSharedPreferences(
														"familysave_phone",
														Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sp
												.edit();
										editor.putString("UID", user_id + "");
										editor.putString("userAccount", name);
										editor.putString("userPass", pwd);
										editor.commit();
										Message msg = new Message();
										msg.what = 1;
										msg.arg1 = position;
										Log.i("infop", position + "");
										// Handled on the activity's handler, which marks the row
										// and signals HomeFragment.
										handler.sendMessage(msg);

									} else {
										Toast.makeText(context, resultMsg, Toast.LENGTH_SHORT).show();
										SharedPreferences sp = context
												.getSharedPreferences(
														"familysave_phone",
														Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sp
												.edit();
										editor.putString("userAccount", name);
										editor.putString("userPass", "");
										editor.commit();
										// Exits the tracked activities, then opens the login
										// screen with flag "2" and finishes this one.
										MyApplication.getInstance().exit();

										Intent intent = new Intent(ChangeUserActivity.this,
												CFLoginActivity.class);
										intent.putExtra("flag", "2");
										startActivity(intent);
										finish();
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								Toast.makeText(context,
										"网络异常...", Toast.LENGTH_SHORT).show();
							}
						});

			} else {
				Toast.makeText(context, "网络异常,请检查网络!", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

}
