/*
 * Shows a paged list of forum topics fetched from the server and lets the user like them, comment
 * on them, open them, view their images or start a new post. The activity keeps the page number
 * and topic list, and each fetch, whether from resume, pull-to-refresh, load-more or a like, goes
 * through gettopicRecordThread and replaces or extends the list held by the inner adapter. The
 * adapter builds each row, and after a successful like it sends message 1 back through the
 * activity's handler to force a reload from page one. A timer posts to a main-thread handler every
 * 750 seconds so the application can refresh its token while the screen exists.
 */
package com.calvivan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.cf.entity.Topic;
import com.cf.utils.GlobalConst;
import com.cf.utils.NetworkUtil;
import com.cf.utils.XListView;
import com.cf.view.CFLoginActivity;
import com.cf.view.ListImageActivity;
import com.cf.view.PingLunInputActivity;
import com.cf.view.PublishActivity;
import com.circleview.CircleImageView;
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

/**
 * Acts as the click listener for the back button and as the pull-to-refresh and load-more listener
 * of the XListView.
 */
public class MoreTopicActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener{

	private ImageView btn_back;
	AsyncHttpClient httpclient = new AsyncHttpClient();
	DBUtil dbutil;
	topicAdapter adapter;
	private SharedPreferences sp;
	private String USER_ID;
	/**
	 * Client used both for topic fetches and for the periodic token query.
	 */
	private AsyncHttpClient ahc;
	XListView mListView;
	/**
	 * Topics shown so far; page one replaces it with a new list, later pages append to it.
	 */
	List<Topic> list_topic ;
	/**
	 * One-based page sent to the server; it is moved forward before a load-more fetch and moved
	 * back when that fetch fails or returns nothing.
	 */
	private int page=1;
	private int pageSize=10;
	private Timer timer;
	private ImageView topicRecordPublishIv;
	/**
	 * Created on the main thread, so token queries posted from the timer thread run on the main
	 * thread.
	 */
	private Handler timerHandler=new Handler(){
		public void handleMessage(Message msg) {
			MyApplication.getInstance().queryLastestToken(MoreTopicActivity.this, ahc, sp);
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_topic);
		MyApplication.getInstance().addActivity(this);
		// Message 1 comes from the adapter after a like succeeds and reloads from the first page. Any
		// other code, such as the 2 the adapter sends on failure, matches no case and is ignored.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					page=1;
					gettopicRecordThread();
					break;

				}
			}
		};
		// initData must run before init_view, and the handler above must exist before it, because
		// init_view builds the adapter with that handler.
		initData();
		 init_view();
	}
	
	/**
	 * Loads the user id from shared preferences, sets up the image loader and starts the
	 * token-refresh timer.
	 */
	private void initData(){
		ahc = new AsyncHttpClient();
		sp = getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		sp.edit();
		USER_ID = sp.getString("UID", "");
		dbutil = new DBUtil(this);
		UniversalImageLoadTool.Init(this);
		//每隔750秒更新票据
		timer=new Timer();
		// Starting at the current time makes the first token query happen right away, then every
		// 750000 ms.
		timer.schedule(new TimerTask() {
		    public void run() {
		    	  Log.e("timer", "timer========");
		    	// Only a message is sent here, because the timer runs on its own thread.
		    	timerHandler.sendEmptyMessage(0);
		    }
		}, new Date(), 750000);
	}
	@Override
	protected void onResume() {
		// Reloads from the first page on every return to the screen.
		page=1;
		gettopicRecordThread();
		super.onResume();
	}
	private Handler handler;

	/**
	 * Requests one page of type-2 topics for the current page value and loads the result into the
	 * adapter.
	 */
	private void gettopicRecordThread() {

		// Without a network the request is skipped and the list's refresh or load-more spinner is
		// not stopped here.
		if (!NetworkUtil.isNetworkAvailable(this))
			return;
		// An empty token sends the user to the login screen and exits the application instead of
		// fetching.
		if(MyApplication.getInstance().getToken().equals("")){
			Intent intent=new Intent();
			intent.setClass(MoreTopicActivity.this, CFLoginActivity.class);
			startActivity(intent);
			MyApplication.getInstance().exit();
			return;
		}
		RequestParams params = new RequestParams();

		params.put("uid", USER_ID);
		params.put("token",  MyApplication.getInstance().getToken());
		params.put("type", "2");
		params.put("page", page + "");
		// The callbacks run after the request completes, so page may have changed since the
		// request was sent.
		ahc.post(GlobalConst.Base2Url + "bbs/getBbsTitlePage", params,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(JSONObject response) {								
						try {
							String code=response.getString("code");
							
							// Only code 11 counts as success; any other code leaves the list as it
							// is.
							if("11".equals(code)){
								JSONArray json_list = response
										.getJSONArray("bbsTitleDetails");
								if (json_list != null && json_list.length() > 0) {
									// A first-page result starts a fresh list so a refresh does
									// not duplicate earlier rows.
									if (page == 1) {
										list_topic= new ArrayList<Topic>();
									}
									int len = json_list.length();
									for (int i = 0; i < len; i++) {
										JSONObject obj = (JSONObject) json_list
												.get(i);
										String id = obj.get("id").toString();
										// The uid is read but not kept.
										obj.get("uid").toString();
										String postTime = obj.get("postTime")
												.toString();
										String content = obj.get("content")
												.toString();
										String images = obj.get("images")
												.toString();
										String rcount = obj.get("rcount")
												.toString();
										String dcount = obj.get("dcount")
												.toString();
										String userName = obj.get("userName")
												.toString();
										String userImage = obj.get("userImage")
												.toString();
										String isDzUser = obj.get("isDzUser")
												.toString();
										Topic zx = new Topic();
										zx.setTopicId(id);
										zx.setTopicPoster(userName);
										zx.setTopicContent(content);
										zx.setTopicPostTime(postTime);
										zx.setTopicImages(images);
										// JSON null becomes the text "null" through toString, so
										// that case is skipped; for example "a.jpg,b.jpg" becomes
										// a list of two paths.
										if(images!=null&&!"null".equals(images)&&images.length()>0){
											zx.setListImage(Arrays.asList(images.split(",")));
										}
										zx.setTopicZan(dcount);
										zx.setTopicRcount(rcount);
										zx.setTopicPosterImage(userImage);
										// The server's isDzUser value of 1 marks a topic the
										// current user has already liked.
										if (isDzUser.equals("1")) {
											zx.setIszan(true);
										} else {
											zx.setIszan(false);
										}
										list_topic.add(zx);
									}
									// The adapter is given the same list object, so later appends
									// only need another notify.
									adapter.setList(list_topic);
									adapter.notifyDataSetChanged();
								} else {
									// An empty page undoes the load-more increment so the next
									// load-more asks for the same page again; for example page 3
									// with no rows goes back to 2.
									if (page > 1) page--;
									Toast.makeText(MoreTopicActivity.this, "没有了",
											Toast.LENGTH_SHORT).show();
								}
							}
							StopFresh();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {

						// On a failed request the page step is undone the same way, and the
						// spinners are stopped.
						if (page > 1) page--;
						StopFresh();
					}

				});
		// Sets the publish button's listener on each fetch, replacing the earlier one; the publish
		// type 2 is stored in the application before the publish screen starts.
		topicRecordPublishIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(	MoreTopicActivity.this, PublishActivity.class	);
				MyApplication.getInstance().setPublishType("2");
				startActivity(intent);
			}
		});
	}
	/**
	 * Binds the back and publish buttons and the list, and attaches an empty topic list to a new
	 * adapter.
	 */
	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.moreHotTopicBackIv);
		topicRecordPublishIv=(ImageView) findViewById(R.id.moreHotTopicPublishIv);
		btn_back.setOnClickListener(this);		
		mListView=(XListView) findViewById(R.id.moreHotTopicLv);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);
		list_topic = new ArrayList<Topic>();
		adapter = new topicAdapter(this, handler);
		adapter.setList(list_topic);
		mListView.setAdapter(adapter);
	}
	@Override
	public void onClick(View arg0) {

		int view_id = arg0.getId();
		switch (view_id) {
		case R.id.moreHotTopicBackIv:
			this.finish();
			break;
		default:
			break;
		}
	}


	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer and clearing queued messages keeps token queries from running after
		// the activity is destroyed.
		timer.cancel();
		timerHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Sets a grid's height to the sum of one measured item per row plus 40 pixels per row, so the
	 * grid shows all rows without scrolling inside the list.
	 */
	@SuppressLint("NewApi")
	public void setListViewHeightBasedOnChildren(GridView listView, int numcolumns) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter != null) {

			int col=numcolumns;
			int totalHeight = 0;
			// Stepping by the column count measures only the first item of each row; with 7 items
			// and 3 columns it measures items 0, 3 and 6.
			for (int i = 0; i < listAdapter.getCount(); i+=col) {
				// listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				// 计算字条目的高文
				totalHeight += listItem.getMeasuredHeight()+40;

			}
			Log.e("totalHeight", "totalHeight:" + totalHeight);
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// For 3 rows of 100-pixel items this gives 3 × (100 + 40) = 420.
			params.height = totalHeight;
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			listView.setLayoutParams(params);

		}
	}
	/**
	 * Pull-to-refresh always restarts from page one.
	 */
	@Override
	public void onRefresh() {
		page=1;
		gettopicRecordThread();
	}
	/** 
	 * load the next page
	 */
	@Override
	public void onLoadMore() {
		// The increment happens before the request; the response handler steps it back if nothing
		// is returned.
		page++;
		gettopicRecordThread();

	}
	/** 
	 * stop load more, listView reset
	 */
	private void StopFresh() {
		// Ends both the refresh and the load-more indicators whichever one started the fetch, and
		// sets the refresh label.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}
	/**
	 * Builds topic rows, handles taps on a row, its comment count, its like count and its images,
	 * and sends likes to the server.
	 */
	public class topicAdapter extends BaseAdapter {
		private Context context;
		private List<Topic> list = new ArrayList<Topic>();
		AsyncHttpClient httpclient = new AsyncHttpClient();
		LayoutInflater inflater;
		private Handler handler;
		/**
		 * Like state per row position, rewritten each time a row is bound and set after a
		 * successful like.
		 */
		private Map<Integer ,Boolean> isChecked;
		private  String USER_ID;
		DBUtil dbutil;

		public topicAdapter(Context context, Handler handler) {
			this.context = context;
			this.handler = handler;
			this.inflater = LayoutInflater.from(context);
			// init runs while the list is still empty, so the map starts empty and is filled as
			// rows are bound.
			init();
			UniversalImageLoadTool.Init(context);
			dbutil = new DBUtil(context);
			
		}

		public List<Topic> getList() {
			return list;
		}

		public void setList(List<Topic> list) {
			this.list = list;
		}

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

		/**
		 * Every row reports id 0.
		 */
		@Override
		public long getItemId(int postion) {
			return 0;
		}

		/**
		 * Holds a row's child views so a recycled row does not look them up again.
		 */
		public class topic_Holder {
			View view;
			CircleImageView circleImageView_userimg;
			TextView textView_username;
			TextView textView_content;
			RelativeLayout relativeLayout_image;
			TextView textView_subtime;
			TextView TextView_count;
			TextView TextView_zan;
			GridView gridView_ListPictrue;
			RelativeLayout topicRecordTotalRl;

		}

		/**
		 * Reuses the holder stored in the view's tag when a row is recycled, then rebinds text,
		 * icons, listeners, images and the avatar for this position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			topic_Holder holder;
			if (convertView == null) {
				holder = new topic_Holder();
				convertView = inflater.inflate(R.layout.adapter_zixun, null);
				CircleImageView circleImageView_userimg = (CircleImageView) convertView
						.findViewById(R.id.CircleImageView_userimg);
				TextView textView_username = (TextView) convertView
						.findViewById(R.id.TextView_username);
				TextView textView_subtime = (TextView) convertView
						.findViewById(R.id.TextView_subtime);
				TextView textView_content = (TextView) convertView
						.findViewById(R.id.TextView_content);
				RelativeLayout relativeLayout_image = (RelativeLayout) convertView
						.findViewById(R.id.RelativeLayout_image);

				GridView gridView_ListPictrue = (GridView) convertView
						.findViewById(R.id.GridView_ListPictrue);
				TextView TextView_count = (TextView) convertView
						.findViewById(R.id.TextView_count);
				TextView TextView_zan = (TextView) convertView
						.findViewById(R.id.TextView_zan);
				RelativeLayout topicRecordTotalRl = (RelativeLayout) convertView
						.findViewById(R.id.zixunRecordTotalRl);
				 
				
				holder.view = convertView;
				holder.circleImageView_userimg = circleImageView_userimg;
				holder.textView_username = textView_username;
				holder.textView_subtime = textView_subtime;
				holder.textView_content = textView_content;
				holder.relativeLayout_image = relativeLayout_image;

				holder.gridView_ListPictrue = gridView_ListPictrue;
				holder.TextView_count = TextView_count;
				holder.TextView_zan = TextView_zan;
				holder.topicRecordTotalRl = topicRecordTotalRl;
				
				convertView.setTag(holder);

			} else {
				holder = (topic_Holder) convertView.getTag();
			}

			final  topic_Holder finalHolder = holder;
			holder.topicRecordTotalRl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Topic tag = (Topic) finalHolder.TextView_count.getTag();
					Intent intent = new Intent(context,TopicCotentActivity.class);
					Bundle bundle=new Bundle();
					// Opens the topic screen with the topic at this position passed as a
					// serializable extra.
					bundle.putSerializable("topic", (Serializable) list.get(position));
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
			Topic topic = list.get(position);
			holder.textView_username.setText(topic.getTopicPoster());
			holder.textView_content.setText(topic.getTopicContent());

			// The post time must share the layout returned by DateTimeUtil.PartDate, since fixed
			// character positions are compared and cut.
			String subtime = topic.getTopicPostTime();

			String nowtime = DateTimeUtil.PartDate(new Date());
			// The same first ten characters mean the same day, so only characters 11 to 15 are
			// shown; the same first four mean the same year, so characters 5 to 9 are shown;
			// otherwise the first ten.
			if (subtime.substring(0, 10).equals(nowtime.substring(0, 10))) {
				subtime = subtime.substring(11, 16);
			} else {
				if (subtime.substring(0, 4).equals(nowtime.substring(0, 4))) {
					subtime = subtime.substring(5, 10);
				} else {
					subtime = subtime.substring(0, 10);
				}
			}
			holder.textView_subtime.setText(subtime);
			holder.TextView_count.setText(topic.getTopicRcount());
			holder.TextView_zan.setText(topic.getTopicZan());

			// The topic is stored on both count views so their click handlers read the topic of
			// the row currently bound, not the one captured when the view was created.
			holder.TextView_zan.setTag(topic);
			holder.TextView_count.setTag(topic);
			// The liked icon or the plain icon is set on every bind because recycled rows keep the
			// icon from their previous topic.
			if (topic.isIszan()) {
				isChecked.put(position, true);
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.zan_after);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.TextView_zan.setCompoundDrawables(drawable, null,
						null, null);
			} else {
				isChecked.put(position, false);
				Drawable drawable = context.getResources().getDrawable(
						R.drawable.zan);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.TextView_zan.setCompoundDrawables(drawable, null,
						null, null);
			}

			// Tapping the comment count opens the comment input with type 1 and this topic's id.
			holder.TextView_count
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							 
							Topic topic = (Topic) v.getTag();
							Intent intent = new Intent();
							intent.setClass(context, PingLunInputActivity.class);
							intent.putExtra("type", "1");
							intent.putExtra("titleid", topic.getTopicId());
							context.startActivity(intent);
						}
					});
			// A like is sent only if the topic is not already marked liked; otherwise a short
			// notice is shown.
			holder.TextView_zan
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Topic topic = (Topic) v.getTag();
							// Checks the like flag stored on the topic. That flag is set after
							// a like succeeds and again when the list is reloaded from the server.
							if (!topic.isIszan()) {
								DianZanToServer(topic,
										(TextView) v, position);

							} else {
								Toast.makeText(context,  "已赞", Toast.LENGTH_SHORT).show();
							}
						}
					});
			// The grid is hidden first so a recycled row without images shows none.
			holder.gridView_ListPictrue.setVisibility(View.GONE);
			if (topic.getListImage().size() > 0) {
				// The image list is stored on the grid so the click handler reads the list of the
				// row it is bound to.
				holder.gridView_ListPictrue.setTag(topic.getListImage());
				// Only rows at positions 0 to 8 get an image click listener here.
				if (position < 9) {
					 holder.gridView_ListPictrue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(
									AdapterView<?> parent,
									View view, int position, long id) {
								// Here position is the index of the tapped image inside the grid,
								// passed on as the start index of the image viewer.
								List<String> temp=(List<String>) parent.getTag();
								String[] listimage =temp.toArray(new String[temp.size()]) ;
								Intent intent=new Intent();
								intent.setClass(context, ListImageActivity.class);
								intent.putExtra("listimage",listimage)	;
								intent.putExtra("index",position)	;
								context.startActivity(intent);
							}
					});
				}
				// A new image adapter is created on each bind, and the grid is then resized to fit
				// all its rows at three columns.
				int numcolumns=3;
				holder.gridView_ListPictrue.setNumColumns(numcolumns);
				holder.gridView_ListPictrue.setVisibility(View.VISIBLE);
				TopicDetailDvAdapter pingLunImagesAdapter=new TopicDetailDvAdapter(context);
				pingLunImagesAdapter.setList(topic.getListImage());
				holder.gridView_ListPictrue.setAdapter(pingLunImagesAdapter);
				setListViewHeightBasedOnChildren(holder.gridView_ListPictrue,numcolumns);
			} 
		    // Loads the poster's avatar, with the default image shown until it arrives.
		    String url = topic.getTopicPosterImage();
		    UniversalImageLoadTool.disPlay(url, new RotateImageViewAware(holder.circleImageView_userimg, url), R.drawable.default_image);
			
			return convertView;
		}

		/**
		 * Same calculation as the activity's method: the first item of each row is measured and 40
		 * pixels are added per row.
		 */
		@SuppressLint("NewApi")
		public void setListViewHeightBasedOnChildren(GridView listView, int numcolumns) {
			// 获取ListView对应的Adapter
			ListAdapter listAdapter = listView.getAdapter();

			if (listAdapter != null) {

				int col=numcolumns;
				int totalHeight = 0;
				for (int i = 0; i < listAdapter.getCount(); i+=col) {
					// listAdapter.getCount()返回数据项的数目
					View listItem = listAdapter.getView(i, null, listView);
					listItem.measure(0, 0);
					// 计算字条目的高文
					totalHeight += listItem.getMeasuredHeight()+40;

				}
				Log.e("totalHeight", "totalHeight:" + totalHeight);
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = totalHeight;
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				listView.setLayoutParams(params);

			}
		}
		/**
		 * Posts a like for the topic with the user id, current time, token and topic id, and on
		 * success marks the row as liked.
		 */
		private void DianZanToServer(final Topic obj,final TextView textView_zan ,final int position
				) {
			SharedPreferences sp = context.getSharedPreferences("familysave_phone",
					Context.MODE_PRIVATE);
			sp.edit();

			// The user id is read again from preferences and stored in the adapter's own field.
			USER_ID = sp.getString("UID", "");
			RequestParams params = new RequestParams();
			params.put("uid", USER_ID);
			// The like time uses the same DateTimeUtil.PartDate format used to shorten post times.
			params.put("dzTime", DateTimeUtil.PartDate(new Date()));
			params.put("token", MyApplication.getInstance().getToken());
			params.put("titleId", obj.getTopicId());

			httpclient.post(GlobalConst.Base2Url + "bbs/addBbsDZ", params,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(JSONObject response) {
							try {
								Log.e("JSONObject", response.toString());
								String code = response.getString("code");
								response.getString("msg");
								// Only code 11 is treated as a successful like.
								if ("11".equals(code)) {
									// Asks the activity to reload from the first page so the like
									// count and flag come from the server. The icon, the map and
									// the topic's flag are also updated here right away.
									handler.sendEmptyMessage(1);
									Drawable drawable = context.getResources()
											.getDrawable(R.drawable.zan_after);
									// 这一步必须要做,否则不会显示.
									drawable.setBounds(0, 0,
											drawable.getMinimumWidth(),
											drawable.getMinimumHeight());
									textView_zan.setCompoundDrawables(
											drawable, null, null, null);
									isChecked.put(position, true);
									obj.setIszan(true);
									Toast.makeText(context, "点赞成功",
											Toast.LENGTH_SHORT).show();
								} else {
									// Message 2 matches no case in the activity's handler, so a
									// refused like only leaves the row unchanged.
									handler.sendEmptyMessage(2);
								}
							} catch (JSONException e) {
								handler.sendEmptyMessage(2);
							}
						}

						@Override
						public void onFailure(Throwable error , String content) {
							// A failed request sends the same message 2, with no change to the
							// row.
							handler.sendEmptyMessage(2);
						}
					});
		}
	}

}
