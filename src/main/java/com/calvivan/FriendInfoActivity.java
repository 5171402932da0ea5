/*
 * Shows one friend passed in the "friend" extra, fetches the permission string that friend grants
 * the signed-in user, and uses it to decide which record screens open. onCreate reads the friend;
 * init_data builds the HTTP client, database helper and preferences and takes fromid from "UID";
 * init_view binds the views and sets toid from the friend id. getFriendOpenRight then posts the
 * request, and a pull-down calls it again. A successful reply stores the string in friendAuthor,
 * which onClick checks, and writes it to the local FriendRelation row when it differs.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.Friend;
import com.circleview.PullToRefreshLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.telvimex.CheckImageLoaderConfiguration;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import java.util.Date;

import org.json.JSONObject;

public class FriendInfoActivity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener {
	private ImageView btn_back;
	private ImageView fdImage;
	private TextView fdName;
	private TextView fdSex;
	private LinearLayout layout_sendMess;
	private LinearLayout layout_healthRecord;
	private LinearLayout layout_sportRecord;
	private LinearLayout layout_illnessRecord;
	private ImageView btn_setting;// 权限设置按钮

	private AsyncHttpClient ahc;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private Friend fd;
	private String fname;
	private PullToRefreshLayout refresh_layout;
	private String fromid;
	private String toid;
	/**
	 * Starts empty, so every gated button shows its toast until a reply with code "11" arrives.
	 */
	private String friendAuthor = "";
	private DBUtil dbUtil;
	private Handler timeoutHandler = new Handler();
	/**
	 * The timeout currently pending, kept so the next request can cancel it before posting its
	 * own.
	 */
	private Runnable timeoutTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_friendinfo);
		MyApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// The same "friend" key is used again when the friend is passed on to ChatActivity.
		fd = (Friend) extras.getSerializable("friend");
		init_data();
		init_view();
		// fromid is set in init_data and toid in init_view, so this call has to follow both.
		getFriendOpenRight(fromid,toid); //获得这个好友打开的权限值
	}
	
	private void init_data() {
		ahc = new AsyncHttpClient();
		dbUtil = new DBUtil(this);
		sp = this.getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		editor = sp.edit();
		fname = fd.getFriendName();
		// Falls back to an empty string when no user id has been stored.
		fromid = sp.getString("UID","");
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(this);
	}

	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.friendInfoActivity_back);
		btn_back.setOnClickListener(this);
		btn_setting = (ImageView) findViewById(R.id.friendInfoActivity_setting);
		btn_setting.setOnClickListener(this);
		fdImage = (ImageView) findViewById(R.id.friendInfoActivity_friendImage);
		fdName = (TextView) findViewById(R.id.friendInfoActivity_friendName_value);
		fdSex = (TextView) findViewById(R.id.friendInfoActivity_friendSex_value);
		if (fd != null) {
			fdName.setText(fd.getFriendName());
			fdSex.setText(fd.getFriendSex());
			// A local image is loaded only when the path is non-empty; the path gets a "file:/"
			// prefix, and R.drawable.default_image is passed to the loader with it.
			if(!fd.getFriendLocalImage().equals("")){
				UniversalImageLoadTool.disPlay(
						"file:/" +fd.getFriendLocalImage(),
						new RotateImageViewAware(
								fdImage, "file:/" +fd.getFriendLocalImage()),
						R.drawable.default_image, null);
			}
			// Appending "" turns the numeric id into the string used as fid in requests, intents
			// and SQL.
			toid = fd.getFriendID()+"";
		}
		layout_sendMess = (LinearLayout) findViewById(R.id.friendInfoActivity_btn_sendMessage);
		layout_sendMess.setOnClickListener(this);
		layout_healthRecord = (LinearLayout) findViewById(R.id.friendInfoActivity_btn_healthRecord);
		layout_healthRecord.setOnClickListener(this);
		layout_sportRecord = (LinearLayout) findViewById(R.id.friendInfoActivity_btn_sportRecord);
		layout_sportRecord.setOnClickListener(this);
		layout_illnessRecord = (LinearLayout) findViewById(R.id.friendInfoActivity_btn_illnessRecord);
		layout_illnessRecord.setOnClickListener(this);

		refresh_layout = (PullToRefreshLayout) findViewById(R.id.friendInfoActivity_refresh);
		refresh_layout.setOnRefreshListener(this);
	}
	@Override
	public void onResume() {
		// Each return to this screen writes "view" = "healthadvisor", and commit writes it
		// synchronously.
		editor.putString("view", "healthadvisor");
		editor.commit();
		super.onResume();
	}
	
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.friendInfoActivity_back:
			finish();
			break;
		case R.id.friendInfoActivity_setting://权限设置
			Intent intent_openRight = new Intent(FriendInfoActivity.this,OpenRightActivity.class);
			intent_openRight.putExtra("fid",toid);
			intent_openRight.putExtra("className", getClass().getName());
			startActivity(intent_openRight);
			break;

		case R.id.friendInfoActivity_btn_sendMessage:
			Intent intent_ToChat = new Intent(FriendInfoActivity.this,
					ChatActivity.class);
			Bundle mybundle = new Bundle();
			mybundle.putSerializable("friend", fd);
			intent_ToChat.putExtras(mybundle);
			// Unread counters for this friend are reset before the chat screen starts.
			updateMessCount(fromid, toid);
			startActivity(intent_ToChat);
			break;
		case R.id.friendInfoActivity_btn_healthRecord:
			// Each button checks for its own code with contains: "01" for health, "02" for sport,
			// "03" for illness, so a string such as "0102" opens the first two screens and gives
			// the illness button its toast.
			if(friendAuthor.contains("01")){
				Intent intent2 = new Intent(FriendInfoActivity.this,
						HealthTestActivity.class);
				intent2.putExtra("uid", toid);
				intent2.putExtra("name", fname);
				startActivity(intent2);
				}else{
				Toast.makeText(FriendInfoActivity.this, "请通知对方给你开通查看'健康档案'的权限!", Toast.LENGTH_LONG).show();
				}
			break;
		case R.id.friendInfoActivity_btn_sportRecord:
			if(friendAuthor.contains("02")){
			Intent intent3 = new Intent(FriendInfoActivity.this,
					SportRecordActivity.class);
			intent3.putExtra("uid", toid);
			intent3.putExtra("fname", fname);
			startActivity(intent3);
			}else{
			Toast.makeText(FriendInfoActivity.this, "请通知对方给你开通查看'运动档案'的权限!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.friendInfoActivity_btn_illnessRecord:
			if(friendAuthor.contains("03")){
				Intent intent4 = new Intent(FriendInfoActivity.this,
						DiseasePhotoActivity.class);
				intent4.putExtra("uid", toid);
				intent4.putExtra("fname", fname);
				startActivity(intent4);
			}else{
				Toast.makeText(FriendInfoActivity.this, "请通知对方给你开通'查看病例'的权限!", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Resets unread counts between uid and fid in the two local message tables; the string values
	 * are bound in placeholder order.
	 */
	private void updateMessCount(String uid,String fid){
		String sql0 = "update ChatRecord set Messcount = ? where (UserId =? and FromId=? and ToId=?) or (UserId =? and FromId=? and ToId=?)";
		// Bind order: Messcount 0, then UserId uid, FromId uid, ToId fid for messages sent, then
		// UserId uid, FromId fid, ToId uid for messages received.
		dbUtil.exec(sql0, new String[]{"0",uid,uid,fid,uid,fid,uid});//清除聊天记录中的新消息数
		String sql = "update MessageReocrd set messCount =?,messStatus=?,submitTime=? where UserId=? and FriendId=?";
		// Count and status are set to "0", and submitTime is set to the current time as formatted
		// by DateTimeUtil.PartDate.
		dbUtil.exec(sql,new String[] { "0", "0", DateTimeUtil.PartDate(new Date()), uid,fid});//清除对应好友的新消息数
	}
	
	
	//=============获取这个好友给我开放的权限===============
	private void getFriendOpenRight(final String uid,final String fid){
		 // When offline, no request and no timeout are posted; the refresh is failed only if the
		 // layout is on screen.
		 if (!NetWorkUtils.isNetworkAvailable(this)) {
             if (refresh_layout.isShown()) {
                 refresh_layout.refreshFinish(PullToRefreshLayout.FAIL);
             }
             Toast.makeText(this, "网络异常,请检查网络!", 0).show();

         } else {
             // Posted on every online request, replacing any earlier one: after 15000 ms the
             // refresh is marked failed if the activity still exists and the layout is shown,
             // unless a successful reply to this request has arrived.
             if (timeoutTask != null) {
                 timeoutHandler.removeCallbacks(timeoutTask);
             }
             final Runnable task = new Runnable() {
                 @Override
                 public void run() {
                     // The delayed task can run after the activity is closed, so it checks
                     // isDestroyed before touching views.
                     if (!isDestroyed()) {
                         if (refresh_layout.isShown()) {
                             refresh_layout.refreshFinish(PullToRefreshLayout.FAIL);
                         }
                     }

                 }
             };
             timeoutTask = task;
             timeoutHandler.postDelayed(task, 15000);
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("fid", fid);
		params.put("token", MyApplication.getInstance().getToken());
		Log.e("uid",uid+"~~"+fid);
		ahc.post(ServerInNew.getInstance().getUrl("GetByUerInfoId"), params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
                            String result = response.getString("code");
                            response.getString("msg");
                            // Only code "11" reads friendAuthor; with any other code the stored
                            // string stays as it was, yet the timeout is still cancelled and the
                            // refresh is marked succeeded below.
                            if ("11".equals(result)) {
								JSONObject object = response.getJSONObject("friendAuthor");
								String author = object.getString("author");//得到这个好友设置的权限
								friendAuthor = author;
								Log.e("author",author+"--00");
								//更新本地好友关注表中这个权限
								String sql = "select * from FriendRelation where UserId =? and FriendId=? and Remark=?";
								// Only a FriendRelation row with Remark "1" is looked at; column 4
								// of its first match is taken as the stored right.
								Cursor cs = dbUtil.Query(sql, new String[]{uid,fid,"1"});
								if(cs!=null &&cs.getCount() !=0){
									cs.moveToNext();
									String right = cs.getString(4);//取出当前的权限值
									
									// The row is rewritten only when the values differ; when no
									// row matches, nothing is inserted.
									if(!author.equals(right)){//判断当前的权限值和查询到的权限值是否一致,不一致则更新本地数据库
										String sql_update = "update FriendRelation set Right=? where UserId =? and FriendId=? and Remark=?";
										dbUtil.exec(sql_update, new String[]{author,uid,fid,"1"});//更新好友的权限
									}
								}
								if(cs!=null)cs.close();//关闭游标
                            }
                            // This removes the task posted by this request, so a newer request's
                            // timeout stays pending.
                            timeoutHandler.removeCallbacks(task);
                            refresh_layout.refreshFinish(PullToRefreshLayout.SUCCEED);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						Log.e("error", "" + error.getMessage() + "===" + content);
                        Toast.makeText(FriendInfoActivity.this, "网络异常...", 0).show();

                    }
				});
         }

	}

	//下拉刷新
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		getFriendOpenRight(fromid, toid);
	}
	//上拉加载
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// There is nothing to page in, so each load-more ends at once as succeeded.
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}

}
