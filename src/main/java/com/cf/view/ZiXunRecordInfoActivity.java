/*
 * Shows one consultation post, received as the Serializable "ZiXun" intent extra, as the first row
 * of a pull-to-refresh list, with its replies below it, loaded page by page from the server. The
 * activity owns the page counter and the reply list. LoadServerBBSReply posts to
 * bbs/getBbsReplyPage and hands the result to the inner adapter, which draws row 0 as the post
 * header and every later row as a reply. A like from the header posts to bbs/addBbsDZ, and a
 * comment posted from the input screen comes back through onActivityResult. Both update the shared
 * ZiXun through Handler messages 2 and 1, and onResume reloads from page 1 each time the screen
 * returns.
 */
package com.cf.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.adapter.PingLunImagesAdapter;
import com.cf.entity.ZiXun;
import com.cf.entity.ZiXunReply;
import com.cf.utils.GlobalConst;
import com.cf.utils.NetworkUtil;
import com.cf.utils.XListView;
import com.cf.utils.XListView.IXListViewListener;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiXunRecordInfoActivity extends Activity implements
		OnClickListener, IXListViewListener {
	
	
	/**
	 * Preferences file "familysave_phone"; only the "UID" key is read from it.
	 */
	private SharedPreferences sp;
	private Timer timer;
	/**
	 * Created in onCreate on the main thread, so its messages run there. Message 1 adds one to the
	 * comment count and message 2 adds one to the like count.
	 */
	private Handler handler;
	/**
	 * Read once in onCreate, with an empty-string default, and sent as "uid" with every reply-page
	 * request.
	 */
	private String USER_ID;
	// 返回按钮
	private ImageView btn_back;
	DBUtil dbutil;
	/**
	 * Index 0 always holds an empty ZiXunReply that stands for the post header, and replies follow
	 * it. Loading page 1 replaces this list instead of clearing it.
	 */
	List<ZiXunReply> list_ziXunReply;
	/**
	 * The post shown in the header. It is shared with the adapter and mutated in place by the
	 * handler.
	 */
	ZiXun ziXun;
	ZiXunRecordReplyAdapter ziXunRecordReplyAdapter;
	XListView mListView;
	AsyncHttpClient httpclient = new AsyncHttpClient();
	/**
	 * Assigned only when the adapter builds row 0, so the handler updates the like view that was
	 * built most recently.
	 */
	private TextView TextView_zan;
	
	/**
	 * One-based page number sent as "page". onResume and onRefresh reset it to 1, onLoadMore
	 * raises it, and it is lowered again when a load fails or comes back empty.
	 */
	private int page = 1;
	private int pageSize = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zixunrecordinfo);
		MyApplication.getInstance().addActivity(this);
		dbutil=new DBUtil(this);
		UniversalImageLoadTool.Init(this);
		
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// The counts are stored as strings, so "4" is parsed, becomes 5 and is stored
					// as "5". A non-numeric count throws NumberFormatException.
					int countTemp = Integer.parseInt(ziXun.getPingluncount())+ 1;
					ziXun.setPingluncount(countTemp+"");
					// setZiXun calls notifyDataSetChanged, so the header row is rebuilt with the
					// new count.
					ziXunRecordReplyAdapter.setZiXun(ziXun);
					break;
				case 2:
					int zanTemp = Integer.parseInt(ziXun.getZancount())+ 1;
					ziXun.setZancount(zanTemp+"");
					ziXun.setIszan(true);
					ziXunRecordReplyAdapter.setZiXun(ziXun);
					Drawable drawable = ZiXunRecordInfoActivity.this.getResources().getDrawable(R.drawable.zan_after);
					// setCompoundDrawables uses the drawable's existing bounds, so they are set to
					// its intrinsic minimum size first.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					TextView_zan.setCompoundDrawables(drawable, null, null, null);
					break;
				}
			}
		};

		sp = getSharedPreferences("familysave_phone", Activity.MODE_PRIVATE);
		sp.edit();
		USER_ID = sp.getString("UID", "");
		// The extra must be present, because init_view reads it on the next line.
		ziXun =(ZiXun)getIntent().getSerializableExtra("ZiXun");
		// Must run before the adapter is attached, because it looks up mListView.
		init_view();
		ziXunRecordReplyAdapter = new ZiXunRecordReplyAdapter(this,ziXun);
		list_ziXunReply = new ArrayList<ZiXunReply>();
		// The placeholder lets the header row render before the first server response arrives.
		ZiXunReply temp = new ZiXunReply();
		list_ziXunReply.add(temp);
		ziXunRecordReplyAdapter.setList(list_ziXunReply);
		mListView.setAdapter(ziXunRecordReplyAdapter);
	}

	@Override
	protected void onResume() {
		// Runs on first start and again on every return from another screen, such as the comment
		// input, so the replies are reloaded from the first page.
		page = 1;
		LoadServerBBSReply();
		super.onResume();
	}

	private void init_view() {
		TextView textView_title = (TextView) this.findViewById(R.id.TextView_title);
		// The title bar shows the name of the post's author.
		textView_title.setText(ziXun.getUserName());
		btn_back = (ImageView) this.findViewById(R.id.ImageView_back);
		btn_back.setOnClickListener(this);
		mListView = (XListView)this.findViewById(R.id.xListView);
		mListView.setXListViewListener(this);
		// Enables the footer that triggers onLoadMore.
		mListView.setPullLoadEnable(true);
	}

	/* 从服务器加载该咨询的回复列表 */
	private void LoadServerBBSReply() {
		// Without a network connection the method returns without a request, message or list
		// change.
		if (NetworkUtil.isNetworkAvailable(this)) {
			// An empty token sends the user to the login screen and calls exit on the application
			// object.
			if (MyApplication.getInstance().getToken().equals("")) {
				Intent intent = new Intent();
				intent.setClass(ZiXunRecordInfoActivity.this, CFLoginActivity.class);
				startActivity(intent);
				MyApplication.getInstance().exit();
			} else {
				RequestParams params = new RequestParams();
				params.put("uid", USER_ID);
				params.put("page", page+"");
				params.put("token", MyApplication.getInstance().getToken());
				// titleId identifies the post whose replies are requested.
				params.put("titleId", ziXun.getTable_id());
				httpclient.post(GlobalConst.Base2Url + "bbs/getBbsReplyPage",
						params, new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(JSONObject response) {
								// Records whether a non-empty page was added. It drives the page
								// rollback after the try block.
								boolean loaded = false;
								try {
									Log.e("JSONObject", response.toString());
									String code = response.getString("code");
									response.getString("msg");
									// Only code "11" updates the list. Any other code leaves the
									// list untouched and counts as not loaded.
									if ("11".equals(code)) {
										JSONArray json_list = response.getJSONArray("bbsReplyDetails");
										if (json_list != null && json_list.length() > 0) {
											// Page 1 starts a fresh list with the header
											// placeholder, so a refresh drops earlier pages. Later
											// pages append to the list already held.
											if (page == 1) {
												list_ziXunReply = new ArrayList<ZiXunReply>();
												ZiXunReply temp = new ZiXunReply();
												list_ziXunReply.add(temp);
											}
											for (int i = 0; i < json_list.length(); i++) {
												JSONObject obj = (JSONObject) json_list.get(i);
												// A missing key throws JSONException, which skips
												// the adapter update and leaves loaded false.
												String id = obj.get("id").toString();
												String titleId = obj.get("titleId").toString();
												String huid = obj.get("huid").toString();
												String hcontent = obj.get("hcontent").toString();
												String htime = obj.get("htime").toString();
												String htid = obj.get("htid").toString();
												String userImage = obj.get("userImage").toString();
												String userName = obj.get("userName").toString();
												ZiXunReply ziXunReply = new ZiXunReply();
												ziXunReply.setTable_id(id);
												ziXunReply.setTitleId(titleId);
												ziXunReply.setHuid(huid);
												ziXunReply.setHcontent(hcontent);
												ziXunReply.setHtime(htime);
												ziXunReply.setHtid(htid);
												ziXunReply.setUserName(userName);
												ziXunReply.setUserImage(userImage);
												list_ziXunReply.add(ziXunReply);
											}
											// The page-1 path creates a new list object, so the
											// adapter must be handed the reference again before it
											// is notified.
											ziXunRecordReplyAdapter.setList(list_ziXunReply);
											ziXunRecordReplyAdapter.notifyDataSetChanged();
											loaded = true;
											
										}
									} 
								} catch (JSONException e) {
									Log.e("JSONException", e.getMessage());
								}
								// Runs on every successful HTTP response, whatever the code, so
								// the spinners never stay visible.
								StopFresh();
								// Example: onLoadMore raised page from 2 to 3 and page 3 came back
								// empty, so page returns to 2 and the next load-more asks for page
								// 3 again.
								if (!loaded && page > 1) {
									page--;
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								StopFresh();
								// Page 1 is never lowered, so the counter stays at 1 or above.
								if (page > 1) {
									page--;
								}
								Toast.makeText(ZiXunRecordInfoActivity.this,
										"网络或服务器异常...", Toast.LENGTH_SHORT)
										.show();
							}
						});
			}
		}
	}

	@Override
	public void onClick(View v) {
		int view_id = v.getId();
		switch (view_id) {
		case R.id.ImageView_back:
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Ends both the pull-down refresh and the footer load-more indicators, whichever one started
	 * the request.
	 */
	private void StopFresh() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Pulling down restarts from the first page, which rebuilds the list in the success
		// handler.
		page = 1;
		LoadServerBBSReply();
	}

	@Override
	public void onLoadMore() {
		// The page advances before the request and is rolled back if the request fails or
		// returns nothing.
		page++;
		LoadServerBBSReply();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both comment buttons in the adapter start the input screen with request code 100. Only
		// result code 7 from that screen adds one to the comment count.
		if(requestCode == 100 && resultCode == 7){
			handler.sendEmptyMessage(1);
		}
	}
	

	// 咨询记录回复的适配器类
	public class ZiXunRecordReplyAdapter extends BaseAdapter {
		/**
		 * Kept separately from the activity's field and re-read from preferences on every like.
		 */
		private String USER_ID;
		AsyncHttpClient httpclient = new AsyncHttpClient();
		/**
		 * Holds the header's comment count text, copied from ziXun each time row 0 is built.
		 */
		private String replyCount = "";
		/**
		 * setList stores the caller's list itself, so the adapter and the activity share one list
		 * object.
		 */
		private List<ZiXunReply> list = new ArrayList<ZiXunReply>();// 接收论坛平铺数据
		private Context context;
		LayoutInflater inflater;
		private ZiXun ziXun;
		/**
		 * Stops a second like request while one is in flight. It is cleared on failure, a JSON
		 * error or a non-"11" code. After a success it stays true.
		 */
		private boolean zanPending = false;
		DBUtil dbutil;

		public ZiXunRecordReplyAdapter(Context context, ZiXun ziXun) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.ziXun = ziXun;
			UniversalImageLoadTool.Init(context);
			dbutil=new DBUtil(context);
		}

		public List<ZiXunReply> getList() {
			return list;
		}

		public void setList(List<ZiXunReply> list) {
			this.list = list;
		}

		public ZiXun getZiXun() {
			return ziXun;
		}

		/**
		 * Replaces the post and redraws every row, so new counts appear at once.
		 */
		public void setZiXun(ZiXun ziXun) {
			this.ziXun = ziXun;
			this.notifyDataSetChanged();
		}

		public String getReplyCount() {
			return replyCount;
		}

		public void setReplyCount(String replyCount) {
			this.replyCount = replyCount;
		}

		public int getCount() {
			// Every row is shown: the header plus all loaded replies.
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return list.get(position).getId();
		}

		public int getItemViewType(int position){
				return 2;
		}

		/**
		 * convertView is ignored, so every call inflates a new row. Position 0 draws the post from
		 * ziXun, and every other position draws list.get(position).
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view;
			View adapter_view2;
			if (position == 0) {
				adapter_view2 = inflater.inflate(R.layout.adapter_zixun, null);

				CircleImageView circleImageView_userimg = (CircleImageView) adapter_view2
						.findViewById(R.id.CircleImageView_userimg);
				TextView textView_username = (TextView) adapter_view2
						.findViewById(R.id.TextView_username);
				TextView textView_subtime = (TextView) adapter_view2
						.findViewById(R.id.TextView_subtime);
				TextView textView_content = (TextView) adapter_view2
						.findViewById(R.id.TextView_content);
				RelativeLayout RelativeLayout_image = (RelativeLayout) adapter_view2
						.findViewById(R.id.RelativeLayout_image);
				GridView gridView_ListPictrue = (GridView) adapter_view2
						.findViewById(R.id.GridView_ListPictrue);
				TextView TextView_count = (TextView) adapter_view2
						.findViewById(R.id.TextView_count);
				TextView_zan = (TextView) adapter_view2
						.findViewById(R.id.TextView_zan);
				textView_username.setText(ziXun.getUserName());
				textView_content.setText(ziXun.getContent());
				String subtime = ziXun.getTime();
				// The timestamps are compared as strings. The same first 10 characters keep
				// characters 11 to 16, the same first 4 keep characters 5 to 10, and otherwise
				// characters 0 to 10 are kept. The string must therefore have at least 16
				// characters.
				String nowtime = DateTimeUtil.PartDate(new Date());
				if (subtime.substring(0, 10).equals(
						nowtime.substring(0, 10))) {
					subtime = subtime.substring(11, 16);

				} else if (subtime.substring(0, 4).equals(
						nowtime.substring(0, 4))) {
					subtime = subtime.substring(5, 10);
				} else {
					subtime = subtime.substring(0, 10);
				}
				textView_subtime.setText(subtime);
				TextView_zan.setText(ziXun.getZancount());
				setReplyCount(ziXun.getPingluncount());
				TextView_count.setText(replyCount);
				// The tags carry the post to the click listeners, which read it back from the view
				// rather than the adapter field.
				TextView_zan.setTag(ziXun);
				TextView_count.setTag(ziXun);
				TextView_count.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ZiXun ziXun = (ZiXun) v.getTag();
						Intent intent = new Intent();
						intent.setClass(context, PingLunInputActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("titleid", ziXun.getTable_id());
						// Called on the enclosing activity, so the result arrives in its
						// onActivityResult with request code 100.
						startActivityForResult(intent, 100);
					}
				});
				// Only the liked icon is set here. The unliked look comes from the layout.
				if(ziXun.isIszan()){
					Drawable drawable = context.getResources().getDrawable(R.drawable.zan_after);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					TextView_zan.setCompoundDrawables(drawable, null, null, null);
				}
				TextView_zan.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final ZiXun ziXun = (ZiXun) v.getTag();
							// An already liked post only shows a toast, and zanPending blocks
							// repeated taps while a request is open.
							if(!ziXun.isIszan()){
								if(!zanPending){
									zanPending = true;
									DianZanToServer(ziXun,(TextView)v);
								}
							}else{
								Toast.makeText(context, "已赞", Toast.LENGTH_SHORT).show();
							}
						}
					});
				// Hidden by default and shown only when the post has images.
				gridView_ListPictrue.setVisibility(View.GONE);
				if (ziXun.getListImage().size() > 0) {
					gridView_ListPictrue.setTag(ziXun.getListImage());
					 gridView_ListPictrue.setOnItemClickListener(new OnItemClickListener() {
			                @Override
			                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			                    // The image list travels in the grid's tag and opens in the viewer
			                    // at the tapped index.
			                    List<String> temp = (List<String>) parent.getTag();
			                    String[] listimage = temp.toArray(new String[temp.size()]);
			                    Intent intent = new Intent();
			                    intent.setClass(context, ListImageActivity.class);
			                    intent.putExtra("listimage",listimage);
			                    intent.putExtra("index",position);
			                    context.startActivity(intent);
			                }
			            });
					// Three columns. The grid's height is set by hand after the adapter is
					// attached, so every row of images shows inside the list row.
					int numcolumns = 3;
					gridView_ListPictrue.setNumColumns(numcolumns);
					gridView_ListPictrue.setVisibility(View.VISIBLE);
			        PingLunImagesAdapter pingLunImagesAdapter = new PingLunImagesAdapter(context);
					pingLunImagesAdapter.setList(ziXun.getListImage());
					gridView_ListPictrue.setAdapter(pingLunImagesAdapter);
					setListViewHeightBasedOnChildren(gridView_ListPictrue,numcolumns);
				}

				String url = ziXun.getImageUrl();
				if (url != null && !url.equals("")) {
					// Values starting with "http" load as URLs. Any other value is treated as a
					// local path and prefixed with "file:/".
					if (url.startsWith("http")) {
						UniversalImageLoadTool.disPlay(
								url,
								new RotateImageViewAware(
										circleImageView_userimg,
										url),
								R.drawable.default_image, null);
					} else {
						UniversalImageLoadTool.disPlay(
								"file:/" + url,
								new RotateImageViewAware(
										circleImageView_userimg,
										"file:/" + url),
								R.drawable.default_image, null);
					}
				}
				// Row 0 is drawn with a transparent background.
				adapter_view2.setBackgroundColor(Color.TRANSPARENT);
				view= adapter_view2;
			}else{
				 // A new holder is made for every reply row and attached as the view's tag.
				 ZiXunReply_Holder holder;
					holder = new ZiXunReply_Holder();
					View adapter_view = inflater.inflate(R.layout.adapter_zixunrecord, null);
					TextView textView_username = (TextView) adapter_view.findViewById(R.id.TextView_username);
					TextView textView_time = (TextView) adapter_view.findViewById(R.id.TextView_time);
					CircleImageView circleImageView_userimg = (CircleImageView) adapter_view.findViewById(R.id.CircleImageView_userimg);
					TextView textView_content = (TextView) adapter_view.findViewById(R.id.TextView_content);
					ImageView textView_reply = (ImageView) adapter_view.findViewById(R.id.ImageView_reply);
					
					holder.textView_username = textView_username;
					holder.textView_time = textView_time;
					holder.circleImageView_userimg = circleImageView_userimg;
					holder.textView_content = textView_content;
					holder.textView_reply = textView_reply;

					adapter_view.setTag(holder);
					
					final ZiXunReply obj = list.get(position);
					
					holder.textView_reply.setTag(obj);
					holder.textView_reply.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ZiXunReply obj = (ZiXunReply)v.getTag();
							Intent intent = new Intent();
							intent.setClass(context, PingLunInputActivity.class);
							// Type "2" is a reply to a reply. It passes the reply's id as htid and
							// its author's id and name so the input screen can address them.
							intent.putExtra("type", "2");
							intent.putExtra("titleid", obj.getTitleId());
							intent.putExtra("htid", obj.getTable_id());
							intent.putExtra("htuid", obj.getHuid());
							intent.putExtra("userName", obj.getUserName());
							startActivityForResult(intent, 100);
						}
					});
					holder.textView_username.setText(obj.getUserName());
					// Uses the same time shortening as the header, applied to the reply's htime.
					String subtime = list.get(position).getHtime();
					String nowtime = DateTimeUtil.PartDate(new Date());
					if (subtime.substring(0, 10).equals(
							nowtime.substring(0, 10))) {
						subtime = subtime.substring(11, 16);

					} else if (subtime.substring(0, 4).equals(
							nowtime.substring(0, 4))) {
						subtime = subtime.substring(5, 10);
					} else {
						subtime = subtime.substring(0, 10);
					}
					holder.textView_time.setText(subtime);
					holder.textView_content.setText(obj.getHcontent());
					String url = obj.getUserImage();
					if (url != null && !url.equals("")) {
						if (url.startsWith("http")) {
							Log.i("infopic",url);
							UniversalImageLoadTool.disPlay(
									url,
									new RotateImageViewAware(
											circleImageView_userimg,
											url),
									R.drawable.default_image, null);
						} else {
							UniversalImageLoadTool.disPlay(
									"file:/" + url,
									new RotateImageViewAware(
											circleImageView_userimg,
											"file:/" + url),
									R.drawable.default_image, null);
						}
					}
				view = adapter_view;
			}
			
			return view;
		}

		/**
		 * Steps through the items one row at a time and adds the first item's measured height plus
		 * 40 for each row. Example: 5 images in 3 columns visit items 0 and 3, and with 100-pixel
		 * items the height is 2 × (100 + 40) = 280.
		 */
		@SuppressLint("NewApi")
		public void setListViewHeightBasedOnChildren(GridView listView,int numcolumns) {
		    // 获取GridView对应的Adapter
		    ListAdapter listAdapter = listView.getAdapter(); 
		    if (listAdapter == null) {
		        return;
		    }

		    int totalHeight = 0;
		    int col = numcolumns;
		    // 按列数步进，每行只取一个子项计算高度
		    for (int i = 0; i < listAdapter.getCount(); i+=col) {
		        // listAdapter.getCount()返回数据项的数目
		        View listItem = listAdapter.getView(i, null, listView);
		        // 计算子项View 的宽高
		        listItem.measure(0, 0);  
		        // 统计所有行的总高度
		        totalHeight += listItem.getMeasuredHeight()+40;  
		    }

		    Log.e("totalHeight", "totalHeight:"+totalHeight);
		    ViewGroup.LayoutParams params = listView.getLayoutParams();
		    
		    // Fixing the height lets the grid show every row without scrolling inside the list.
		    params.height = totalHeight;
		    params.width=ViewGroup.LayoutParams.WRAP_CONTENT;
		    
		    // params.height设置GridView完全显示需要的高度
		    listView.setLayoutParams(params);
		}
		
/**
 * Sends a like for the post, using the stored UID, the token and the current time formatted by
 * DateTimeUtil.PartDate as dzTime.
 */
private void DianZanToServer(final ZiXun obj, final TextView textView_zan) {
			
			SharedPreferences sp = context.getSharedPreferences("familysave_phone",
					Activity.MODE_PRIVATE);
			sp.edit();
			USER_ID = sp.getString("UID", "");
			
			RequestParams params = new RequestParams();
			params.put("uid", USER_ID);
			params.put("dzTime", DateTimeUtil.PartDate(new Date()));
			params.put("token", MyApplication.getInstance().getToken());
			params.put("titleId", obj.getTable_id());
			httpclient.post(GlobalConst.Base2Url+"bbs/addBbsDZ", params,
					new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
						Log.e("JSONObject", response.toString());
						String code = response.getString("code");
						response.getString("msg");
						if ("11".equals(code)) {
							// On code "11" the tapped view gets the liked icon straight away, and
							// message 2 raises the count and marks the post as liked.
							Drawable drawable = context.getResources().getDrawable(R.drawable.zan_after);
							drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
							textView_zan.setCompoundDrawables(drawable, null, null, null);
							handler.sendEmptyMessage(2);
							Toast.makeText(context,"点赞成功", Toast.LENGTH_SHORT).show();
						} else {
							// A non-success code clears the pending flag so the user can try
							// again.
							zanPending = false;
						}
					} catch (JSONException e) {
						zanPending = false;
					}
				}

					@Override
					public void onFailure(Throwable error, String content) {
						// A network or server failure also clears the flag, with no message to the
						// user.
						zanPending = false;
					}
				});
			}

	/**
	 * Holds the views of one reply row. getView fills it but never reads it back.
	 */
	class ZiXunReply_Holder {
		TextView textView_username; // 用户名
		TextView textView_time; // 发布时间
		CircleImageView circleImageView_userimg; // 用户头像
		TextView textView_content;// 发布内容
		ImageView textView_reply;
	}
}
}
