/*
 * Shows the current user's friend or doctor application records from the local ApplyRecord table
 * in a list, and lets the user open chats, hide records and act on requests. onCreate reads the
 * user ID and the intent's "type" extra, builds the list, loads the matching records, and only
 * then creates the static mHandler. Messages sent to mHandler carry a FriendApply and trigger a
 * server call that accepts, rejects or finishes the request. Each of those calls then updates the
 * matching local ApplyRecord row and closes the screen. Deleting a record sets its Visiable column
 * to 1, then clears and reloads the list.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.FriendApplyAdapter;
import com.bean.Friend;
import com.bean.FriendApply;
import com.bean.MyDoctor;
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
import java.util.List;

import org.json.JSONObject;

/***
 * 审请结果,同意或拒绝好友请求
 * 
 */
public class ApplyActivity extends Activity implements View.OnClickListener {
	/**
	 * One async HTTP client serves every server call made from this screen.
	 */
	private AsyncHttpClient ahc;
	private DBUtil dbUtil;
	private ImageView btn_back;
	/**
	 * Holds "0" for friend records and "1" for doctor records; it picks both the query in
	 * loadApplyRecord and the table checked by isExist.
	 */
	private String applyType="";
	private ListView applyList;
	/**
	 * loadApplyRecord only appends to this list, so each reload clears it first to avoid duplicate
	 * rows.
	 */
	private List<FriendApply> applys;
	private FriendApplyAdapter faAdapter;
	private SharedPreferences sp;
	private String USER_ID;
	/**
	 * Public and static; it is null until the end of onCreate and is set back to null in
	 * onDestroy, so any sender has to check it first.
	 */
	public static Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.apply_result);
		MyApplication.getInstance().addActivity(this);
		init_data();
		init_view();
		// The records load before mHandler is assigned, so messages cannot reach this screen
		// during the first load.
		loadApplyRecord(USER_ID,applyType);
		mHandler=new Handler(){
			public void handleMessage(Message msg){
				// A what of 0 accepts (server type "1"), 2 rejects (server type "2") and 1
				// finishes the user's own application; obj must be a FriendApply, because its
				// fields are read before the switch even for other what values.
				int type=msg.what;
				FriendApply fa=(FriendApply)msg.obj;
				String table_id=fa.getTable_id()+"";
				String applyID=fa.getApplyId();
				String receiverID=fa.getReceiverId();
				String applyTime=fa.getApplyTime();
				switch (type) {
				case 0:
					handleApplyRequest("1", USER_ID, table_id, applyID, receiverID, applyTime);
					break;
				case 2:
					handleApplyRequest("2", USER_ID, table_id, applyID, receiverID, applyTime);
					break;
				case 1:
					//本人发起申请,完成处理
					finishApply(table_id,applyID,receiverID,applyTime);
					break;
				default:
					break;
				}
			}
		};
	}

	private void init_data() {
		ahc=new AsyncHttpClient();
		dbUtil=new DBUtil(this);
		sp=getSharedPreferences("familysave_phone",Context.MODE_PRIVATE);
		USER_ID=sp.getString("UID","");
		// getStringExtra returns null when the extra is absent, which would throw here; any value
		// other than "0" selects doctor mode.
		if(getIntent().getStringExtra("type").equals("0")){
			applyType="0";
		}else{
			applyType="1";
		}
		applys=new ArrayList<FriendApply>();
	}

	private void init_view() {
		btn_back=(ImageView)findViewById(R.id.applyActivity_back);
		btn_back.setOnClickListener(this);
		applyList=(ListView)findViewById(R.id.applyActivity_applyList);
		faAdapter=new FriendApplyAdapter(this,USER_ID);
		faAdapter.setDatas(applys);
		applyList.setAdapter(faAdapter);
		// Routes a tap by record type and status; for example, type 1 with status 1 and applicant
		// "42" checks that 42 exists, then opens ChatActivity, or MyDoctorChatActivity if 42 is in
		// MyDoctor.
		applyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				//1:个人申请，点击头像进入好友聊天界面
				FriendApply apply=applys.get(arg2);
				int type=apply.getType();//0:本人申请成功,1:好友申请本人,3:医生申请好友
				// The status string always comes from an int in loadApplyRecord, so it parses; a
				// non-numeric value would throw NumberFormatException.
				int status=Integer.parseInt(apply.getApplyStatus());//0：未通过，1：通过，2：等待
				Log.e("type",type+"~~~~~"+status+"");
				if(type==0){//当前用户不用处理好友申请
					// Only decided applications (status 0 or 1) open anything, and for the user's
					// own application the other party is the receiver.
					if(status!=2){//审请结果不是等待
						//在好友列表中查找,如果不存在,提示已经不是好友了
						Friend friend=new Friend();
						friend.setFriendID(Integer.parseInt(apply.getReceiverId()));
						friend.setFriendName(apply.getApplyUserName());
						if(!isExist(applyType,apply.getReceiverId())){
							Toast.makeText(ApplyActivity.this, "好友不存在!", Toast.LENGTH_SHORT).show();
						}else{
							Bundle bundle=new Bundle();
							// In friend mode the receiver can still be a doctor, which is checked
							// in the MyDoctor table; in doctor mode the doctor chat opens
							// directly.
							switch (Integer.parseInt(applyType)) {
							case 0://进入好友聊天界面
								if(!friendIsDoctor(USER_ID,apply.getReceiverId())){
									bundle.putSerializable("friend", friend);
									Intent intent=new Intent(ApplyActivity.this,ChatActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								}else{
									//进入好医生聊天界面
									MyDoctor myDoctor=getMyDoctor(USER_ID,apply.getReceiverId());
									Bundle bundle1=new Bundle();
									bundle1.putInt("type", 1);//1：申请记录进入
									bundle1.putSerializable("doctor", myDoctor);
									Intent intent1=new Intent(ApplyActivity.this,MyDoctorChatActivity.class);
									intent1.putExtras(bundle1);
									startActivity(intent1);
								}
								break;
							case 1://进入好医生聊天界面
								MyDoctor myDoctor=getMyDoctor(USER_ID,apply.getReceiverId());
								Bundle bundle1=new Bundle();
								bundle1.putInt("type", 1);//1：申请记录进入
								bundle1.putSerializable("doctor", myDoctor);
								Intent intent1=new Intent(ApplyActivity.this,MyDoctorChatActivity.class);
								intent1.putExtras(bundle1);
								startActivity(intent1);
								break;
							default:
								break;
							}
							
						}
					}
				}else if(type==1){
					// For a request sent by someone else, the applicant is the other party, so
					// applyId is used, and only accepted requests open a chat.
					if(status==1){
						if(!isExist(applyType,apply.getApplyId())){
							Toast.makeText(ApplyActivity.this, "好友不存在!", Toast.LENGTH_SHORT).show();
						}else{
							Friend friend=new Friend();
							friend.setFriendID(Integer.parseInt(apply.getApplyId()));//好友ID
							friend.setFriendName(apply.getApplyUserName());
							if(!friendIsDoctor(USER_ID,apply.getApplyId())){
								Bundle bundle=new Bundle();
								bundle.putSerializable("friend", friend);
								//启动聊天界面
								Intent intent=new Intent(ApplyActivity.this,ChatActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}else{
								//进入好医生聊天界面
								MyDoctor myDoctor=getMyDoctor(USER_ID,apply.getApplyId());
								Bundle bundle=new Bundle();
								bundle.putInt("type", 1);//1：申请记录进入
								bundle.putSerializable("doctor", myDoctor);
								//启动聊天界面
								Intent intent=new Intent(ApplyActivity.this,MyDoctorChatActivity.class);
								intent.putExtras(bundle);
								startActivity(intent);
							}
							
						}
					}
				}else if(type==3){
					//好医生申请
					if(status==1){
						//通过
						//进入好医生聊天界面
						MyDoctor myDoctor=getMyDoctor(USER_ID,apply.getReceiverId());
						Bundle bundle1=new Bundle();
						bundle1.putInt("type", 1);//1：申请记录进入
						bundle1.putSerializable("doctor", myDoctor);
						Intent intent1=new Intent(ApplyActivity.this,MyDoctorChatActivity.class);
						intent1.putExtras(bundle1);
						startActivity(intent1);
					}
				}
			}
		});
		applyList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,final int arg2, long arg3) {
				// A visible button layout means the request is still pending, so the long press
				// does nothing for those rows.
				RelativeLayout layout_btns=(RelativeLayout)arg1.findViewById(R.id.adapter_applyResult_imageresult);
				TextView tv=(TextView)arg1.findViewById(R.id.applyActivity_applyMess);
				if(layout_btns.getVisibility()==RelativeLayout.INVISIBLE){//没有显示"通过"或"拒绝"按钮,否则视为好友请求还未处理
					FriendApply fa=applys.get(arg2);
					final int table_id=fa.getTable_id();
					fa.getApplyId();
					fa.getReceiverId();
					final String applytime=fa.getApplyTime();
					final String showMess=tv.getText().toString();
					// Rows whose text contains "约" are treated as doctor records and hidden
					// through the server first; all other rows are hidden locally in showDeletePw.
					if(showMess.contains("约")){
						// 好医生处理
						PromptDialog.Builder builder = new PromptDialog.Builder(ApplyActivity.this);
						builder.setTitle("删除提示");
						builder.setViewStyle(3);
						builder.setMessage("是否删除此条记录?");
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
								hideMyDoctorApplyRecord(sp.getString("UID", ""),table_id+"");
							}
						});
						PromptDialog dialog = builder.create();
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();
					}else{
						showDeletePw(sp.getString("UID", ""),table_id+"",applytime,showMess);
					}
				}
				// Returning true consumes the long press, so the item click listener is not also
				// fired.
				return true;
			}
		});
	}
	/**
	 * 判断是好友否存在,避免删除好友后申请记录存在好友聊天不存在的后继操作
	 */
	private boolean isExist(String applyType,String fid){
		boolean exist=false;
		Cursor cs;
		if(applyType.equals("0")){//0:好友,1:好医生
			String sql="select * from FriendList where UserId=? and FriendId=?";
			cs=dbUtil.Query(sql, new String[]{USER_ID,fid});
			if(cs!=null){
				if(cs.getCount()!=0){
					exist=true;
				}else{
					Toast.makeText(this, "好友不存在!", Toast.LENGTH_SHORT).show();
				}
			}
			if(cs!=null){
				cs.close();
			}
		}else{//好医生
			String sql="select * from MyDoctor where UserId=? and MyDoctorId=?";
			cs=dbUtil.Query(sql, new String[]{USER_ID,fid});
			if(cs!=null){
				if(cs.getCount()!=0){
					exist=true;
				}else{
					Toast.makeText(this, "好友不存在!", Toast.LENGTH_SHORT).show();
				}
			}
			if(cs!=null){
				cs.close();
			}
		}
		Log.e("exist", exist+"~~~"+applyType+"~~"+fid);
		return exist;
	}
	
	//当前用户是否有好友是好医生
	private boolean friendIsDoctor(String uid,String fid){
		boolean isDoctor=false;
		Cursor cs;
		String sql="select * from MyDoctor where UserId=? and MyDoctorId=?";
		cs=dbUtil.Query(sql, new String[]{uid,fid});
		if(cs!=null){
			if(cs.getCount()!=0){
				isDoctor=true;
			}
		}
		if(cs!=null){
			cs.close();
		}
		Log.e("friendIsDoctor", uid+"***"+fid+"&&"+isDoctor);
		return isDoctor;
	}
	
	//获取好医生信息
	private MyDoctor getMyDoctor(String uid,String did){
		MyDoctor doctor=new MyDoctor();
		Cursor cs;
		String sql="select * from MyDoctor where UserId=? and MyDoctorId=?";
		cs=dbUtil.Query(sql,new String[]{uid,did});
		if(cs!=null){
			while(cs.moveToNext()){
				doctor.setDoctorID(cs.getInt(2));
				doctor.setDoctorName(cs.getString(3));
				doctor.setDoctorImage(cs.getString(4));
				doctor.setDoctorLocalImage(cs.getString(5));
				doctor.setDoctorSex(cs.getString(6));
				doctor.setDoctorContact(cs.getString(7));
				doctor.setDoctorOffice(cs.getString(8));
				doctor.setDoctorHospital(cs.getString(9));
				doctor.setDoctorProfessional(cs.getString(10));
			}
		}
		if(cs!=null){
			cs.close();
		}
		return doctor;
	}

	@Override
	public void onClick(View arg0) {
		int view_id=arg0.getId();
		switch (view_id) {
		case R.id.applyActivity_back:
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Friend mode reads ApplyRecord types 0 and 1 and doctor mode reads types 3 and 4; column
	 * positions 2 to 14 are fixed, and any other applyType leaves the cursor null, so the list is
	 * not refreshed.
	 */
	private void loadApplyRecord(String uid,String applyType){
		Cursor cs=null;
		if(applyType.equals("0")){//好友申请记录
			String sql_apply="select * from ApplyRecord where (UserId = ? and type=?) or (UserId = ? and type=?)";
			cs=dbUtil.Query(sql_apply, new String[]{uid,"0",uid,"1"});
		}else if(applyType.equals("1")){//好医生申请记录
			String sql_apply="select * from ApplyRecord where (UserId = ? and type=?) or (UserId = ? and type=?)";
			cs=dbUtil.Query(sql_apply, new String[]{uid,"3",uid,"4"});
		}
		if(cs!=null){
			if(cs.getCount()!=0){
				while(cs.moveToNext()){
					int applyId=cs.getInt(2);
					int receiverId=cs.getInt(3);
					String applyUserName=cs.getString(4);
					String applyUserSex=cs.getString(5);
					String applyUserImage=cs.getString(6);
					int applyStatus=cs.getInt(9);
					int applyResult=cs.getInt(10);
					String applyTime=cs.getString(11);
					int table_id=cs.getInt(12);
					int type=cs.getInt(13);
					int visiable=cs.getInt(14);
					
					FriendApply fa=new FriendApply();
					fa.setApplyId(applyId+"");
					fa.setReceiverId(receiverId+"");
					fa.setApplyUserName(applyUserName);
					fa.setApplyUserSex(applyUserSex);
					// An empty stored image URL is filled from the friend or doctor tables; see
					// getApplyUserImage.
					fa.setApplyUserImage(getApplyUserImage(applyUserImage,applyId+"",receiverId+""));
					fa.setApplyStatus(applyStatus+"");
					fa.setApplyResult(applyResult+"");
					fa.setApplyTime(applyTime);
					fa.setTable_id(table_id);
					fa.setType(type);
					//不加入用户主动删除的记录
					if(visiable!=1){
						applys.add(fa);
					}
				}
			}
			// Collections.sort uses FriendApply's natural ordering, so FriendApply must implement
			// Comparable; sorting and refreshing happen only when the query returned a cursor.
			Collections.sort(applys);
			faAdapter.setDatas(applys);
			faAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 同意或拒绝好友请求 type 1:同意 2:拒绝 uid:当前登录用户 table_id:申请记录ID applyId：发起方ID receiverId：接收方ID
	 */
	private void handleApplyRequest(final String type, String uid,
			final String table_id, final String applyId,
			final String receiverId, final String applytime) {
		// The server decides by the record's table id; uid is what gets posted, while the local
		// update below always uses USER_ID.
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("uid", uid);
		params.put("id", table_id);
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(ServerInNew.getInstance().getUrl("ApplyUser"), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String msgcode = response.getString("code");
							response.getString("msg");
							// Only code "11" changes the local record and closes the screen; any
							// other code leaves everything unchanged with no message.
							if (msgcode.equals("11")) {
								// 修改本地申请记录
								if (type.equals("1")) {
									// Accept stores status 1 and reject stores status 2, both with
									// result 1. FriendApplyAdapter shows 0 as waiting, 1 as passed
									// and 2 as refused.
									updateApplyRecord(USER_ID,applyId,receiverId,applytime,1,1);
											Toast.makeText(ApplyActivity.this,"操作完成!", Toast.LENGTH_SHORT).show();
											finish();
								} else {
									updateApplyRecord(USER_ID,applyId,receiverId,applytime,2,1);
											Toast.makeText(ApplyActivity.this,"操作完成!", Toast.LENGTH_SHORT).show();
											finish();
								}
							} 
						} catch (Exception e) {
							Log.e("e",e.toString() + "*******");
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(ApplyActivity.this, "服务器异常!",Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * 发起方同意后,接收方调用接口进行好友添加等操作
	 * 
	 */
	private void finishApply(final String table_id, final String applyId,
			final String receiverId, final String applytime) {
		// Posts the record id, USER_ID and the session token, with no accept or reject type.
		RequestParams params = new RequestParams();
		params.put("id", table_id);
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());
		ahc.post(ServerInNew.getInstance().getUrl("FinishApply"), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							String msgcode = response.getString("code");
							response.getString("msg");
							Log.e("msgcode",msgcode+"~~");
								// Runs for any code the server returns; a reply missing "code" or
								// "msg" throws JSONException, which is caught below and leaves the
								// record and screen unchanged.
								updateApplyRecord(USER_ID,applyId,receiverId,applytime,1,2);
										finish();
						} catch (Exception e) {
							Log.e("e",e.toString() + "*******");
						}
					}
					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(ApplyActivity.this, "服务器异常!",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * A row is found by user, applicant, receiver and apply time together, and the update runs
	 * only when the select finds at least one row.
	 */
	private void updateApplyRecord(String uid, String applyId,
			String receiverId, String applytime,int status,int result) {
		String sql = "select * from ApplyRecord where UserId =? and ApplyUserId=? and ReceiveUserId=? and ApplyTime=?";
		Cursor cs = dbUtil.Query(sql, new String[] { uid, applyId, receiverId,applytime });
		if (cs != null) {
			if (cs.getCount() != 0) {
				String sql_update = "update ApplyRecord set ApplyStatus=?,ApplyResult=? where UserId =? and ApplyUserId=? and ReceiveUserId=? and ApplyTime=?";
				dbUtil.exec(sql_update, new String[] {status+ "",result + "", uid,applyId, receiverId,applytime });
			}
			cs.close();
		}
	}
	/**
	 * The third parameter receives the receiver ID: when the current user is the applicant, the
	 * receiver is looked up instead; for example, with user "7", fid "7" and receiver "9", friend
	 * 9 is searched, then doctor 9.
	 */
	private String getApplyUserImage(String imageUrl,String fid,String uid){
		String image="";
		if(imageUrl.equals("")){//没有头像地址,从好友列表和好医生列表中查找
			Cursor cs;
			String sql;
			sql="select * from FriendList where UserId = ? and FriendId =?";
			if(fid.equals(sp.getString("UID", ""))){
				fid=uid;
			}
			cs=dbUtil.Query(sql, new String[]{sp.getString("UID", ""),fid});
			if(cs!=null){
				if(cs.getCount()!=0){
					cs.moveToNext();
					// Column 5 is taken as the image in both FriendList and MyDoctor; when neither
					// table has the ID, the empty string is returned.
					image=cs.getString(5);
				}else{
					//从好医生列表中查找
					sql="select * from MyDoctor where UserId = ? and MyDoctorId=?";
					Cursor cs1=dbUtil.Query(sql, new String[]{sp.getString("UID", ""),fid});
					if(cs1!=null){
						if(cs1.getCount()!=0){
							cs1.moveToNext();
							image=cs1.getString(5);
						}
						if(cs1!=null){
							cs1.close();
						}
					}
				}
				if(cs!=null){
					cs.close();
				}
			}
		}else{
			// A non-empty stored URL is returned unchanged, without any lookup.
			image=imageUrl;
		}
		return image;
	}
	/**
	 *显示是否删除申请记录 
	 */
	private void showDeletePw(final String uid,final String tableId,final String applyTime,final String tag){
		PromptDialog.Builder builder = new PromptDialog.Builder(this);
		builder.setTitle("删除提醒");
		builder.setViewStyle(3);
		builder.setMessage("是否删除此条记录?");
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
				//本地隐藏记录
				String deleteSql="update ApplyRecord set Visiable=? where UserId =? and tableId =? and ApplyTime =?";
				dbUtil.exec(deleteSql, new String[]{"1",uid,tableId,applyTime});
				// Only rows whose text contains "对方拒绝" also send a delete to the server; the local
				// hide happens in every case.
				if(tag.contains("对方拒绝")){
					DelApplyToServer(uid,tableId);
				}
				// The list is cleared first because loadApplyRecord appends rows.
				applys.clear();
				loadApplyRecord(uid,applyType);
			}
		});
		PromptDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	
	/**
	 * 通知服务器端删除申请记录
	 */
	private void DelApplyToServer(String uid, String tableid) {
		// Uses GET on ServerIn's URL with upper-case keys and no token, and both response
		// callbacks are empty.
		RequestParams params=new RequestParams();
		params.put("UID", uid);
		params.put("ID", tableid);
		ahc.get(ServerIn.URL_DelFriendApply, params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
			}
			@Override
			public void onFailure(Throwable error, String content) {
			}
		});
	}

	/**
	 * 删除医生申请记录
	 * @param uid
	 * @param tableID
	 */
	private void hideMyDoctorApplyRecord(final String uid,final String tableID) {
		// The network is checked first; the local hide and the reload happen only after the server
		// replies with code "11".
		if(!NetWorkUtils.isNetworkAvailable(this)){
			Toast.makeText(this, "网络异常,请检查网络!", Toast.LENGTH_SHORT).show();
		}else{
			RequestParams params=new RequestParams();
			params.put("uid", uid);
			params.put("id", tableID);
			params.put("token", MyApplication.getInstance().getToken());
			ahc.post(ServerInNew.getInstance().getUrl("HideMyDoctorApply"),params,new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						String result=response.getString("code");
						response.getString("msg");
						if(result.equals("11")){
							Toast.makeText(ApplyActivity.this, "删除成功!", Toast.LENGTH_SHORT).show();
							// The row is matched by user and table id only, without the apply time
							// used in showDeletePw.
							String sql="update ApplyRecord set Visiable=? where UserId=? and tableId=?";
							dbUtil.exec(sql, new String[]{"1",uid,tableID});
							applys.clear();
							loadApplyRecord(uid,applyType);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(Throwable error, String content) {
				}
			});
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng analytics session is paired: onResume here and onPause in the next method.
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
		// Queued messages are removed and the static reference is cleared, so nothing is delivered
		// to this screen after it is destroyed.
		if(mHandler!=null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler=null;
		}
	}
}
