/*
 * Runs a server-side search chosen by the "type" extra and shows the hits in a list where each row
 * can start a friend request or a doctor-signing request. onCreate reads the type, then init_data
 * picks the endpoint and the fixed "type" parameter, and init_view sets up the matching search
 * controls. A tap on search builds a key, from the checkboxes for type 2 or from the text box
 * otherwise, and queryDoctorInfo posts it; type 4 instead calls queryAllDoctor at once. Both
 * response handlers fill the shared fdsList, which ResultAdapter renders, and the row buttons
 * check the local database before calling sendAddFriendRequest or sendSignMyDoctor.
 */
package com.calvivan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.Friend;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.galdeno.DBUtil;
import com.telvimex.CheckImageLoaderConfiguration;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;
import com.umeng.analytics.MobclickAgent;
import com.utils.InputMethodHelper;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import fynn.app.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultActivity extends Activity implements
		OnClickListener {

	/**
	 * The same value also decides which controls init_view shows and which row layout
	 * ResultAdapter.getView fills, so a new type needs a case in each of those places.
	 */
	private int type;// 0为查找附近的医生，1为查找附近的医院，2为查找相伴医生,3为查找好友,4为查询所有医生
	private String title;// 传递过来的标题

	private ImageView btn_back;
	private ImageView btn_search;
	private TextView text_title;
	private EditText text_key;
	private RelativeLayout layout_searchresult;
	private RelativeLayout searchLayout;

	private CheckBox rb_xya;
	private CheckBox rb_xyang;
	private CheckBox rb_xt;
	private LinearLayout condition_selector;
	private ListView resultList;

	/**
	 * The adapter holds this same list object, so the response handlers change it in place and
	 * then call notifyDataSetChanged.
	 */
	private List<Friend> fdsList;
	private ResultAdapter rsAdapter;

	private DBUtil dbUtil;

	// 与好友网络通信,相关定义在此----------------
	private AsyncHttpClient ahc;
	private SharedPreferences sp;
	/**
	 * Read once in init_data. The row buttons use it both as the key for the local lookups and for
	 * the self-add check, so it is not refreshed if the saved preference changes while the
	 * activity is open.
	 */
	private String uid;
	/**
	 * The request never sends this field. Its only use is as a mode flag in queryDoctorInfo's
	 * reply handler: empty means parse one user object, anything else means parse a "doctors"
	 * array.
	 */
	private String paramsValue = "";
	/**
	 * Sent as the "type" request parameter only when it is not empty, so the friend search (type
	 * 3) posts just the token and the key.
	 */
	private String paramsType = "";
	private String query_url;
	private ProgressDialog pd;
	/**
	 * A single shared instance, so removeCallbacksAndMessages(null) in queryDoctorInfo can cancel
	 * the timer that an earlier search started.
	 */
	private Handler searchTimeoutHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_result);
		MyApplication.getInstance().addActivity(this);

		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		title = intent.getStringExtra("title");

		// The order matters: init_data must create fdsList, ahc and sp before init_view, because
		// init_view hands fdsList to the adapter and, for type 4, calls queryAllDoctor, which uses
		// all three.
		init_data();
		init_view();
		init_loginDialog();
	}

	/**
	 * @describe 初始化数据
	 */
	private void init_data() {
		dbUtil = new DBUtil(this);
		ahc = new AsyncHttpClient();
		ahc.addHeader("charset", "utf-8");
		// 获取传递过来的Type数:0为搜索医生，1为搜索医院;采用服务器搜索
		sp = getSharedPreferences("familysave_phone", 0);
		uid = sp.getString("UID", "");
		// 标识搜索的类型
		query_url = ServerInNew.getInstance().getUrl("GetDoctors");
		switch (type) {
		case 0:// 搜索附近的医生或直接查找醫生
			paramsType = "1";
			paramsValue = "1";
			break;
		case 1:// 搜索附近的医院或直接查找醫院
			paramsType = "3";
			paramsValue = "3";
			break;
		case 2:// 搜索相伴医生
			paramsType = "2";
			paramsValue = "2";
			break;
		case 3:// 搜索好友
			paramsType = "";
			paramsValue = "";
			query_url = ServerInNew.getInstance().getUrl(
					"FindUserInfoByAccountId");
			break;
		case 4:// 查询所有的医生信息
			break;
		}
		// Created here, before init_view, so that the adapter and queryAllDoctor both get the same
		// list.
		fdsList = new ArrayList<Friend>();
	}
	
	
	/**
	 * @describe 初始化一些加载框
	 */
	private void init_loginDialog(){
		// Built after init_view has run. For type 4 that ordering does no harm, because
		// queryAllDoctor uses its own dialog and not pd.
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("服务器连接中,请稍后....");
	}

	private void init_view() {
		// 添加初始化Imageloader
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);

		searchLayout = (RelativeLayout) this
				.findViewById(R.id.SearchResultActivity_search);
		btn_back = (ImageView) this
				.findViewById(R.id.SearchResultActivity_back);
		btn_back.setOnClickListener(this);
		btn_search = (ImageView) this
				.findViewById(R.id.SearchResultActivity_btn_search);
		btn_search.setOnClickListener(this);

		text_title = (TextView) this
				.findViewById(R.id.SearchResultActivity_title);
		text_title.setText(title);

		text_key = (EditText) this
				.findViewById(R.id.SearchResultActivity_searchKey);

		layout_searchresult = (RelativeLayout) this
				.findViewById(R.id.SearchResultActivity_result);
		layout_searchresult.setOnClickListener(this);

		rb_xya = (CheckBox) this
				.findViewById(R.id.SearchResultActivity_xueya);
		rb_xyang = (CheckBox) this
				.findViewById(R.id.SearchResultActivity_xueyang);
		rb_xt = (CheckBox) this
				.findViewById(R.id.SearchResultActivity_xuetang);

		condition_selector = (LinearLayout) this
				.findViewById(R.id.SearchResultActivity_searchRadio);

		// For type 2 the result area is disabled, so a tap on it no longer reaches onClick to hide
		// the keyboard; no text box is shown in that mode. For type 4 setClickable(false) has to
		// come after setOnClickListener, because setting the listener makes the view clickable
		// again.
		switch (type) {
		case 0:
			text_key.setVisibility(View.VISIBLE);
			text_key.setHint(getResources()
					.getString(R.string.searchByDoctorName));
			condition_selector.setVisibility(View.INVISIBLE);
			break;
		case 1:
			text_key.setVisibility(View.VISIBLE);
			text_key.setHint(getResources().getString(
					R.string.searchByHospitalName));
			condition_selector.setVisibility(View.INVISIBLE);
			break;
		case 2:// 搜索相伴医生，给定默认选择条件
			text_key.setVisibility(View.INVISIBLE);
			condition_selector.setVisibility(View.VISIBLE);
			layout_searchresult.setEnabled(false);
			break;
		case 3:
			text_key.setVisibility(View.VISIBLE);
			text_key.setHint(getResources().getString(
					R.string.searchByMyFriend));
			condition_selector.setVisibility(View.INVISIBLE);
			break;
		case 4:
			searchLayout.setVisibility(View.GONE);
			layout_searchresult.setClickable(false);
			// Runs before rsAdapter exists. That works because the reply handler runs later, after
			// init_view has finished and set up the adapter.
			queryAllDoctor();
			break;
		}

		resultList = (ListView) this
				.findViewById(R.id.SearchResultActivity_resultList);

		rsAdapter = new ResultAdapter();
		rsAdapter.setFs(fdsList);
		resultList.setAdapter(rsAdapter);
	}

	@Override
	public void onClick(View view) {
		int view_id = view.getId();
		switch (view_id) {
		case R.id.SearchResultActivity_back:
			finish();
			break;

		case R.id.SearchResultActivity_btn_search:
			// The key joins the checked labels with commas. With the first and third boxes checked
			// the key is "label1,label3"; with only the first checked it is "label1,", and the
			// trailing comma is then removed. The third label never adds a comma.
			if (type == 2) {// 查找相伴医生限定的几个条件,点击查找显示医生的信息
				String value = "";
				if (rb_xya.isChecked()) {
					value += "血压,";
				}
				if (rb_xyang.isChecked()) {
					value += "血氧,";
				}
				if (rb_xt.isChecked()) {
					value += "血糖";
				}
				if (value.length()==0) {
					Toast.makeText(this, "请选择一项条件进行查找!",Toast.LENGTH_SHORT).show();
					break;
				}
				// Reached only when at least one box was checked, so value is not empty and
				// charAt(length - 1) is in range.
				if (value.charAt(value.length() - 1) == ',') {
					value = value.substring(0, value.length() - 1);
				}
				queryDoctorInfo(query_url, value);
			} else {// 否则设置显示，且不理睬复选框
				// Only an exactly empty string is refused. The text is not trimmed, so a key made
				// only of spaces is sent as typed.
				String value = text_key.getText().toString();
				if (value.equals("")) {
					Toast.makeText(this, "请输入条件查找!", Toast.LENGTH_SHORT)
							.show();
					break;
				} else {
					hideKeyboard();// 隐藏键盘
					queryDoctorInfo(query_url, value);
				}
			}
			break;
		case R.id.SearchResultActivity_result:// 页面隐藏软件盘
			hideKeyboard();
			break;
		}
	}

	private void queryDoctorInfo(String url, final String key) {
		// The typed or built key goes out as the "paramsValue" request parameter; the field with
		// the same name only picks how the reply is parsed.
		RequestParams params = new RequestParams();
		params.put("token", MyApplication.getInstance().getToken());
		params.put("paramsValue", key);
		if (!paramsType.equals("")) {
			params.put("type", paramsType);
		}

		if (!NetWorkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常,请检查网络!", Toast.LENGTH_SHORT).show();
		} else {
			// A search started while the dialog is already showing reuses it, and each search
			// replaces the timer of the one before it.
			if (pd!=null&&!pd.isShowing()) {
				pd.show();
			}
			
			// 检测10秒之内没有收到服务器应答--->超时动作
			searchTimeoutHandler.removeCallbacksAndMessages(null);
			searchTimeoutHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// This fires 10 seconds after the latest search. An "11" reply has already
					// closed pd, so it acts only when no reply came, the request failed, a doctor
					// search got "12" or an unlisted code, or parsing threw. It then closes the
					// dialog and reports nothing found. The isDestroyed() check keeps it from
					// touching the dialog after the activity is gone.
					if (pd != null && pd.isShowing() && !isDestroyed()) {
						pd.dismiss();
						Toast.makeText(SearchResultActivity.this, "未查任何相关信息!",Toast.LENGTH_SHORT).show();
					}
				}
			}, 10000);
			
			
			// The library delivers these callbacks on the thread that created ahc (the main thread
			// here), so they update views and the list directly.
			ahc.post(url, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						String msgcode = response.getString("code");
						response.getString("msg");
						//成功获取到相关信息
						if (msgcode.equals("11")) {// 删除对话框提示
							pd.dismiss();
							// With an empty paramsValue, as for type 3, the reply is a single user
							// object. It replaces the whole list with one entry.
							if(paramsValue.equals("")){//搜索好友--->显示单个好友
								
								fdsList.clear();
								
								String fid = response.getString("id");
								String fname = response.getString("userName");
								String fimage = response.getString("userImage");
								String fsex = response.getString("userSex");
								String age = response.getString("userAge");
								String account = response.getString("accountId");
								Friend fd = new Friend();
								// Integer.parseInt throws on a non-numeric id or age. The catch
								// below then shows the not-found toast, and the list has already
								// been cleared.
								fd.setFriendID(Integer.parseInt(fid));
								fd.setFriendName(fname);
								fd.setFriendImage(fimage);
								fd.setFriendSex(fsex);
								fd.setFriendAge(Integer.parseInt(age));
								fd.setFriendAccount(account);
								fdsList.add(fd);
								
								rsAdapter.setFs(fdsList);
								rsAdapter.notifyDataSetChanged();
							}else{//搜索医生的返回值不一样
							JSONArray listfriend = response.getJSONArray("doctors");
							
							// An empty array only shows a toast and leaves the earlier results in
							// the list; the list is cleared only when there is something to
							// replace it with.
							if (listfriend.length()==0) {
								Toast.makeText(SearchResultActivity.this, "未查任何相关信息!",Toast.LENGTH_SHORT).show();
							}else{
							
								// Unlike queryAllDoctor, this loop copies the text "null" through
								// unchanged. getView deals with it for the image and the hospital,
								// but not for the office.
								fdsList.clear();
								for (int i = 0; i < listfriend.length(); i++) {
									JSONObject object = (JSONObject) listfriend.get(i);
									String doctor_id = object.getString("id");
									String doctor_name = object.getString("userName");
									String doctor_image = object.getString("image");
									String doctor_sex = object.getString("sex");
									String doctor_office = object.getString("office");
									String doctor_hospital = object.getString("hospital");
									Friend fd = new Friend();
									fd.setFriendID(Integer.parseInt(doctor_id));
									fd.setFriendName(doctor_name);
									fd.setFriendImage(doctor_image);
									fd.setFriendSex(doctor_sex);
									fd.setFriendOffice(doctor_office);
									fd.setFriendHospital(doctor_hospital);
									fdsList.add(fd);
								}
								
							}
							rsAdapter.setFs(fdsList);
							rsAdapter.notifyDataSetChanged();
							}
							
						} else if (msgcode.equals("12")) {// 未查到任何信息
							// For a doctor search a "12" reply does nothing here, and the
							// 10-second timer then closes the dialog and reports that nothing was
							// found.
							if(paramsValue.equals("")){
								if (pd!=null && pd.isShowing()) {
									pd.dismiss();
								}
								Toast.makeText(SearchResultActivity.this, "未搜索到相关信息！",Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						// Whatever entries were added before the exception are shown, so a reply
						// that fails partway can leave a partial list.
						rsAdapter.notifyDataSetChanged();
						Toast.makeText(SearchResultActivity.this, "未搜索到相关信息！", Toast.LENGTH_SHORT).show();
						Log.e("e", e.toString());
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					Toast.makeText(SearchResultActivity.this, "服务器异常!",Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	// 判断好友是否存在
	private boolean isFriendExist(String uid, String fid) {
		// The result is true when at least one local FriendList row matches the pair. A null
		// cursor gives false, so the caller then goes on to send the request.
		boolean fexist = false;
		String sql = "select * from FriendList where UserId = ? and FriendId = ?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid, fid });
		if (cs != null) {
			if (cs.getCount() == 0) {
				fexist = false;
			} else {
				fexist = true;
			}
			if (cs != null) {
				cs.close();
			}
		}
		return fexist;
	}

	// 判断相伴医生是否存在
	private boolean isMyDoctorExist(String uid, String fid) {
		boolean dexist = false;
		String sql1 = "select * from MyDoctor where UserId = ? and MyDoctorId = ?";
		Cursor cs1 = dbUtil.Query(sql1, new String[] { uid, fid });
		if (cs1 != null) {
			if (cs1.getCount() == 0) {
				dexist = false;
			} else {
				dexist = true;
			}
			if (cs1 != null) {
				cs1.close();
			}
		}
		return dexist;
	}

	// 发送添加好友请求
	private void sendAddFriendRequest(final String UID, final String FID) {
		RequestParams params = new RequestParams();
		params.put("uid", UID);
		params.put("fid", FID);
		params.put("token", MyApplication.getInstance().getToken());

		// This method does no network check of its own, unlike sendSignMyDoctor; the only call
		// sites are the row buttons.
		ahc.post(ServerInNew.getInstance().getUrl("FriendApply"), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String msgcode = response
									.getString("code");
							response.getString("msg");
							if (msgcode.equals("11")) {// 发送成功
								Toast.makeText(SearchResultActivity.this,"已发送好友请求给对方!", Toast.LENGTH_SHORT).show();
							} else if (msgcode.equals("13")) {// 请求已被处理
								Toast.makeText(SearchResultActivity.this, "请求已被处理,请耐心等待!",Toast.LENGTH_SHORT).show();
							} else if(msgcode.equals("15")){//好友已存在
								Toast.makeText(SearchResultActivity.this, "好友已存在!",Toast.LENGTH_SHORT).show();
							}
							// The activity closes after any reply that parses, including codes
							// with no matching branch. It stays open on a parse exception or when
							// the request fails.
							finish();
						} catch (Exception e) {
							Log.e("e", e.toString());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(SearchResultActivity.this, "服务器异常!",Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * @describe 查询所有医生
	 */
	private void queryAllDoctor() {
		// 获取所有医生列表
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常,请检查网络!", Toast.LENGTH_SHORT).show();
		} else {
			// The list is cleared before the request goes out, so a failed or empty reply leaves
			// the list empty.
			fdsList.clear();

			final ProgressDialog pd_all = new ProgressDialog(
					SearchResultActivity.this);
			pd_all.setMessage("正在请求服务器数据,请稍后!");
			pd_all.setCanceledOnTouchOutside(false);
			pd_all.show();
			// 检测15秒之内没有收到服务器应答--->超时动作
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// This closes pd_all after 15 seconds whatever happened, with no message. It
					// is the only thing that closes it when the request fails.
					if (!isDestroyed()) {
						pd_all.dismiss();
					}
				}
			}, 15000);

			RequestParams params = new RequestParams();
			// This reads the preference again instead of using the uid field. Both come from the
			// same key.
			params.put("uid", sp.getString("UID", ""));
			params.put("token", MyApplication.getInstance().getToken());
			ahc.post(ServerInNew.getInstance().getUrl("GetAllDoctors"), params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							try {
								String msgcode = response
										.getString("code");
								response.getString("msg");
								if (msgcode.equals("11")) {// 删除对话框提示
									JSONArray listfriend = response
											.getJSONArray("doctors");

									if (listfriend.length() == 0) {
										Toast.makeText(
												SearchResultActivity.this,
												"未查任何相关信息!", Toast.LENGTH_SHORT)
												.show();
									} else {
										// 遍历数据,获取医生的信息
										for (int i = 0; i < listfriend.length(); i++) {
											JSONObject object = (JSONObject) listfriend
													.get(i);
											String doctor_id = object
													.getString("id");

											String doctor_name = object
													.getString("userName");

											String doctor_image = object
													.getString("image");
											// The check ignores case, so "NULL" and "Null" are
											// also turned into an empty string. Name and sex get
											// no such replacement.
											if (doctor_image.toLowerCase()
													.equals("null")) {
												doctor_image = "";
											}

											String doctor_sex = object
													.getString("sex");

											String doctor_office = object
													.getString("office");
											if (doctor_office.toLowerCase()
													.equals("null")) {
												doctor_office = "";
											}
											String doctor_hospital = object
													.getString("hospital");
											if (doctor_hospital.toLowerCase()
													.equals("null")) {
												doctor_hospital = "";
											}

											Friend fd = new Friend();
											fd.setFriendID(Integer
													.parseInt(doctor_id));
											fd.setFriendName(doctor_name);
											fd.setFriendImage(doctor_image);
											fd.setFriendSex(doctor_sex);
											fd.setFriendOffice(doctor_office);
											fd.setFriendHospital(doctor_hospital);

											fdsList.add(fd);
										}
									}
									// Set even when the array is empty, which is harmless because
									// the list was already cleared at the start.
									pd_all.dismiss();
									rsAdapter.setFs(fdsList);
									rsAdapter.notifyDataSetChanged();
								} else {
									pd_all.dismiss();
									Toast.makeText(SearchResultActivity.this,
											"未查任何相关信息!", Toast.LENGTH_SHORT)
											.show();
								}
							} catch (Exception e) {
								pd_all.dismiss();
								rsAdapter.notifyDataSetChanged();
								Toast.makeText(SearchResultActivity.this,
										"未查任何相关信息!", Toast.LENGTH_SHORT)
										.show();
								Log.e("e", e.toString() + "*******");
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							Toast.makeText(SearchResultActivity.this, "服务器异常!",
									Toast.LENGTH_SHORT).show();
						}
					});

		}
	}

	// 发送绑定相伴医生的请求----》添加签约医生
	private void sendSignMyDoctor(String UID, String DID) {
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, "网络异常,请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("uid", UID);
			params.put("did", DID);
			params.put("token", MyApplication.getInstance().getToken());
			// Sent as GET, while every other request here is a POST. The same token and ids go as
			// query parameters.
			ahc.get(ServerInNew.getInstance().getUrl("DoctorsApply"), params,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(JSONObject response) {
							try {
								String msgcode = response
										.getString("code");
								String msginfo = response
										.getString("msg");
								// Codes other than "11" and "13" show the server's own "msg" text,
								// so a new code still shows the user something.
								if (msgcode.equals("11")) {
									// 请求发送成功
									Toast.makeText(SearchResultActivity.this,
											"已成功发送签约请求给对方!", Toast.LENGTH_LONG)
											.show();
								} else if (msgcode.equals("13")) {// 请求已被处理
									Toast.makeText(SearchResultActivity.this,
											"请求已被处理,请耐心等待", Toast.LENGTH_LONG)
											.show();
								} else {
									// 其他重复回应
									Toast.makeText(SearchResultActivity.this,
											msginfo, Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								Log.e("e", e.toString());
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							Toast.makeText(SearchResultActivity.this, "服务器异常!",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}


	/** 隐藏软键盘 */
	private void hideKeyboard(){
		// The whole softInputMode field is compared, so if any adjust flag is set the keyboard is
		// not hidden here.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			InputMethodHelper.hideInputMethod(this, getWindow());
		}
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
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	/**
	 * Shows whatever list setFs last gave it, and setFs must run before the ListView first asks
	 * for getCount. The type field of the enclosing activity picks the row layout.
	 */
	class ResultAdapter extends BaseAdapter {
		private List<Friend> fs;

		public List<Friend> getFs() {
			return fs;
		}

		public void setFs(List<Friend> fs) {
			this.fs = fs;
		}

		@Override
		public int getCount() {
			// Throws if setFs has not been called; init_view sets the list before attaching the
			// adapter.
			return fs.size();
		}

		@Override
		public Object getItem(int position) {
			return fs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable across list refreshes.
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Rows can't be selected or clicked as a whole. Only the buttons inside a row, with
			// their own listeners, respond.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int location = position;
			// Inflates a new row on every call instead of reusing convertView, so each row gets
			// fresh views and listeners.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater
					.inflate(R.layout.adapter_search_result, null);
			// 都发送添加、签约的布局
			LinearLayout doctorButtonView = (LinearLayout) view
					.findViewById(R.id.adapter_searchResult_buttons);
			LinearLayout friendButtonView = (LinearLayout) view
					.findViewById(R.id.adapter_searchResult_addfriendButton);
			ImageView userImage = (ImageView) view
					.findViewById(R.id.adapter_searchResult_userImage);
			TextView userName = (TextView) view
					.findViewById(R.id.adapter_searchResult_userName);
			TextView userSex = (TextView) view
					.findViewById(R.id.adapter_searchResult_userSex);
			TextView userOffice = (TextView) view
					.findViewById(R.id.adapter_searchResult_userOffice);
			TextView userHospital = (TextView) view
					.findViewById(R.id.adapter_searchResult_userHospital);
			ImageView userSex1 = (ImageView) view
					.findViewById(R.id.adapter_searchResult_userSex1);
			
			ImageView addUser = (ImageView) view
					.findViewById(R.id.adapter_searchResult_adduser);
			ImageView signDoctor = (ImageView) view
					.findViewById(R.id.adapter_searchResult_signMyDoctor);
			
			Button addFriend = (Button) view.findViewById(R.id.adapter_searchResult_button_addFriend);

			Friend fd = fs.get(position);
			// Image loading is skipped only for the text "null" in any case. Entries from
			// queryAllDoctor hold "" there instead and still go to the loader.
			if (!fd.getFriendImage().toLowerCase().equals("null")) {
				UniversalImageLoadTool.disPlay(
						fd.getFriendImage(),
						new RotateImageViewAware(userImage, fd
								.getFriendImage()), R.drawable.defalut_doctor,
						new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {

							}
						});
			}

			// Friend rows reuse the doctor row's fields: the office text shows the age and the
			// hospital text shows the account id. Only here are the add-friend buttons shown.
			if (type ==3) {
				userName.setText(fd.getFriendName());
				userSex.setText(fd.getFriendSex());
				Log.e("name", fd.getFriendSex()+"~~~~");
				// Any sex value other than exactly "男" gets the second icon, so an empty or
				// unexpected value does too.
				if (fd.getFriendSex().equals("男")) {
					userSex1.setImageResource(R.drawable.image_boy);
				}else{
					userSex1.setImageResource(R.drawable.image_girl);
				}
				userOffice.setText(fd.getFriendAge()+"");
				userHospital.setText(fd.getFriendAccount());
				
				friendButtonView.setVisibility(View.VISIBLE);// 显示好友申请按钮
				doctorButtonView.setVisibility(View.GONE);
				addFriend.setVisibility(View.VISIBLE);
				
			} else {
				userName.setText(fd.getFriendName());
				Log.e("name", fd.getFriendSex()+"~~~~");
				if (fd.getFriendSex().equals("男")) {
					userSex1.setImageResource(R.drawable.image_boy);
				}else{
					userSex1.setImageResource(R.drawable.image_girl);
				}
				userOffice.setText(fd.getFriendOffice());
				// Entries from queryAllDoctor hold "" in place of "null" and so show an empty
				// line, while queryDoctorInfo entries that hold "null" show the placeholder text.
				if (!fd.getFriendHospital().toLowerCase().equals("null")) {
					userHospital.setText(fd.getFriendHospital());
				} else {
					userHospital.setText("暂无数据");
				}
			}

			// Both add-friend listeners run the same confirm dialog and checks; only the view they
			// are attached to differs.
			addFriend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PromptDialog.Builder builder = new PromptDialog.Builder(
							SearchResultActivity.this);
					builder.setViewStyle(3);
					builder.setTitle("添加好友");
					builder.setMessage("您是否要发送添加好友请求给对方？");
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
									// 获取相关值,数据
									String fid = fs.get(location).getFriendID()+"";
									Log.e("fid", fid+"%%%%");
									// 判断好友是否存在,不存在则发送请求!
									if (!isFriendExist(uid, fid)) {// 好友不存在
										// Compares the saved user id with the entry's numeric id
										// as strings; this check comes after the local lookup has
										// found no existing friend.
										if (uid.equals(fid)) {
											Toast.makeText(
													SearchResultActivity.this,
													"不能添加自己为好友!",
													Toast.LENGTH_SHORT).show();
										} else {
											sendAddFriendRequest(uid, fid);
										}
									} else {
										Toast.makeText(
												SearchResultActivity.this,
												"当前好友已存在,不能重复添加!",
												Toast.LENGTH_SHORT).show();
									}
								}
							});

					PromptDialog dialog = builder.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			});

			// The same confirm, lookup and request flow as the addFriend button, attached to the
			// row's icon instead.
			addUser.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PromptDialog.Builder builder = new PromptDialog.Builder(
							SearchResultActivity.this);
					builder.setViewStyle(3);
					builder.setTitle("添加好友");
					builder.setMessage("您是否要发送添加好友请求给对方？");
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
									// 获取相关值,数据
									String fid = fs.get(location).getFriendID()+"";
									Log.e("fid", fid+"%%%%");
									// 判断好友是否存在,不存在则发送请求!
									if (!isFriendExist(uid, fid)) {// 好友不存在
										if (uid.equals(fid)) {
											Toast.makeText(
													SearchResultActivity.this,
													"不能添加自己为好友!",
													Toast.LENGTH_SHORT).show();
										} else {
											sendAddFriendRequest(uid, fid);
										}
									} else {
										Toast.makeText(
												SearchResultActivity.this,
												"当前好友已存在,不能重复添加!",
												Toast.LENGTH_SHORT).show();
									}
								}
							});

					PromptDialog dialog = builder.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			});

			// 发送签约医生
			signDoctor.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PromptDialog.Builder builder = new PromptDialog.Builder(
							SearchResultActivity.this);
					builder.setViewStyle(3);
					builder.setTitle("签约私人医生");
					builder.setMessage("您是否要发送添加签约请求给对方？");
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

									// 获取相关值,数据
									String fid = fs.get(location).getFriendID()+"";
									// 判断签约医生是否存在,不存在则发送请求!
									if (!isMyDoctorExist(uid, fid)) {// 签约医生不存在
										if (uid.equals(fid)) {
											Toast.makeText(SearchResultActivity.this, "不能添加自己为签约医生!",
													Toast.LENGTH_SHORT).show();
										} else {
											sendSignMyDoctor(uid, fid);
										}
									} else {
										Toast.makeText(SearchResultActivity.this, "签约医生已存在,不能重复添加!",
												Toast.LENGTH_SHORT).show();
									}
								}
							});

					PromptDialog dialog = builder.create();
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			});
			return view;
		}
	}
}
