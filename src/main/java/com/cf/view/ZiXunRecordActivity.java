/*
 * Shows a paged list of posts for the stored user and lets the user open, comment on, like and
 * publish them. onCreate sets up a reload handler, reads the user id and starts a timer that keeps
 * asking MyApplication for the latest token. onResume, pull-to-refresh and load-more all call
 * getZiXunRecordThread, which shares the page field with the response callbacks; that method POSTs
 * to bbs/getBbsTitlePage and fills the adapter. The inner adapter draws each row, sends likes to
 * bbs/addBbsDZ and, after a like succeeds, messages the activity's handler so the list reloads
 * from page 1.
 */
package com.cf.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.adapter.TopicDetailDvAdapter;
import com.cf.entity.ZiXun;
import com.cf.utils.GlobalConst;
import com.cf.utils.NetworkUtil;
import com.cf.utils.XListView;
import com.circleview.CircleImageView;
import com.calvivan.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiXunRecordActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	
	/**
	 * Rows on screen, shared by reference with the adapter through setList; replaced by a fresh
	 * list when page 1 arrives and appended to for later pages.
	 */
	List<ZiXun> list_zixun ;
	ZiXunAdapter ziXunAdapter;
	AsyncHttpClient httpclient = new AsyncHttpClient();
	private String USER_ID;
	/**
	 * 1-based page number sent with each request. onLoadMore raises it before the request and
	 * every failure path lowers it again, so it stays on the last page that returned rows.
	 */
	private int page = 1;
	private int pageSize  = 10;
	private ImageView btn_back;
	DBUtil dbutil;
	private Handler handler;
	XListView mListView;
	/**
	 * Gets its click listener inside getZiXunRecordThread, and only on the path that actually
	 * sends a request.
	 */
	private ImageView zixunRecordPublishIv;
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zixunrecord);
		MyApplication.getInstance().addActivity(this);
		// Message 1 reloads from the first page. The adapter sends 1 after a successful like. Message
		// 2, sent on like failure, falls to the default case and is ignored.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					page = 1;
					getZiXunRecordThread();
					break;
				default:
					break;
				}
			}
		};
		initData();
		init_view();
	}
	
/**
 * Used both for the list request and for the periodic token query.
 */
private AsyncHttpClient ahc;
/**
 * Cancelled in onDestroy together with any pending message 0.
 */
private Timer timer;
	
	/**
	 * The first task run is scheduled for the current time and later runs every 750000 ms (12.5
	 * minutes). An absent "UID" preference gives an empty user id.
	 */
	private void initData() {
		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("familysave_phone",0);
		sp.edit();
		USER_ID = sp.getString("UID", "");
		dbutil = new DBUtil(this);
		UniversalImageLoadTool.Init(this);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				Log.e("timer", "timer========");
				// run executes on the Timer's own thread, so it only posts message 0. The token
				// query then runs in timerHandler on the thread that created the activity.
				timerHandler.sendEmptyMessage(0);
			}
		}, new Date(),  750000);//间隔多长时间运行一次
	}
	/**
	 * Handles every message the same way, whatever its what value, by calling queryLastestToken
	 * with the shared client and preferences.
	 */
	private Handler timerHandler = new Handler(){
		public void handleMessage(Message msg) {
			MyApplication.getInstance().queryLastestToken(ZiXunRecordActivity.this, ahc, sp);
		};
	};
	
	@Override
	protected void onResume() {
		// Fetches again from page 1.
		page = 1;
		// onCreate does not fetch, so this call also makes the first load. Coming back from the
		// publish, comment or detail screens fetches again.
		getZiXunRecordThread();
		super.onResume();
	}
	
	/**
	 * 网络请求数据
	 */
	private void getZiXunRecordThread() {
		// With no network, nothing is sent and the refresh indicator is stopped.
		if(!NetworkUtil.isNetworkAvailable(ZiXunRecordActivity.this)){
			// Undoes the onLoadMore increment so the next pull asks for the same page again. For
			// example, a failed request for page 3 leaves page at 2.
			if(page > 1) page--;
			StopFresh();
			
		}else {
			// An empty token stops the fetch: the login screen is started and MyApplication's exit
			// is called instead of posting.
			if(MyApplication.getInstance().getToken().equals("")){
				Intent intent=new Intent();
				intent.setClass(ZiXunRecordActivity.this, CFLoginActivity.class);
				startActivity(intent);
				MyApplication.getInstance().exit();
			}else{
			RequestParams params = new RequestParams();
			params.put("uid", USER_ID);
			params.put("token", MyApplication.getInstance().getToken());
			params.put("type", "1");
			params.put("page", page+"");
			String Url =  GlobalConst.Base2Url + "bbs/getBbsTitlePage";
			// The callbacks read the page field when the response arrives, not the value that was
			// sent, and that value decides whether rows are replaced or appended.
			ahc.post(Url, params, new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(JSONObject response) {
					try {
						String code = response.getString("code");
						// Only code "11" updates the list. Any other code leaves the rows as they
						// are, lowers a page number raised by onLoadMore again and still stops the
						// refresh indicator.
						if("11".equals(code)){
							JSONArray json_list = response.getJSONArray("bbsTitleDetails");
							// An empty or missing array shows "没有了" and keeps the current rows. A
							// page number already raised by onLoadMore is lowered again.
							if(json_list != null && json_list.length() > 0){
								// Page 1 starts a new list, so a refresh drops the old rows. Later
								// pages append to the current list.
								if(page == 1){
									list_zixun = new ArrayList<ZiXun>();
								}
								for(int i = 0; i < json_list.length(); i++){
									JSONObject obj = (JSONObject) json_list.get(i);
									// get throws JSONException on a missing key, which lands in
									// the catch below. The JSON null value turns into the text
									// "null" through toString.
									String id = obj.get("id").toString();
									String uid = obj.get("uid").toString();
									String postTime =  obj.get("postTime").toString();
									
									String content = obj.get("content").toString();
									//图片为空处理
									String images = obj.get("images").toString();
									String rcount = obj.get("rcount").toString();
									String dcount = obj.get("dcount").toString();
									String userName = obj.get("userName").toString();
									String userImage = obj.get("userImage").toString();
									String isDzUser = obj.get("isDzUser").toString();
									
									ZiXun zx = new ZiXun();
									zx.setTable_id(id);
									zx.setUid(uid);
									zx.setUserName(userName);
									zx.setContent(content);
									zx.setTime(postTime);
									// images holds comma-separated URLs, so "a.jpg,b.jpg" becomes
									// a two-item list. An empty string or the text "null" leaves
									// the post's image list unset.
									if(images!=null&&!"null".equals(images)&&images.length()>0){
										zx.setListImage(Arrays.asList(images.split(",")));
									}
									zx.setZancount(dcount);
									zx.setPingluncount(rcount);
									zx.setImageUrl(userImage);
									// "1" marks the post as already liked by this user. Any other
									// value counts as not liked.
									if(isDzUser.equals("1")){
										zx.setIszan(true);
									}else{
										zx.setIszan(false);
									}
									list_zixun.add(zx);
								}
								// setList is needed because page 1 created a new list object that
								// the adapter doesn't hold yet.
								ziXunAdapter.setList(list_zixun);
								ziXunAdapter.notifyDataSetChanged();
							}
							else{
								if(page > 1) page--;
								Toast.makeText(ZiXunRecordActivity.this, "没有了", Toast.LENGTH_SHORT).show();
							}
						}
						else if(page > 1){
							page--;
						}
						// Reached only when parsing succeeds. An exception while reading a field
						// skips it, and the catch stops the pull indicator instead.
						StopFresh();
							
					} catch (Exception e) {
						e.printStackTrace();
						// Also handles a failed cast or a missing field in any element. Rows added
						// from earlier elements of this response stay in the list but are not
						// shown until the next notify.
						if(page > 1) page--;
						StopFresh();
					}
					
				}
				
				@Override
				public void onFailure(Throwable error, String content) {
					if(page > 1) page--;
					StopFresh();
				}
			});
		
			//发布咨询..
			zixunRecordPublishIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ZiXunRecordActivity.this, PublishActivity.class);
					// The publish type "1" is set in MyApplication before the screen opens, the
					// same value as the type parameter in the list request.
					MyApplication.getInstance().setPublishType("1");
					startActivity(intent);
				}
			});
		}
		}
	}
	
	/**
	 * Starts the adapter on an empty list and hands it the activity's handler, which lets a
	 * successful like trigger a reload.
	 */
	private void init_view() {
		TextView view = (TextView) findViewById(R.id.TextView_title);
		btn_back = (ImageView)findViewById(R.id.ImageView_back);
		zixunRecordPublishIv = (ImageView) findViewById(R.id.zixunRecordPublishIv);
		btn_back.setOnClickListener(this);
	    mListView = (XListView)findViewById(R.id.xListView);
	    mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);// 允许上拉加载
		list_zixun = new ArrayList<ZiXun>();
		ziXunAdapter= new ZiXunAdapter(ZiXunRecordActivity.this, handler);
		ziXunAdapter.setList(list_zixun);
		mListView.setAdapter(ziXunAdapter);
	}

	@Override
	public void onClick(View arg0) {
		int view_id = arg0.getId();
		switch (view_id) {
		case R.id.ImageView_back:
			this.finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops further timer runs and removes a message 0 that is already queued, so no token
		// query is posted after destroy.
		timer.cancel();
		timerHandler.removeMessages(0);
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		super.finish();
	
	}
	
	@SuppressLint("NewApi")
	public void setListViewHeightBasedOnChildren(GridView listView, int numcolumns) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) { 
			return;
		} 

		//计算所有子项的高度之和,ListView的高度应该是这些子项的高度之和再加上分隔线的总高度
		int col = numcolumns;
		int totalHeight = 0; 
		for (int i = 0; i < listAdapter.getCount(); i+=col) { 
			View listItem = listAdapter.getView(i, null, listView); 		//计算子项View 的宽高
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight()+40;
		} 
		Log.e("totalHeight", "totalHeight:"+totalHeight);
		//Listview最终的高度
		ViewGroup.LayoutParams params = listView.getLayoutParams(); 
		params.height = totalHeight;
		params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		listView.setLayoutParams(params); 
	}

	@Override
	public void onRefresh() {
		page = 1;
		getZiXunRecordThread();
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before the request and is lowered again if it fails or returns nothing.
		page++;
		getZiXunRecordThread();
	}
	/**
	 * Called on every path that ends a list request, success or not, so neither the pull-down nor
	 * the load-more indicator stays spinning.
	 */
	private void StopFresh() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	
	/**
	 * Draws the rows of the list handed in by setList and handles the comment, like, image and
	 * detail taps for each row.
	 */
	public class ZiXunAdapter extends BaseAdapter{
		
		private List<ZiXun> list = new ArrayList<ZiXun>();
		private Context context;
		LayoutInflater inflater;
		private String USER_ID; 
		DBUtil dbutil;
		/**
		 * Position-to-liked flag, written by getView and again after a like succeeds.
		 */
		private Map<Integer, Boolean> isChecked;
		private Handler handler;
		AsyncHttpClient httpclient = new AsyncHttpClient();
		public ZiXunAdapter(Context context, Handler handler){
			this.context = context;
			this.handler = handler;
			inflater = LayoutInflater.from(this.context);
			init();
			UniversalImageLoadTool.Init(this.context);
			dbutil = new DBUtil(this.context);
		}
		public List<ZiXun> getList() {
			return list;
		}
        public void setList(List<ZiXun> list) {
			this.list = list;
		}
        
        /**
         * Runs in the constructor while list is still the empty default, so the map starts empty
         * and getView fills it.
         */
        private void init() {
			isChecked = new HashMap<Integer, Boolean>();
			for (int i = 0; i < list.size(); i++) {
				isChecked.put(i, false);
			}
		}
        
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return list.get(position).getId();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			ZiXun_Holder ziXun_Holder;
			if (convertView == null) {
				ziXun_Holder = new ZiXun_Holder();
				convertView = inflater.inflate(R.layout.adapter_zixun, null);
				CircleImageView circleImageView_userimg = (CircleImageView)convertView.findViewById(R.id.CircleImageView_userimg);
				TextView textView_username = (TextView) convertView.findViewById(R.id.TextView_username);
				TextView textView_subtime = (TextView) convertView.findViewById(R.id.TextView_subtime);
				TextView textView_content = (TextView) convertView.findViewById(R.id.TextView_content);
				RelativeLayout relativeLayout_image = (RelativeLayout)convertView.findViewById(R.id.RelativeLayout_image);
				GridView gridView_ListPictrue = (GridView)convertView.findViewById(R.id.GridView_ListPictrue);
				TextView TextView_count =(TextView) convertView.findViewById(R.id.TextView_count);
				TextView TextView_zan = (TextView) convertView.findViewById(R.id.TextView_zan);
				RelativeLayout zixunRecordTotalRl = (RelativeLayout) convertView.findViewById(R.id.zixunRecordTotalRl);
				ziXun_Holder.view = convertView;
				
				ziXun_Holder.circleImageView_userimg = circleImageView_userimg;
				ziXun_Holder.textView_username= textView_username;
				ziXun_Holder.textView_subtime= textView_subtime;
				ziXun_Holder.textView_content= textView_content;
				ziXun_Holder.relativeLayout_image = relativeLayout_image;
				ziXun_Holder.gridView_ListPictrue = gridView_ListPictrue;
				ziXun_Holder.TextView_count= TextView_count;
				ziXun_Holder.TextView_zan = TextView_zan;
				ziXun_Holder.zixunRecordTotalRl = zixunRecordTotalRl;
				
				convertView.setTag(ziXun_Holder);
			}else{
				ziXun_Holder = (ZiXun_Holder) convertView.getTag();
			}
			// Created anew on each bind because a recycled view can move to a different position.
			// The cast to Serializable fails at click time if ZiXun does not implement it.
			ziXun_Holder.zixunRecordTotalRl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ZiXunRecordInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ZiXun", (Serializable) list.get(position));
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
	        ZiXun ziXun = list.get(position);
	        ziXun_Holder.textView_username.setText(ziXun.getUserName());
	        ziXun_Holder.textView_content.setText(ziXun.getContent());
	        String subtime = ziXun.getTime();
	        String nowtime = DateTimeUtil.PartDate(new Date());
	        // Compares the post time with the current time from DateTimeUtil.PartDate. If the
	        // first 10 characters match, characters 11–15 are shown. If only the first 4 match,
	        // characters 5–9 are shown. Otherwise the first 10 are shown. The same-day branch
	        // needs a post time of at least 16 characters, or substring throws.
	        if(subtime.substring(0, 10).equals(nowtime.substring(0, 10))){
	        	subtime = subtime.substring(11,16);
	        }else if(subtime.substring(0, 4).equals(nowtime.substring(0, 4))){
	        	subtime = subtime.substring(5, 10);
	        }else{
	        	subtime = subtime.substring(0, 10);
	        }
	        ziXun_Holder.textView_subtime.setText(subtime);
	        ziXun_Holder.TextView_count.setText(ziXun.getPingluncount());
	        ziXun_Holder.TextView_zan.setText(ziXun.getZancount());
	        
	        // The click handlers read the row's item from the tag instead of capturing it, so they
	        // follow the item currently bound to a reused view.
	        ziXun_Holder.TextView_zan.setTag(ziXun);
	        ziXun_Holder.TextView_count.setTag(ziXun);
	        if(ziXun.isIszan()){
	        	isChecked.put(position, true);
				Resources res = context.getResources();
				Drawable drawableLeft = res.getDrawable(R.drawable.zan_after);
				// setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
				// to its minimum size first, or the icon would not appear.
				drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),drawableLeft.getMinimumHeight());
				ziXun_Holder.TextView_zan.setCompoundDrawables(drawableLeft, null, null, null);
	        }
	        else{
	        	isChecked.put(position, false);
				Resources res = context.getResources();
				Drawable drawableLeft = res.getDrawable(R.drawable.zan);
				drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),drawableLeft.getMinimumHeight());
				ziXun_Holder.TextView_zan.setCompoundDrawables(drawableLeft, null, null, null);
	        }
	        ziXun_Holder.TextView_count.setOnClickListener(new View.OnClickListener() {
	        	
	        	public void onClick(View v) {
	        		ZiXun ziXun = (ZiXun)v.getTag();
	        		Intent intent = new Intent();
	        		intent.setClass(context, PingLunInputActivity.class);
	        		intent.putExtra("type", "1");
	        		intent.putExtra("titleid", ziXun.getTable_id());
	        		context.startActivity(intent);
	        	}
	        });
	        ziXun_Holder.TextView_zan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
		        	ZiXun ziXun = (ZiXun)v.getTag();
		        	// A like request is sent only when the item is not yet liked. The item's flag
		        	// is not changed here; the reload after a successful like brings the new
		        	// state.
		        	if(!ziXun.isIszan()){
		        		DianZanToServer(ziXun, (TextView)v, position);
		        	}else{
		        		Toast.makeText(context, "已赞", Toast.LENGTH_SHORT).show();
		        	}
				}
			});
	        // Hidden first so a recycled row from a post with images does not show that post's
	        // grid.
	        ziXun_Holder.gridView_ListPictrue.setVisibility(View.GONE);
	        if(ziXun.getListImage().size()>0){
	        	ziXun_Holder.gridView_ListPictrue.setTag(ziXun.getListImage());
	            //添加点击事件
	        	ziXun_Holder.gridView_ListPictrue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// The image list comes from the grid's tag. This position is the index of
						// the tapped image, not the row.
						List<String> temp = (List<String>)parent.getTag();
						String [] listimage = temp.toArray(new String[temp.size()]);
						Intent intent = new Intent();
						intent.setClass(context, ListImageActivity.class);
				        intent.putExtra("listimage", listimage);
				        intent.putExtra("index", position);
				        context.startActivity(intent);
					}});
	        	int numcolumns = 3;
	        	ziXun_Holder.gridView_ListPictrue.setNumColumns(numcolumns);
	        	ziXun_Holder.gridView_ListPictrue.setVisibility(View.VISIBLE);
	        	TopicDetailDvAdapter pingLunImagesAdapter = new TopicDetailDvAdapter(context);
	        	pingLunImagesAdapter.setList(ziXun.getListImage());
	        	ziXun_Holder.gridView_ListPictrue.setAdapter(pingLunImagesAdapter);
	        	// Called after setAdapter because the height is measured from the grid's adapter.
	        	setListViewHeightBasedOnChildren(ziXun_Holder.gridView_ListPictrue,numcolumns);
	        }
	        String url = ziXun.getImageUrl();
	        UniversalImageLoadTool.disPlay(url, new RotateImageViewAware(ziXun_Holder.circleImageView_userimg,
	        		url),R.drawable.default_image);
	        	
			return convertView;
		}
		@SuppressLint("NewApi")
		public void setListViewHeightBasedOnChildren(GridView listView, int numcolumns) {
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) { 
				return;
			} 

			//计算所有子项的高度之和,ListView的高度应该是这些子项的高度之和再加上分隔线的总高度
			int col = numcolumns;
			int totalHeight = 0; 
			for (int i = 0; i < listAdapter.getCount(); i+=col) { 
				View listItem = listAdapter.getView(i, null, listView); 		//计算子项View 的宽高
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight()+40;
			} 
			Log.e("totalHeight", "totalHeight:"+totalHeight);
			//Listview最终的高度
			ViewGroup.LayoutParams params = listView.getLayoutParams(); 
			params.height = totalHeight;
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			listView.setLayoutParams(params); 
		}
		/**
		 * 向服务器传送数据
		 */
		private void DianZanToServer(ZiXun obj, final TextView textView_zan, final int position) {
			SharedPreferences sp = context.getSharedPreferences("familysave_phone",0);sp.edit();
			// Read again on each like into the adapter's own USER_ID field.
			USER_ID = sp.getString("UID", "");
			RequestParams params = new RequestParams();
			params.put("uid", USER_ID);
			params.put("dzTime", DateTimeUtil.PartDate(new Date()));
			params.put("token", MyApplication.getInstance().getToken());
			params.put("titleId", obj.getTable_id());
			String url = GlobalConst.Base2Url + "bbs/addBbsDZ";
			httpclient.post(url,params,new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						Log.e("JSONObject", response.toString());
						String code = response.getString("code");
						// The value is discarded, but a missing "msg" key throws and ends in the
						// message-2 path, even when the code is "11".
						response.getString("msg");
						if("11".equals(code)){
							handler.sendEmptyMessage(1);
							Resources res = context.getResources();
							Drawable drawableLeft = res.getDrawable(R.drawable.zan_after);
							drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),drawableLeft.getMinimumHeight());
							textView_zan.setCompoundDrawables(drawableLeft, null, null, null);
			        		isChecked.put(position, true);
							Toast.makeText(context, "点赞成功", Toast.LENGTH_SHORT).show();
						}
						else{
							handler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						handler.sendEmptyMessage(2);
					}
				}
				public void onFailure(Throwable error, String content) {
					handler.sendEmptyMessage(2);
				};
			});
		}
		/**
		 * Views of one inflated row, found once and kept in the row's tag.
		 */
		public class ZiXun_Holder {
			View view;
			CircleImageView circleImageView_userimg;
			TextView textView_username;
			TextView textView_subtime;
			TextView textView_content;
			RelativeLayout relativeLayout_image;
			GridView gridView_ListPictrue;
			TextView TextView_count;
			TextView TextView_zan;
			RelativeLayout zixunRecordTotalRl;
			 
		}
	}
}
