/*
 * Shows one forum topic and its replies in a list that can be pulled to refresh or to load more,
 * and lets the user like the topic or open a screen to reply. The activity takes the user id from
 * shared preferences and the Topic from the launching intent, then reloads page 1 from the server
 * on every resume. Index 0 of the list is a placeholder that the inner adapter draws as the topic
 * header, and replies fill the later positions. Like and reply counts reach the screen through a
 * Handler: message 2 comes from the adapter's like request, and message 1 comes when the reply
 * screen returns result 7. Both messages update the shared Topic and rebind the adapter.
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

import com.cf.adapter.PingLunImagesAdapter;
import com.cf.entity.Topic;
import com.cf.entity.ZiXunReply;
import com.cf.utils.GlobalConst;
import com.cf.utils.XListView;
import com.cf.view.ListImageActivity;
import com.cf.view.PingLunInputActivity;
import com.circleview.CircleImageView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.telvimex.RotateImageViewAware;
import com.telvimex.UniversalImageLoadTool;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯内容
 * 
 */
public class TopicCotentActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener {
	private ImageView btn_back;
	AsyncHttpClient httpclient = new AsyncHttpClient();
	/**
	 * The adapter holds this same Topic instance, so changing its counters here also changes what
	 * the header row shows once the adapter is notified.
	 */
	Topic ziXun;
	/**
	 * Index 0 is always the placeholder for the topic header. A successful first-page load
	 * replaces the whole list, and later pages are appended to it.
	 */
	List<ZiXunReply> list_ziXunReply;
	XListView mListView;
	DBUtil dbutil;
	/**
	 * A 1-based page number sent to the server. It is stepped back when a load-more returns
	 * nothing or fails, so the next load-more asks for the same page again.
	 */
	private int page = 1;
	private int pageSize = 3;
	TopicRecordReplyAdapter ziXunRecordReplyAdapter;
	private String USER_ID;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_cotent);
		MyApplication.getInstance().addActivity(this);
		dbutil = new DBUtil(this);
		UniversalImageLoadTool.Init(this);

		// This is created in onCreate on the main thread, so handleMessage runs there and can
		// touch views and the adapter.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// The count is stored as a string and is parsed, incremented and stored again;
					// for example "4" becomes "5". setZiXun then calls notifyDataSetChanged so the
					// header shows the new value.
					int countTemp = Integer.parseInt(ziXun.getTopicRcount()) + 1;
					ziXun.setTopicRcount(countTemp + "");
					ziXunRecordReplyAdapter.setZiXun(ziXun);
					break;
				case 2:
					// Setting iszan makes later taps on the like view show the "已赞" toast instead
					// of sending another request.
					int zanTemp = Integer.parseInt(ziXun.getTopicZan()) + 1;
					ziXun.setTopicZan(zanTemp + "");
					ziXun.setIszan(true);
					ziXunRecordReplyAdapter.setZiXun(ziXun);
					Drawable drawable_after  = getResources().getDrawable(R.drawable.zan_after);
					break;

				default:
					break;
				}
			}

		};

		SharedPreferences sp = this
				.getSharedPreferences("familysave_phone", 0);
		SharedPreferences.Editor familysave_phone_editor = sp.edit();
		// If no UID is stored, an empty string is sent as uid in every request.
		USER_ID = sp.getString("UID", "");
		// The launcher must put the Topic under "topic". init_view and every request read it
		// without a null check.
		ziXun = (Topic) getIntent().getSerializableExtra("topic");
		init_view();

	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so this is the first load. Resetting to page 1
		// means that coming back from the reply or image screens shows a fresh first page.
		page = 1;
		LoadServerBBSReply();
		super.onResume();
	}

	/**
	 * Only sets up the views and an adapter holding the placeholder, so the header can draw before
	 * any reply arrives; no network call is made here.
	 */
	private void init_view() {
		TextView textView_title = (TextView) findViewById(R.id.TextView_title);
		textView_title.setText(ziXun.getTopicPoster());
		btn_back = (ImageView) findViewById(R.id.ImageView_back);
		btn_back.setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(true);

		ziXunRecordReplyAdapter = new TopicRecordReplyAdapter(this, ziXun);

		// 第0项为占位，用于显示话题本身
		list_ziXunReply = new ArrayList<ZiXunReply>();
		// An empty reply object. getView draws position 0 only from the Topic, so none of the
		// placeholder's fields are read.
		ZiXunReply placeholder = new ZiXunReply();
		list_ziXunReply.add(placeholder);

		ziXunRecordReplyAdapter.setList(list_ziXunReply);
		mListView.setAdapter(ziXunRecordReplyAdapter);
	}

	/**
	 * Posts uid, page, token and titleId. The list is only changed when the code is "11" and the
	 * reply array is not empty. Both the success and failure paths end by stopping the list's
	 * refresh and load-more indicators.
	 */
	private void LoadServerBBSReply() {
		RequestParams params = new RequestParams();
		params.put("uid", USER_ID);
		params.put("page", page + "");
		params.put("token", MyApplication.getInstance().getToken());
		params.put("titleId", ziXun.getTopicId());

		httpclient.post(GlobalConst.Base2Url + "bbs/getBbsReplyPage", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							Log.e("JSONObject", response.toString());
							String code = response.getString("code");
							String msg = response.getString("msg");

							if ("11".equals(code)) {
								JSONArray json_list = response
										.getJSONArray("bbsReplyDetails");
								if (json_list != null && json_list.length() > 0) {

									// A first-page load rebuilds the list instead of appending to
									// it. For example, 1 placeholder plus 6 replies, refreshed to
									// a page of 3, becomes 1 plus 3. An empty first page leaves
									// the current list as it is.
									if (page == 1) {
										list_ziXunReply = new ArrayList<ZiXunReply>();
										ZiXunReply placeholder = new ZiXunReply();
										list_ziXunReply.add(placeholder);
									}
									for (int i = 0; i < json_list.length(); i++) {
										JSONObject obj = (JSONObject) json_list
												.get(i);
										// A missing key throws JSONException, which ends the loop.
										// Replies added before it stay in the list, but the
										// adapter is not notified at that point.
										String id = obj.get("id").toString();
										String titleId = obj.get("titleId")
												.toString();
										String huid = obj.get("huid")
												.toString();
										String hcontent = obj.get("hcontent")
												.toString();

										String htime = obj.get("htime")
												.toString();
										String htid = obj.get("htid")
												.toString();
										String userImage = obj.get("userImage")
												.toString();
										Log.i("infouserImage", userImage);
										String userName = obj.get("userName")
												.toString();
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
									// setList only swaps the reference, so notifyDataSetChanged is
									// needed to redraw.
									ziXunRecordReplyAdapter
											.setList(list_ziXunReply);
									ziXunRecordReplyAdapter
											.notifyDataSetChanged();

								} else if (page > 1) {
									// Undoes onLoadMore's increment. For example, page 2 becomes
									// 3, the server returns nothing, and page goes back to 2.
									page--;
								}
							}
						} catch (JSONException e) {
							Log.e("JSONException", e.getMessage());
						}
						// This runs after the try/catch, so the indicators also stop when parsing
						// fails.
						StopFresh();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// On network or server failure, the indicators stop and a toast is shown.
						// The list keeps its current contents, and a load-more's page is taken back.
						if (page > 1) page--;
						StopFresh();
						Toast.makeText(TopicCotentActivity.this, "网络或服务器异常...",
								Toast.LENGTH_SHORT).show();
					}

				});
	}

	@Override
	public void onClick(View arg0) {
		int view_id = arg0.getId();
		switch (view_id) {

		case R.id.ImageView_back:
			finish();

			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();

	}

	/**
	 * Both indicators are stopped whichever one started the load, and the refresh label is set to
	 * "刚刚".
	 */
	private void StopFresh() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		page = 1;
		LoadServerBBSReply();
	}

	@Override
	public void onLoadMore() {
		page++;
		LoadServerBBSReply();
	}

	/**
	 * Builds a new view on every call and ignores convertView. Position 0 is the topic header and
	 * every other position is a reply row.
	 */
	public class TopicRecordReplyAdapter extends BaseAdapter {
		/**
		 * The activity replaces this list through setList, and getCount, getItem and getView read
		 * whatever list is currently set.
		 */
		private List<ZiXunReply> list = new ArrayList<ZiXunReply>();
		/**
		 * Read again from preferences on each like request rather than taken from the activity.
		 */
		private String USER_ID;
		LayoutInflater inflater;
		private Context context;
		AsyncHttpClient httpclient = new AsyncHttpClient();
		DBUtil dbutil;
		private Topic ziXun;

		public Topic getZiXun() {
			return ziXun;
		}

		/**
		 * notifyDataSetChanged makes getView run again, so the header reads the updated counters
		 * and iszan flag.
		 */
		public void setZiXun(Topic ziXun) {
			this.ziXun = ziXun;
			this.notifyDataSetChanged();
		}

		public TopicRecordReplyAdapter(Context context, Topic ziXun) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.ziXun = ziXun;
			UniversalImageLoadTool.Init(context);

			dbutil = new DBUtil(context);
		}

		public List<ZiXunReply> getList() {
			return list;
		}

		public void setList(List<ZiXunReply> list) {
			this.list = list;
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
		public int getItemViewType(int position) {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Because convertView is never reused, every row is inflated again, and the holder tag
			// set further down is not read back.
			View convertView1 = null;
			if (position == 0) {
				convertView1 = inflater.inflate(R.layout.adapter_zixun, null);
				CircleImageView circleImageView_userimg = (CircleImageView) convertView1
						.findViewById(R.id.CircleImageView_userimg);
				TextView textView_username = (TextView) convertView1
						.findViewById(R.id.TextView_username);
				TextView textView_subtime = (TextView) convertView1
						.findViewById(R.id.TextView_subtime);
				TextView textView_content = (TextView) convertView1
						.findViewById(R.id.TextView_content);
				RelativeLayout layout = (RelativeLayout) convertView1
						.findViewById(R.id.RelativeLayout_image);

				
				GridView gridView_ListPictrue = (GridView) convertView1
						.findViewById(R.id.GridView_ListPictrue);

				TextView TextView_count = (TextView) convertView1
						.findViewById(R.id.TextView_count);
				TextView TextView_zan = (TextView) convertView1
						.findViewById(R.id.TextView_zan);
				textView_username.setText(ziXun.getTopicPoster());
				textView_content.setText(ziXun.getTopicContent());
				// Assumes both time strings share one layout: characters 0–9 are the day, 0–3 the
				// year, 5–9 month and day, and 11–15 the time of day. A same-day post shows the
				// time, a same-year post shows month and day, and anything else shows the full
				// day. A string shorter than 16 characters makes substring throw.
				String subtime = ziXun.getTopicPostTime();
				String nowtime = DateTimeUtil.PartDate(new Date());
				if (subtime.substring(0, 10).equals(nowtime.substring(0, 10))) {// 同一天，显示时分
					subtime = subtime.substring(11, 16);
				} else if (subtime.substring(0, 4).equals(
						nowtime.substring(0, 4))) {// 非同一天，同一年份，显示月日
					subtime = subtime.substring(5, 10);
				} else {// 非同一天，显示年月日
					subtime = subtime.substring(0, 10);
				}
				textView_subtime.setText(subtime);
				TextView_count.setText(ziXun.getTopicRcount());
				TextView_zan.setText(ziXun.getTopicZan());
				// The click listeners read the Topic back from these tags.
				TextView_zan.setTag(ziXun);
				TextView_count.setTag(ziXun);
				TextView_count.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent();
						intent.setClass(context, PingLunInputActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("TopicZixun", ziXun);
						bundle.putString("type", "1");
						bundle.putString("titleid", ziXun.getTopicId());

						intent.putExtras(bundle);
						// This inner class is not static, so this is the activity's own
						// startActivityForResult. Result 7 lands in onActivityResult and raises
						// the reply count by one.
						startActivityForResult(intent, 101);

					}
				});

				if (ziXun.isIszan())
				{
					Drawable drawable_after  = context.getResources().getDrawable(R.drawable.zan_after);
					// setCompoundDrawables draws a drawable using its own bounds, so the bounds
					// are set to the drawable's minimum size first.
					drawable_after.setBounds(0, 0, drawable_after.getMinimumWidth(), drawable_after.getMinimumHeight());
					TextView_zan.setCompoundDrawables(drawable_after, null, null, null);
				}
				TextView_zan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Topic ziXun = (Topic) v.getTag();
						if (!ziXun.isIszan()) {
							DianZanToServer(ziXun, (TextView) v);
						} else {
							Toast.makeText(context, "已赞", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});

				// The grid stays hidden unless the topic has at least one image.
				gridView_ListPictrue.setVisibility(View.GONE);
				final String topicRecordimages = ziXun.getTopicImages();
				List<String> listImage = new ArrayList<String>();
				// null, the literal text "null" and an empty string all mean there are no images.
				// Otherwise the value is split on commas; for example "a.jpg,b.jpg" gives 2
				// images.
				if (topicRecordimages != null&&!"null".equals(topicRecordimages)&&topicRecordimages.length()>0) {
					String[] splitimages = topicRecordimages.split(",");
					listImage = Arrays.asList(splitimages);

				}
				if (listImage.size() > 0) {
						if (position < 9) {
							gridView_ListPictrue.setTag(listImage);
							gridView_ListPictrue.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									@SuppressWarnings("unchecked")
									List<String> templist = (List<String>) parent
											.getTag();
									String[] listimage = templist
											.toArray(new String[templist.size()]);
									Intent intent = new Intent();
									intent.setClass(context,
											ListImageActivity.class);
									intent.putExtra("listimage", listimage);
									intent.putExtra("index", position);
									startActivityForResult(intent, 101);

								}
							});
						}
						int numcolumns = 3;
						gridView_ListPictrue.setNumColumns(numcolumns); 
						gridView_ListPictrue.setVisibility(View.VISIBLE);
						PingLunImagesAdapter pingLunImagesAdapter = new PingLunImagesAdapter(context);
						pingLunImagesAdapter.setList(listImage);
						gridView_ListPictrue.setAdapter(pingLunImagesAdapter);
						// A GridView inside a list row does not size itself, so its height is set
						// from its rows.
						setListViewHeightBasedOnChildren(gridView_ListPictrue,
								numcolumns);
					
				}
				// An http URL is loaded as it is. Any other non-empty value is treated as a local
				// path and given a "file:/" prefix. A null or empty value skips loading.
				String url = ziXun.getTopicPosterImage();
				if (url != null && !url.equals("")) {
					if(url.startsWith("http"))
					{
					UniversalImageLoadTool.disPlay(
							url,
							new RotateImageViewAware(circleImageView_userimg,
									url),R.drawable.default_image,null
							);
					
					}
					else
					{
					UniversalImageLoadTool.disPlay(
						"file:/"+url,
						new RotateImageViewAware(circleImageView_userimg,
								"file:/"+url),R.drawable.default_image,null
						);
					}
				}
				convertView1.setBackgroundColor(0x00000000);

			} else {
				ZiXunReply_Holder holder = null;
				holder = new ZiXunReply_Holder();
				convertView1 = inflater.inflate(
						R.layout.adapter_zixunrecord, null);
				TextView textView_username = (TextView) convertView1
						.findViewById(R.id.TextView_username);
				TextView textView_time = (TextView) convertView1
						.findViewById(R.id.TextView_time);
				CircleImageView circleImageView_userimg = (CircleImageView) convertView1
						.findViewById(R.id.CircleImageView_userimg);
				TextView textView_content = (TextView) convertView1
						.findViewById(R.id.TextView_content);
				ImageView ImageView_reply = (ImageView) convertView1
						.findViewById(R.id.ImageView_reply);

				holder.textView_username = textView_username;
				holder.textView_time = textView_time;
				holder.circleImageView_userimg = circleImageView_userimg;
				holder.textView_content = textView_content;
				holder.textView_reply = ImageView_reply;
				convertView1.setTag(holder);

				// The reply for this row. Index 0 is never read here, because that position takes
				// the header branch.
				final ZiXunReply obj = list.get(position);

				holder.textView_reply.setTag(obj);
				// Opens the reply screen with type "2", plus the reply's id, its author's uid and
				// name. startActivity is used, so no result comes back and the counts do not
				// change.
				holder.textView_reply.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ZiXunReply obj = (ZiXunReply) v.getTag();
						Intent intent = new Intent();
						intent.setClass(context, PingLunInputActivity.class);

						intent.putExtra("type", "2");
						intent.putExtra("titleid", obj.getTitleId());
						intent.putExtra("htid", obj.getTable_id());
						intent.putExtra("htuid", obj.getHuid());
						intent.putExtra("userName", obj.getUserName());

						context.startActivity(intent);
					}
				});
				holder.textView_username.setText(obj.getUserName());

				// Uses the same time layout rule as the header, applied to the reply's htime.
				String subtime = list.get(position).getHtime();
				String nowtime = DateTimeUtil.PartDate(new Date());
				if (subtime.substring(0, 10).equals(nowtime.substring(0, 10))) {// 同一天，显示时分
					subtime = subtime.substring(11, 16);
				} else if (subtime.substring(0, 4).equals(
						nowtime.substring(0, 4))) {// 非同一天，同一年份，显示月日
					subtime = subtime.substring(5, 10);
				} else {// 非同一天，显示年月日
					subtime = subtime.substring(0, 10);
				}
				holder.textView_time.setText(subtime);
				holder.textView_content.setText(obj.getHcontent());

				String url = obj.getUserImage();
				if (url != null && !url.equals("")) {
					if(url.startsWith("http"))
					{
						Log.i("infopic", url);
					UniversalImageLoadTool.disPlay(
							url,
							new RotateImageViewAware(circleImageView_userimg,
									url),R.drawable.default_image,null
							);
					
					}
					else
					{
					UniversalImageLoadTool.disPlay(
						"file:/"+url,
						new RotateImageViewAware(circleImageView_userimg,
								"file:/"+url),R.drawable.default_image,null
						);
					}
				}

			}
			return convertView1;

		}

		

		/**
		 * Measures the first cell of each row with an unspecified size and adds 40 pixels per row.
		 * For example, 7 images in 3 columns measure cells 0, 3 and 6, which gives 3 rows of cell
		 * height plus 40 each.
		 */
		@SuppressLint("NewApi")
		public void setListViewHeightBasedOnChildren(GridView listView, int col) {

			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null) {
				return;
			}

			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i += col) {

				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight() + 40;
			}
			Log.e("totalHeight", "totalHeight:" + totalHeight);
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight;

			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			listView.setLayoutParams(params);
		}

		class ZiXunReply_Holder {
			TextView textView_username;
			TextView textView_time;
			CircleImageView circleImageView_userimg;
			TextView textView_content;
			ImageView textView_reply;

		}

		/**
		 * 点赞
		 * */
		private void DianZanToServer(final Topic obj, final TextView textView_zan) {
			SharedPreferences sp = context.getSharedPreferences(
					"familysave_phone", 0);
			SharedPreferences.Editor familysave_phone_editor = sp.edit();
			USER_ID = sp.getString("UID", "");

			RequestParams params = new RequestParams();
			params.put("uid", USER_ID);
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
								String msg = response.getString("msg");

								if ("11".equals(code)) {
									// sendEmptyMessage only queues the increment, so the stored
									// like count read a few lines below is still the old value.
									// Adding 1 there gives the new total; for example 5 shows 6,
									// and the handler then stores 6.
									handler.sendEmptyMessage(2);

									Drawable drawable_after  = context.getResources().getDrawable(R.drawable.zan_after);
									drawable_after.setBounds(0, 0, drawable_after.getMinimumWidth(), drawable_after.getMinimumHeight());
									textView_zan.setCompoundDrawables(drawable_after, null, null, null);
									// Reads the adapter's ziXun field, which is the same instance
									// as obj.
									textView_zan.setText("" + (Integer.parseInt(ziXun.getTopicZan()) + 1));
									Toast.makeText(context, "点赞成功",
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {

							}
						}

						@Override
						public void onFailure(Throwable error, String content) {

						}

					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 101 is used both by the reply screen opened from the count and by the image
		// viewer. Only a result code of 7 bumps the reply count.
		if (requestCode == 101 && resultCode == 7) {

			handler.sendEmptyMessage(1);

		}
	}
}
