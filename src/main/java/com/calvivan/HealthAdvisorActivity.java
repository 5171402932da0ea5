/*
 * Shows the signed-in user's friends and friend doctors, read from the local FriendList table, as
 * an expandable list, then asks the server which of them are online. onResume and pull-to-refresh
 * both call reLoadFriends, which clears the lists and calls loadFriendsFromDB; that method
 * rebuilds the groups and calls queryUserOnlineStatus, which sets each status, recounts, sorts and
 * refreshes the adapter. The static mHandler lets other code push one friend's online or offline
 * change at a time. Taps open a detail screen, long presses offer a server-side delete followed by
 * a reload, and the selector icon opens a popup of search choices. fdsDatas is shared by the
 * adapter, the handlers and the dialogs, so group and child positions are only valid until the
 * next reload.
 */
package com.calvivan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.FriendListAdapter;
import com.bean.Friend;
import com.bean.GroupElement;
import com.bean.MyDoctor;
import com.circleview.PullToRefreshLayout;
import com.circleview.PullToRefreshLayout.OnRefreshListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import fynn.app.PromptDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HealthAdvisorActivity extends Activity implements OnClickListener,OnRefreshListener{
	private PullToRefreshLayout pullToRefreshLayout;// 下拉刷新View
	private ExpandableListView exListView;  //显示好友列表窗口
	private FriendListAdapter fListAdapter;
	/**
	 * Friends whose FriendRelation value is 2; this same list object becomes the children of the
	 * "我的好友" group.
	 */
	private List<Friend> fdsList0;  //存放我的好友
	/**
	 * Friends whose FriendRelation value is 1; this same list object becomes the children of the
	 * "好友医生" group.
	 */
	private List<Friend> fdsList;   //存放好友医生
	/**
	 * Group list handed to the adapter by reference, so changes to it show after
	 * notifyDataSetChanged.
	 */
	private List<GroupElement> fdsDatas;  //好友列表
	private DBUtil dbUtil;
	private ImageView btn_back,btn_doctorSelector;
	private FrameLayout norecords;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String fromid;
	private String toid = "";
	private String toUserName = "";  //好友名称
	/**
	 * Built by loadFriendsFromDB as "id," entries, for example "12,34,"; queryUserOnlineStatus
	 * trims the trailing comma before posting.
	 */
	private String onlineIds = "";   //待查询在线状态的id，以逗号分隔
	/**
	 * Ids (as strings) that the last successful server reply marked online; kept across reloads so
	 * freshly loaded friends start with their last known status.
	 */
	private List<String> fdsOnlineStatus; //查询后在线id
	/**
	 * True only while a pull-down refresh is pending; every path that finishes the refresh resets
	 * it, so the spinner is finished once.
	 */
	private boolean isPullDown = false;
	private AsyncHttpClient ahc;
	
//	=================消息处理更新==============
    public static Handler mHandler; 	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.userlist);		
		MyApplication.getInstance().addActivity(this);
		// init_data has to run first, because init_view hands fdsDatas to the adapter and its
		// listeners read sp.
		init_data();
	    init_view();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟统计时长		
	}
	
	@Override
	public void onResume() { 
		// Stores which screen is showing under the "view" key.
		editor.putString("view", "healthadvisor");
		editor.commit();
		// onCreate loads nothing, so this first resume does the initial load; later resumes pick
		// up rows changed on other screens.
		reLoadFriends(sp.getString("UID", ""));	
		MobclickAgent.onResume(this);// 友盟统计时长	
		super.onResume();
	}
	
	private void init_data(){
		dbUtil = new DBUtil(this);
		ahc = new AsyncHttpClient();
		// The "UID" value in this preferences file selects whose rows are read from each local
		// table.
		sp = getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
	    editor = sp.edit();	
		fromid = sp.getString("UID", "");
		fdsOnlineStatus = new ArrayList<String>();
		fdsList0 = new ArrayList<Friend>();
		fdsList = new ArrayList<Friend>();
		fdsDatas = new ArrayList<GroupElement>();
		
		//=========消息处理更新，在线情况============
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
            	// Any non-zero arg1 is treated as online.
            	int lineStatus = msg.arg1; // 在线状态，0为不在线，其余为在线
            	int id = msg.arg2;
            	
        		for (int i = 0; i < fdsDatas.size(); i++) {// 好友分组
        			GroupElement ge = fdsDatas.get(i);
        			List<Friend> childDatas = fdsDatas.get(i).getChildDatas();
        			for (int j = 0; j < childDatas.size(); j++) {// 每组的子节点
        				Friend friend = childDatas.get(j);
        				if(friend.getFriendID() == id) {
        					if (lineStatus == 0) {// 不在线
        						// The count changes only on a real transition, so repeated offline
        						// messages for one friend decrement once, and the count never goes
        						// below zero.
        						if (!friend.getOnlineStatus().contains("离线")) {
        							friend.setOnlineStatus(getResources().getString(
        									R.string.useroffline));
        							int onLineCount = ge.getOnLineCount();
        							if (onLineCount > 0) {
        								onLineCount--;
        							}
        							ge.setOnLineCount(onLineCount);
        						}
        					} else if (!friend.getOnlineStatus().contains("在线")) {
        						friend.setOnlineStatus(getResources().getString(
        								R.string.useronline));
        						int onLineCount = ge.getOnLineCount();
        						onLineCount++;
        						ge.setOnLineCount(onLineCount);
        					}
        				}
        			}
        			// 对孩子排序，在线的放在上面
        			Collections.sort(childDatas, new FriendComparator());// 排序
        			}	
        		// 刷新聊天好友列表
        		fListAdapter.setDatas(fdsDatas);
        		fListAdapter.notifyDataSetChanged();
            }
        };		
	}
    
	
	private void init_view(){
		btn_back = (ImageView) this.findViewById(R.id.userListActivity_back);
		btn_back.setOnClickListener(this);
		norecords = (FrameLayout) this.findViewById(R.id.userListActivity_norecord);
		btn_doctorSelector = (ImageView) this.findViewById(R.id.userInfoActivity_selector);
		btn_doctorSelector.setOnClickListener(this);
	    pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.userListActivity_RefreshView);
	    pullToRefreshLayout.setOnRefreshListener(this);
		exListView = (ExpandableListView) findViewById(R.id.userListActivity_expandlist);//可扩展好友列表
        fListAdapter = new FriendListAdapter(this);// 聊天好友列表
        fListAdapter.setDatas(fdsDatas);
        exListView.setAdapter(fListAdapter);// 设置聊天好友列表适配器
        // Removes the default expand arrow from group rows.
        exListView.setGroupIndicator(null);// 设置组图标为null,目的是组图标去掉
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, final int childPosition, long id) {
				// 点击每个孩子，按分组名称区分医生和好友
	             String groupName = fdsDatas.get(groupPosition).getGroupName();
	             Friend fd = null;
	             fd = fdsDatas.get(groupPosition).getChildDatas().get(childPosition);
	             // The group name picks the screen: "好友医生" children open MyDoctorInfoActivity with
	             // data from a database row, and any other group opens FriendInfoActivity with the
	             // Friend object itself.
	             if(groupName.equals("好友医生")){//当这组分组的名称是医生时 
        				String uid = sp.getString("UID", "");
        				String fid = fd.getFriendID() + "";
						// A friend doctor found in the MyDoctor table gets its details from that
						// row; otherwise the FriendList row is used.
						if (isMyDoctor(fd)) {// 如果是我的医生
        					String sql = "select * from MyDoctor where UserId = ? and MyDoctorId = ?";
        					Cursor cs = dbUtil.Query(sql,new String[] { uid, fid });
        					if (cs != null) {
        						cs.moveToNext();
        						// Columns are read by index, 2 to 10: id, name, image, local
        						// image, sex, contact, office, hospital, professional. A change to
        						// the table layout shifts every one of them.
        						int doctorID = cs.getInt(2);
        						String doctorName = cs.getString(3);
        						String doctorImage = cs.getString(4);
        						String doctorLocalImage = cs.getString(5);
        						String doctorSex = cs.getString(6);
        						String doctorContact = cs.getString(7);
        						String doctoroffice = cs.getString(8);
        						String doctorHospital = cs.getString(9);
        						String doctorProfessional = cs.getString(10);
        						MyDoctor myDoctor = new MyDoctor();
        						myDoctor.setDoctorName(doctorName);
        						myDoctor.setDoctorID(doctorID);
        						myDoctor.setDoctorImage(doctorImage);
        						myDoctor.setDoctorLocalImage(doctorLocalImage);
        						myDoctor.setDoctorSex(doctorSex);
        						myDoctor.setDoctorContact(doctorContact);
        						myDoctor.setDoctorOffice(doctoroffice);
        						myDoctor.setDoctorHospital(doctorHospital);
        						myDoctor.setDoctorProfessional(doctorProfessional);
        						Intent intent = new Intent(HealthAdvisorActivity.this,MyDoctorInfoActivity.class);
        						Bundle bundle = new Bundle();
        						bundle.putInt("type",1);
        						bundle.putSerializable("doctor",myDoctor);
        						intent.putExtras(bundle);
        						startActivity(intent);
        					}
        					if(cs != null){
       						cs.close();
       				}
        				} else {// 否则不是我的医生
		    					String sql = "select * from FriendList where UserId = ? and FriendId = ?";
        					Cursor cs = dbUtil.Query(sql, new String[] {uid, fid });
        					if (cs != null) {
        						cs.moveToNext();
        						int friendID = cs.getInt(2);
        						String friendName = cs.getString(3);
        						String friendImage = cs.getString(4);
        						String friendLocalImage = cs.getString(5);
        						String friendSex = cs.getString(6);
        						String friendContact = cs.getString(7);
        						String friendoffice = cs.getString(8);
        						String friendHospital = cs.getString(9);
        						String friendProfessional = cs.getString(10);
        						// The FriendList row is wrapped in a MyDoctor so the same detail
        						// screen can show it.
        						MyDoctor myDoctor = new MyDoctor();
        						myDoctor.setDoctorName(friendName);
        						myDoctor.setDoctorID(friendID);
        						myDoctor.setDoctorImage(friendImage);
        						myDoctor.setDoctorLocalImage(friendLocalImage);
        						myDoctor.setDoctorSex(friendSex);
        						myDoctor.setDoctorContact(friendContact);
        						myDoctor.setDoctorOffice(friendoffice);
        						myDoctor.setDoctorHospital(friendHospital);
        						myDoctor.setDoctorProfessional(friendProfessional);
        						Intent intent = new Intent(HealthAdvisorActivity.this,MyDoctorInfoActivity.class);
        						Bundle bundle = new Bundle();
        						bundle.putInt("type", 1);
        						bundle.putSerializable("doctor", myDoctor);
        						intent.putExtras(bundle);
        						startActivity(intent);
        					}
        					if(cs != null){
        						cs.close();
        					}
        				}
			         } else {// 否则是好友或者签约医生
				    Intent intent = new Intent(HealthAdvisorActivity.this, FriendInfoActivity.class);
    				Bundle bundle = new Bundle();
					bundle.putSerializable("friend", fd);
					intent.putExtras(bundle);
					startActivity(intent);
			 }
			return false;
		}
	  });
	  
        exListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
     			@Override
     			public boolean onItemLongClick(AdapterView<?> arg0, View v,
     					int position, long arg3) {
					// 如果长按点击的不是组，也就是子，则弹出删除提示
					int group = (Integer) v.getTag(R.id.TextView_Position);// 获取组位置
					int child = (Integer) v.getTag(R.id.TextView_childPos);// 获取子位置
					// 点击孩子的记录的索引
					if (child != -1) {
						Log.e("group",group+"~~~~");
						showDeletePw(group, child);
					}
					// Returning true consumes the long press, so no child click follows it.
					return true;
				}
		});
	}

	
	@Override
	public void onClick(View v){
		// Handles both the main layout buttons and the popup items, since getDoctorSelectorView
		// registers this same listener on each item.
		int view_id = v.getId();
		switch(view_id){
		case R.id.adapter_selectdoctor_doctorname:
			// Search type codes passed on: doctor name 0, hospital 1, user condition 2, my friends
			// 3, all doctors 4.
			gotoSearchAcitivy(R.string.searchByDoctorName,0);
			break;
		case R.id.adapter_selectdoctor_hospitalname:
			gotoSearchAcitivy(R.string.searchByHospitalName,1);
			break;
		case R.id.adapter_selectdoctor_usercondition:
			gotoSearchAcitivy(R.string.searchByUserCondition,2);
			break;
		case R.id.adapter_selectdoctor_allDoctor:
			gotoSearchAcitivy(R.string.searchAllDoctor,4);
			break;
		case R.id.adapter_selectdoctor_myFriends:
			gotoSearchAcitivy(R.string.searchByMyFriend,3);
			break;
		case R.id.userListActivity_back:
			finish();
			break;
		case R.id.userInfoActivity_selector:	
			showDoctorPopupWindow();
			break;	
		default:
			break;
		}
	}
	
	
	private void gotoSearchAcitivy(int title_id,int type){
		// The popup is closed before leaving so it does not stay on screen over this activity.
		if (dc_selectPw != null && dc_selectPw.isShowing()) {
			dc_selectPw.dismiss();
		}
		String title = this.getResources().getString(title_id);
		Intent intent = new Intent(HealthAdvisorActivity.this,SearchResultActivity.class);
		intent.putExtra("title",title);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	
	private PopupWindow dc_selectPw;
	private void showDoctorPopupWindow(){
		// A new popup and view are built on each tap, replacing the previous reference.
		dc_selectPw = new PopupWindow(getDoctorSelectorView(),
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that touches outside the popup dismiss it.
		dc_selectPw.setBackgroundDrawable(new BitmapDrawable());
		dc_selectPw.setOutsideTouchable(true);
		if (!dc_selectPw.isShowing()) {
			// Offsets are in pixels, relative to the selector icon's lower-left corner.
			dc_selectPw.showAsDropDown(btn_doctorSelector, -233, 15);
		}	
	}
	
	private View getDoctorSelectorView() {
		View view = ((LayoutInflater) (getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
				.inflate(R.layout.adapter_doctorcondition_selector, null);
		TextView searchByDocName = (TextView) view.findViewById(R.id.adapter_selectdoctor_doctorname);
		TextView searchByHospitalName = (TextView) view.findViewById(R.id.adapter_selectdoctor_hospitalname);
		TextView searchByuserCondition = (TextView) view.findViewById(R.id.adapter_selectdoctor_usercondition);
		TextView searchAllDoctor = (TextView) view.findViewById(R.id.adapter_selectdoctor_allDoctor);
		TextView findUser = (TextView) view.findViewById(R.id.adapter_selectdoctor_myFriends);
		searchByDocName.setOnClickListener(this);
		searchByHospitalName.setOnClickListener(this);
		searchByuserCondition.setOnClickListener(this);
		searchAllDoctor.setOnClickListener(this);
		findUser.setOnClickListener(this);
		return view;
	}

	
	/**
	 * 判断好友是否是我的医生
	 */
	private boolean isMyDoctor(Friend f) {
		// True when at least one MyDoctor row matches this user and friend id.
		boolean isTrue = false;
		String uid = sp.getString("UID", "");
		int fid = f.getFriendID();
		String sql = "select * from MyDoctor where UserId=? and MyDoctorId=?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid, fid + "" });
		if (cs != null) {
			int count = cs.getCount();
			if (count > 0) {// 当大于0时，说明是我的签约医生
				isTrue = true;
			}
		}
		if(cs != null){
			cs.close();
		}
		return isTrue;
	}
	
	
    /**
     * Ranks statuses containing "在线" ahead of the rest and returns 0 for equal ranks.
     * Collections.sort is stable, so the database order is kept within each rank; for example [A
     * offline, B online, C offline] becomes [B, A, C].
     */
    private class FriendComparator implements Comparator<Friend> {// 好友比较器
		@Override
		public int compare(Friend friend1, Friend friend2) {
			// 对孩子排序
			String online1 = friend1.getOnlineStatus();
			String online2 = friend2.getOnlineStatus();
			int findex1 = 0, findex2 = 0;
			if (online1.contains("在线")) {
				findex1 = 1;
			} else {
				findex1 = 0;
			}
			if (online2.contains("在线")) {
				findex2 = 1;
			} else {
				findex2 = 0;
			}
			if (findex1 == findex2) {
				return 0;
			}
			return findex1 > findex2 ? -1 : 1;
		}
	}
    
	/**
	 * 查询用户在线状况
	 */
	private void queryUserOnlineStatus(final List<GroupElement> fdsDatas) {
		// With no network, the list built from the database is shown with its preset statuses, and
		// a pending pull refresh ends with 1, the value used on failure paths here.
		if (!NetWorkUtils.isNetworkAvailable(HealthAdvisorActivity.this)) {
			if (fListAdapter != null) {
				fListAdapter.setDatas(fdsDatas);
				fListAdapter.notifyDataSetChanged();
			}

			if (isPullDown) {
				pullToRefreshLayout.refreshFinish(1);
				isPullDown = false;
			}

		} else if (!onlineIds.equals("")) {
			// Example: "12,34," becomes "12,34".
			if (onlineIds.endsWith(",")) {
				onlineIds = onlineIds.substring(0, onlineIds.length() - 1);
			}
			// If no reply has ended a pull refresh within 15000 ms, this ends it with 1; the
			// isDestroyed check keeps the timer from touching a destroyed activity.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run( ) {	
					// 15秒后仍在刷新则结束刷新
					if(!isDestroyed() && isPullDown==true){
						pullToRefreshLayout.refreshFinish(1);
						isPullDown = false;
					}	
				}
			}, 15000);
			RequestParams params = new RequestParams();
			// All ids go in one comma-separated "uid" parameter.
			params.put("uid", onlineIds);
			ahc.post(ServerInNew.queryUserOnline_Url, params,new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						String msgcode = response.getString("msgcode");
						JSONArray msg = response.getJSONArray("msg");
						// Only msgcode "1" updates statuses; any other code leaves the list as is,
						// and a pending pull refresh is ended by the timer.
						if (msgcode.equals("1")) {
							// The set is refilled from each reply. loadFriendsFromDB reads the
							// same set to preset each friend's status on the next reload.
							fdsOnlineStatus.clear();
							for (int i = 0; i < msg.length(); i++) {
								String fid = msg.getJSONObject(i).getString("id");
								fdsOnlineStatus.add(fid);// 先放到集合中
							}
							// Each group's online count is recomputed from zero, unlike the
							// handler's incremental update, and then the group is sorted.
							for (int i = 0; i < fdsDatas.size(); i++) {
								GroupElement ge = fdsDatas.get(i);
								List<Friend> childs = ge.getChildDatas();
								int onlineCount = 0;
								for (int j = 0; j < childs.size(); j++) {
									Friend f = childs.get(j);
									if (fdsOnlineStatus.contains(f.getFriendID() + "")) {
										onlineCount++;
										f.setOnlineStatus(getResources().getString(R.string.useronline));
									} else {
										f.setOnlineStatus(getResources().getString(R.string.useroffline));
									}
								}
								ge.setOnLineCount(onlineCount);
								Collections.sort(childs, new FriendComparator());
							}
							if (isPullDown) {
								pullToRefreshLayout.refreshFinish(0);
								isPullDown = false;
							}
							if (fListAdapter != null) {
								fListAdapter.setDatas(fdsDatas);
								fListAdapter.notifyDataSetChanged();
							}
						}
					} catch (Exception e) {
						// Parse errors are only logged; a pending pull refresh is still ended by
						// the timer.
						Log.e("e", e.toString() + "*******");
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
					// A failed request only shows a toast; a pending refresh is ended by the
					// timer.
					Toast.makeText(HealthAdvisorActivity.this, "服务器异常!", 0).show();
				}
			});
		}
	}

	private void reLoadFriends(String uid) {// 重新加载列表
		// Clearing first stops a reload from duplicating rows. fdsOnlineStatus is kept so statuses
		// can be preset.
		fdsDatas.clear();
		fdsList0.clear();
		fdsList.clear();
		onlineIds = "";
		loadFriendsFromDB(uid);
	}

	private void loadFriendsFromDB(String uid) {
		// Rows for several users share this table and are told apart by UserId.
		String sql = "select * from FriendList where UserId = ?"; // 多个用户保存一张表，用userId区分
		Cursor cs = dbUtil.Query(sql, new String[] { uid });
   	    // 先从数据库查找
		if (cs != null) {
			if (cs.getCount() != 0) {
				while (cs.moveToNext()) {
					Friend fd = new Friend();
					// uid must be numeric text, since it is parsed here for every row.
					fd.setUserID(Integer.parseInt(uid));
					fd.setFriendID(cs.getInt(2));   //第三个存放好友id
					fd.setFriendName(cs.getString(3));
					fd.setFriendImage(cs.getString(4));   //第五个存放图片路径
					fd.setFriendLocalImage(cs.getString(5));//在本地的图片路径
					fd.setFriendSex(cs.getString(6));
					fd.setFriendContact(cs.getString(7));
					fd.setFriendOffice(cs.getString(8));
					fd.setFriendHospital(cs.getString(9));
					fd.setNewMessCount(0);						
					if (fdsOnlineStatus
							.contains(cs.getInt(2) + "")) {
						fd.setOnlineStatus(getResources().getString(
								R.string.useronline));
					} else {
						fd.setOnlineStatus(getResources().getString(
								R.string.useroffline));
					}
					// Relation 2 goes to "我的好友" and 1 goes to "好友医生". Any other value, including 0
					// when FriendRelation has no row, leaves the friend out of both lists.
					if (getFriendRelation(uid,cs.getInt(2) + "") == 2) {// 我的好友
						fd.setFriendType(2);
						fdsList0.add(fd);
						onlineIds += cs.getInt(2) + ",";
					} else if (getFriendRelation(uid,cs.getInt(2) + "") == 1) {
						fd.setFriendType(1);
						// Wrapping the id in commas makes the match exact: with onlineIds "11,",
						// checking id 1 tests ",11," for ",1," and finds no match. Only the
						// doctors list is guarded against duplicates.
						if (!("," + onlineIds).contains("," + cs.getInt(2) + ",")) {
							fdsList.add(fd);
							onlineIds += cs.getInt(2) + ",";
						}
					}
				}
			   // Empty groups are left out, so group positions depend on which lists are filled;
			   // when both are filled, "好友医生" is group 0.
			   if (fdsList.size() != 0) {
						GroupElement ge = new GroupElement();
						ge.setGroupName("好友医生");
						ge.setChildDatas(fdsList);
					  fdsDatas.add(ge);
				   }
			  if (fdsList0.size() != 0) {
						GroupElement ge0 = new GroupElement();
						ge0.setGroupName("我的好友");
						ge0.setChildDatas(fdsList0);
						fdsDatas.add(ge0);
				   }
			  // The online query runs only when the table has rows for this user.
			  queryUserOnlineStatus(fdsDatas);
			}
			cs.close();
			Log.e("fListAdapter", fListAdapter.getGroupCount()+"~~~~");
			// Expands every group. With no groups, the empty view is shown and a pending pull
			// refresh ends with 0 if the network is up, or with 1 and a toast if it is not.
			if (fListAdapter.getGroupCount() > 0) {
				norecords.setVisibility(View.GONE);
				for (int i = 0; i < fListAdapter.getGroupCount(); i++) {
					//展开ExpandableList的所有子结点
					exListView.expandGroup(i);
				}
			} else {
				norecords.setVisibility(View.VISIBLE);
				if (pullToRefreshLayout != null && isPullDown) {
					if (NetWorkUtils.isNetworkAvailable(HealthAdvisorActivity.this)) {
						pullToRefreshLayout
								.refreshFinish(0);
					} else {
						pullToRefreshLayout
								.refreshFinish(1);
						Toast.makeText(HealthAdvisorActivity.this, "网络异常,请检查网络!",
								Toast.LENGTH_SHORT).show();
					}
					isPullDown = false;
				}
			}
		}
	}

	/**
	 * Returns column 3 of the last matching FriendRelation row, or 0 when no row matches.
	 */
	private int getFriendRelation(String uid, String fid) {
		int relation = 0;
		String sql = "select * from FriendRelation where UserId=? and FriendId=?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid, fid });
		if (cs != null) {
			if (cs.getCount() != 0)
				while (cs.moveToNext()) {
					relation = cs.getInt(3);
				}
		}
		if(cs != null){
			cs.close();
		}
		return relation;
	}
	
	/**
	 * 删除好友
	 */
	private void showDeletePw(final int groupPosition, final int childPosition) {
		Friend friend1 = fdsDatas.get(groupPosition).getChildDatas().get(childPosition);
       String content = "";
		final String groupName = fdsDatas.get(groupPosition).getGroupName();
		// The prompt text depends on the group name; any name other than the two known ones gets
		// the contracted-doctor wording.
		if(groupName.equals("我的好友")) {		  //我的好友
			content = "是否要删除该好友?";	
		} else if(groupName.equals("好友医生")){   //好友医生
		    content = "是否要删除该好友医生?";
		} else {	//签约医生
		    content = "是否要删除该签约医生?";
		}
		//长按出现删除提示框
		PromptDialog.Builder builder = new PromptDialog.Builder(this);
		builder.setTitle("删除提示");
		builder.setViewStyle(3);
		builder.setMessage(content);
		// 取消按钮
		builder.setButton1("取消",
				new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog,
							int which) {
						dialog.dismiss();
					}
				});
		// 确定按钮
		builder.setButton2("确定",
				new PromptDialog.OnClickListener() {
					@Override
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
						// The friend is looked up again by the positions captured at the long
						// press, so the list must not have been reloaded in between.
						GroupElement ge = fdsDatas.get(groupPosition);
						Friend friend = ge.getChildDatas().get(childPosition);
						String fid = friend.getFriendID() + "";
						String uid = sp.getString("UID", "");
						// Only the two known group names send a delete request; for any other
						// group, confirming just closes the dialog.
						if (groupName.equals("我的好友")) {           
							deleteFriendFromServer(uid, fid);
						} else if (groupName.equals("好友医生")) {
							deleteFriendFromServer(uid, fid);
						}
					}
				});
		PromptDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Posts the user id, the friend id and the app's token to the DeleteFriend URL.
	 */
	private void deleteFriendFromServer(final String uid, final String fid) {
		RequestParams params = new RequestParams();
		params.put("UID", uid);
		params.put("FID", fid);
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(ServerInNew.getInstance().getUrl("DeleteFriend"), params,new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String result = response.getString("code");
							response.getString("msg");
							// Only code "11" counts as success: the local FriendList row is
							// removed and the list reloaded, so the friend disappears. Other codes
							// change nothing.
							if ("11".equals(result)) {
								Toast.makeText(HealthAdvisorActivity.this,"好友医生删除成功!",0).show();
								String sql = "delete from FriendList where UserId =? and FriendId=?";
								dbUtil.exec(sql,new String[] {uid,fid});
								reLoadFriends(uid);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}	
					}
					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(HealthAdvisorActivity.this, "网络异常...", 0).show();
					}
				});
	}
	
	class LoadFriendThread extends Thread {
		@Override
		public void run() {
			try {
				loadFriendsFromDB(sp.getString("UID", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		isPullDown = true;
		reLoadFriends(sp.getString("UID", ""));
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The list has no paging, so a load-more gesture is finished at once with 0.
		pullToRefreshLayout.loadmoreFinish(0);
	}
}
