/*
 * Shows a paged list of type "2" topics from the bbs/getBbsTitlePage endpoint and opens the
 * publish screen with publish type "2". The field page is the shared state. onRefresh and onResume
 * set it to 1, onLoadMore raises it, and getTopicThread sends it with each request. The reply
 * handler clears topics for page 1, appends rows otherwise, and steps page back when a later page
 * is empty or the request fails. initData and initView must both run before onResume, because the
 * request needs ahc and USER_ID and the reply needs topics and the adapter.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cf.adapter.WodeTopicAdapter;
import com.cf.entity.Topic;
import com.cf.utils.GlobalConst;
import com.cf.utils.XListView;
import com.cf.view.PublishActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utils.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List of type "2" topics, paged through XListView. Pull-down reloads page 1, pull-up asks for the
 * next page, and every resume reloads page 1.
 */
public class MoreTopicActivity2 extends Activity implements XListView.IXListViewListener{

	// 控件
	private XListView moreHotTopicLv;
	private ImageView moreHotTopicBackIv;
	private ImageView moreHotTopicPublishIv;
	// handler
	private Handler handler;
	// 数据
	private ArrayList<Topic> topics;
	// adapter
	private WodeTopicAdapter wodeTopicAdapter;
	// data
	private AsyncHttpClient ahc;
	/**
	 * Read from the "UID" preference. It is an empty string when nothing is stored, and it is
	 * still sent as uid.
	 */
	private String USER_ID;
	/**
	 * One-based index of the page last requested. The reply handler rolls it back so it tracks
	 * what has actually been loaded.
	 */
	private int page = 1;
	private int pageSize = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_topic);
		
		// Runs on the main thread. what 1 runs the query again, and what 2 shows the failure toast
		// that the reply handler requests for any code other than "11".
		handler = new Handler() {

			private ArrayList<Topic> topicsHandler;

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					getTopicThread();
					break;
				case 2:
					Toast.makeText(MoreTopicActivity2.this, "查询失败！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			
		};
		
		
		// Order matters: initData creates the HTTP client and reads the user id, and initView
		// creates the list and adapter. Both are used by the request that onResume starts.
		initData();
		initView();
		initListener();
	}

	// 设置监听
	private void initListener() {
		moreHotTopicBackIv.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				MoreTopicActivity2.this.finish();
			}
		});
		moreHotTopicPublishIv.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(MoreTopicActivity2.this, PublishActivity.class);
				MyApplication.getInstance().setPublishType("2");
				MoreTopicActivity2.this.startActivity(intent);
			}
		});
	}

	private void initView() {
		moreHotTopicLv = (XListView) this.findViewById(R.id.moreHotTopicLv);
		moreHotTopicBackIv = (ImageView) this.findViewById(R.id.moreHotTopicBackIv);
		moreHotTopicPublishIv = (ImageView) this.findViewById(R.id.moreHotTopicPublishIv);
		// 设置属性。。
		moreHotTopicLv.setXListViewListener(this);
		// Shows the pull-up footer, so XListView calls onLoadMore.
		moreHotTopicLv.setPullLoadEnable(true);
		// 设置adapter
		topics = new ArrayList<Topic>();
		// The adapter gets this same topics instance, so changing topics and then calling
		// notifyDataSetChanged updates the rows.
		wodeTopicAdapter = new WodeTopicAdapter(this, topics, 1);
		moreHotTopicLv.setAdapter(wodeTopicAdapter);
		
	}
	@Override
	protected void onResume() {

		
		// Runs on the first start and on every return from another screen, such as after
		// publishing. It starts again from page 1, whose reply replaces the rows in topics.
		page = 1;
		getTopicThread();
		super.onResume();
	}
	
	private void initData() {
		// 异步请求
		ahc = new AsyncHttpClient();
		// 获取share
		SharedPreferences sp = this.getSharedPreferences("familysave_phone", MODE_PRIVATE);
		sp.edit();
		USER_ID = sp.getString("UID", "");

	}

	// 获取话题
	private void getTopicThread() {
		// 提交
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		params.put("token", MyApplication.getInstance().getToken());
		params.put("type", "2");
		// Sent as the literal 10, which matches the pageSize field. page is sent as text, e.g.
		// "3".
		params.put("pageSize", 10);
		params.put("page", page + "");
		// 请求
		ahc.post(GlobalConst.Base2Url + "bbs/getBbsTitlePage", params, new JsonHttpResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject result) {
				
				try {
							Log.i("infotopic", result.toString());
							String code = result.getString("code");
							result.getString("msg");
							// "11" is the success code. Any other code posts message 2 to the
							// handler, which shows "查询失败！".
							if (code.equals("11")) {
								// The array arrives as a string value and is parsed again into a
								// JSONArray.
								String string = result.getString("bbsTitleDetails");
								
								JSONArray jsonArray= new JSONArray(string);
								if (page == 1) topics.clear();
								// On page 3, an empty reply sets page back to 2, so the next
								// pull-up asks for page 3 again instead of 4.
								if (jsonArray.length() == 0 && page > 1) page--;
								for (int i = 0; i < jsonArray.length(); i++) {
									
									JSONObject object2 = jsonArray.getJSONObject(i);
									
									Topic topic = new Topic();
									
									topic.setTopicContent(object2.getString("content"));
									topic.setTopicId(object2.getString("id"));
									topic.setTopicImages(object2.getString("images"));
									topic.setTopicPoster(object2.getString("userName"));
									topic.setTopicPostTime(object2.getString("postTime"));
									topic.setTopicZan(object2.getString("dcount"));
									topic.setTopicRcount(object2.getString("rcount"));
									topic.setTopicPosterImage(object2.getString("userImage"));
									// isDzUser "1" marks the topic as liked (Iszan true); any
									// other value leaves it false.
									if (object2.getString("isDzUser").equals("1")) {
										topic.setIszan(true);
									} else {
										topic.setIszan(false);
									}
									// Page 1 starts topics afresh, later pages are appended, and
									// the same list is handed back to the adapter.
									topics.add(topic);
								}
								wodeTopicAdapter.setList(topics);
								wodeTopicAdapter.notifyDataSetChanged();
							}else {
								handler.sendEmptyMessage(2);
							}
							
							
							// Reached on success and on a non-"11" code, so the header or footer
							// spinner closes either way.
							StopFresh();
							
							
						
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// Example: a pull-up moves page from 2 to 3 and the request fails, so page returns
				// to 2. A failed page 1 request keeps page at 1.
				if (page > 1) page--;
				StopFresh();
			}
		});

	}

	/**
	 * Ends both the refresh and load-more states, whichever one started the request, and sets the
	 * refresh label to "刚刚".
	 */
	private void StopFresh() {
		moreHotTopicLv.stopRefresh();
		moreHotTopicLv.stopLoadMore();
		moreHotTopicLv.setRefreshTime("刚刚");
	}

	/**
	 * Called by XListView on pull-up. page is raised before the request so the reply handler sees
	 * the page that was asked for.
	 */
	@Override
	public void onLoadMore() {
		// 加载更多
		page = page + 1;
		// 请求
		getTopicThread();
	}

	@Override
	public void onRefresh() {
		// Going back to page 1: its reply replaces the rows already in topics.
		page = 1;
		// 请求服务器
		getTopicThread();
	}
}
