/*
 * Lists community activity articles for the saved user, backed by the local CommunitySport table.
 * onCreate calls init_data, init_view and loadData in that order. init_data opens the database,
 * preferences and HTTP clients, and posts the server request. init_view wires the list view to
 * cmSportList, and loadData fills that list from the table. When the server answers, articles not
 * yet stored for the user are inserted and appended to the same list; a failure or parse error
 * rebuilds the list from the table instead. Long-press hides a row and the star icon toggles its
 * myFav flag, both by updating the table.
 */
package com.cf.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bean.HealthNewsBean;
import com.calvivan.NewsSearchResult;
import com.calvivan.R;
import com.calvivan.ServerInNew;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;

import fynn.app.PromptDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunitySport extends Activity implements View.OnClickListener {
	private ImageView btn_back, btn_search;
	private ListView csListView;
	/**
	 * The adapter holds this same list object, so clearing or adding here shows on screen after
	 * notifyDataSetChanged. The click handlers, the server callback and the local load all share
	 * it.
	 */
	private List<HealthNewsBean> cmSportList;
	private CtAdapter ctAdapter;

	private DBUtil dbUtil;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private AsyncHttpClient ahc;
	private String userCommunityID = "";
	/**
	 * One Volley queue, shared by every image load made from getView.
	 */
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.communitysport);
		
		MyApplication.getInstance().addActivity(this); 
		
		init_data();
		init_view();
		loadData();
	}

	private void init_data() {
		dbUtil = new DBUtil(this);
		ahc = new AsyncHttpClient();
		// The "UID" value stored here keys every table query on this screen, and is read again on
		// each query.
		sp = getSharedPreferences("familysave_phone", 0);
		editor = sp.edit();
		// Needs dbUtil and sp, so it must come after the two lines that create them.
		userCommunityID = getUserCommunityId();

		mQueue = Volley.newRequestQueue(this);

		cmSportList = new ArrayList<HealthNewsBean>();
		// The response handler uses dbUtil, sp, cmSportList and ctAdapter. ctAdapter is created in
		// init_view, later in this same onCreate.
		queryCommunitySport();
	}

	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.CommunitySport_back);
		btn_back.setOnClickListener(this);
		btn_search = (ImageView) findViewById(R.id.CommunitySport_search);
		btn_search.setOnClickListener(this);

		csListView = (ListView) findViewById(R.id.CommunitySport_listView);
		ctAdapter = new CtAdapter();
		// The adapter gets the activity's own list reference, so later in-place changes only need
		// notifyDataSetChanged, not a new adapter.
		ctAdapter.setsportList(cmSportList);
		csListView.setAdapter(ctAdapter);
		csListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				MobclickAgent.onEvent(CommunitySport.this, "1015");
				// position is used directly as an index into cmSportList, which is the adapter's
				// list.
				HealthNewsBean hb = cmSportList.get(position);
				int newsID = hb.getNewsId();
				Intent it = new Intent(CommunitySport.this, CommunitySportInfo.class);
				// The id is passed as a string extra, so an id of 42 arrives as "42".
				it.putExtra("newsID", newsID + "");
				CommunitySport.this.startActivity(it);
			}
		});
		csListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> adapter, View view, int index, long id) {
				// Copied into a final local so the confirm listener below can read it.
				final int position = index;
				PromptDialog.Builder builder = new PromptDialog.Builder(CommunitySport.this);
				builder.setTitle("删除提醒");
				builder.setViewStyle(3);
				builder.setMessage("是否删除此条社区活动？");
				builder.setButton1("取消", new PromptDialog.OnClickListener() {
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setButton2("确定", new PromptDialog.OnClickListener() {
					public void onClick(Dialog dialog, int which) {
						dialog.dismiss();
						// The bean is looked up by position only when the user confirms.
						HealthNewsBean hb = cmSportList.get(position);
						String uid = sp.getString("UID", "");
						String newsUrl = hb.getNewsUrl();
						// Deletion is soft: Remark 1 hides the row, because
						// loadLocalCommunitySport keeps only Remark "0". The row stays in the
						// table, so queryCommunitySport finds its SportId and does not insert it
						// again. Rows from the server all have an empty Url, so those are told
						// apart by SportId.
						String sql = "update CommunitySport set Remark = ? where UserId =? and Url=? and (Url<>'' or SportId=?)";
						dbUtil.exec(sql, new String[] { "1", uid, newsUrl, hb.getNewsId() + "" });
						loadLocalCommunitySport(uid);
					}
				});
				PromptDialog dialog = builder.create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				// Returning true consumes the long press, so the plain item click does not fire as
				// well.
				return true;
			}
		});
		}

		/**
		 * Shows the locally stored rows straight away, without waiting for the server. If no UID
		 * is saved, the empty string matches only rows stored with an empty UserId. The list and
		 * its adapter are filled on the UI thread, which draws them.
		 */
		private void loadData() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadLocalCommunitySport(sp.getString("UID", ""));
				}
			});

		}

		public void onClick(View view) {
			int view_id = view.getId();
			switch (view_id) {
			case R.id.CommunitySport_back:
				finish();
				break;
			case R.id.CommunitySport_search:
				Intent it = new Intent(this, NewsSearchResult.class);
				it.putExtra("type", "community");
				startActivity(it);
				break;
			}
		}

		/**
		 * Shows HealthNewsBean rows from the list given by setsportList. Item ids are the row
		 * positions.
		 */
		class CtAdapter extends BaseAdapter {
			private List<HealthNewsBean> sportList;

			public List<HealthNewsBean> getsportList() {
				return sportList;
			}

			public void setsportList(List<HealthNewsBean> sportList) {
				this.sportList = sportList;
			}

			public int getCount() {
				return this.sportList.size();
			}

			public Object getItem(int position) {
				return this.sportList.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflater.inflate(R.layout.adapter_healthnews, null);

				NetworkImageView newsFace = (NetworkImageView) view.findViewById(R.id.adapter_healthnews_face);
				ImageView btn_addFav = (ImageView) view.findViewById(R.id.adapter_healthnews_fav);
				TextView news = (TextView) view.findViewById(R.id.adapter_healthnewsTitle);
				TextView time = (TextView) view.findViewById(R.id.adapter_healthnews_time);

				final HealthNewsBean hb = sportList.get(position);
				final String title = hb.getNewsTitle();
				String tm = hb.getTime();
				final String photoUrl = hb.getNewsFace();
				final String webUrl = hb.getNewsUrl();
				boolean ismyFav = hb.isFavourite();

				if (ismyFav) {
					btn_addFav.setImageResource(R.drawable.image_favourite_after);
				} else {
					btn_addFav.setImageResource(R.drawable.image_favourite_before);
				}
				// Only the letter T is replaced. A value shaped like yyyy-MM-ddTHH:mm:ss shows as
				// yyyy-MM-dd HH:mm:ss.
				if (tm.contains("T")) {
					tm = tm.replace("T", " ");
				}
				news.setText(title);
				time.setText(tm);

				showImageByNetworkImageView(photoUrl, newsFace);

				// The listener captures this row's bean, so the toggle updates the flag that the
				// next getView reads. The icon is changed on this view directly.
				btn_addFav.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						changeImage(btn_addFav, hb);
					}

				});
				return view;
			}

		}

		/**
		 * Flips myFav (column 8) for the row matching user and Url, and the bean's flag with it;
		 * an empty Url, as every server row has, is matched by SportId too. With no matching row,
		 * isMyFav stays 0: the icon turns to favourite and the update matches no row. Values other
		 * than 0 and 1 change nothing.
		 */
		private void changeImage(ImageView btn_addFav, HealthNewsBean hb) {
			int isMyFav = 0;
			String webUrl = hb.getNewsUrl();
			String sportId = hb.getNewsId() + "";
			String sql = "select * from CommunitySport where UserId=? and Url=? and (Url<>'' or SportId=?)";
			Cursor cs = dbUtil.Query(sql, new String[] { sp.getString("UID", ""), webUrl, sportId });
			// Only the first matching row is read.
			if (cs != null && cs.getCount() != 0) {
				cs.moveToNext();
				// Column 8 is myFav in the column order given for loadLocalCommunitySport.
				isMyFav = cs.getInt(8);
			}
			if (cs != null)
				cs.close();
			if (isMyFav == 1) {
				btn_addFav.setImageResource(R.drawable.image_favourite_before);
				hb.setFavourite(false);
				sql = "update CommunitySport set myFav = ? where UserId =? and Url=? and (Url<>'' or SportId=?)";
				dbUtil.exec(sql, new String[] { "0", sp.getString("UID", ""), webUrl, sportId });
			} else if (isMyFav == 0) {
				btn_addFav.setImageResource(R.drawable.image_favourite_after);
				hb.setFavourite(true);
				sql = "update CommunitySport set myFav = ? where UserId =? and Url=? and (Url<>'' or SportId=?)";
				dbUtil.exec(sql, new String[] { "1", sp.getString("UID", ""), webUrl, sportId });
			}
		}

		/**
		 * Posts a fixed communityInfoId of "1" to the CommunitySportList URL. Each returned
		 * article is checked against the table by UserId and SportId. Articles already stored are
		 * skipped, so hidden rows stay hidden and favourites are kept.
		 */
		private void queryCommunitySport() {
			RequestParams params = new RequestParams();
			params.put("communityInfoId", "1");
			ahc.post(ServerInNew.getInstance().getUrl("CommunitySportList"), params, new JsonHttpResponseHandler() {
				public void onSuccess(JSONObject response) {
					try {
						String result = response.getString("code");
						response.getString("msg");
						// Any other code leaves the list as loadData filled it.
						if ("11".equals(result)) {
							JSONArray jsonarray = response.getJSONArray("communityArticles");
							Log.e("jsonarray", jsonarray.length() + "~~~`");
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject obj = (JSONObject) jsonarray.get(i);
								String title = obj.getString("articleName");
								String newsID = obj.getString("id");
								String photoUrl = obj.getString("picUrl");
								String time = obj.getString("publishTime");
								// Server articles carry no web Url, so an empty string is stored.
								// The delete and favourite queries then match these rows by
								// SportId.
								String webUrl = "";
								String sql = "select * from CommunitySport where UserId=? and SportId=?";
								Cursor cs = dbUtil.Query(sql, new String[] { sp.getString("UID", ""), newsID });
								// A null cursor skips both the insert and the append.
								if (cs != null && cs.getCount() == 0) {
									sql = "insert into CommunitySport(UserId,SportId,ImageUrl,Content,Url,time,myFav,Remark)";
									sql += "values(?,?,?,?,?,?,?,?)";
									dbUtil.exec(sql, new String[] { sp.getString("UID", ""), newsID, photoUrl, title, webUrl, time, "0", "0" });

									HealthNewsBean hb = new HealthNewsBean();
									// If id is not numeric, parseInt throws after the insert has
									// run. The catch then rebuilds the list from the table, which
									// includes that row.
									hb.setNewsId(Integer.parseInt(newsID));
									hb.setNewsTitle(title);
									hb.setNewsFace(photoUrl);
									hb.setNewsUrl(webUrl);
									hb.setTime(time);
									hb.setFavourite(false);
									// New items go to the end unsorted, after the newest-first
									// local rows, until the list is next rebuilt from the table.
									cmSportList.add(hb);
									ctAdapter.setsportList(cmSportList);
									ctAdapter.notifyDataSetChanged();
								}
								if (cs != null)
									cs.close();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any JSON or parse error replaces whatever was appended so far with the
						// table's visible rows.
						loadLocalCommunitySport(sp.getString("UID", ""));
					}
				}

				public void onFailure(Throwable error, String content) {
					Toast.makeText(CommunitySport.this, "网络异常...", Toast.LENGTH_SHORT).show();
					// The table is reloaded on a network failure too, so the screen shows whatever
					// was stored before.
					loadLocalCommunitySport(sp.getString("UID", ""));
				}
			});
		}

		/**
		 * Rebuilds cmSportList from the table for uid, newest first. Columns by position: 2
		 * SportId, 3 ImageUrl, 4 title, 5 Content (the article name this screen stores), 6 Url, 7
		 * time, 8 myFav, 9 Remark. When the query returns null, the list is left empty and the
		 * adapter is not notified.
		 */
		private void loadLocalCommunitySport(String uid) {
			// The list is cleared first, so repeated calls do not duplicate rows.
			cmSportList.clear();
			String sql = "select * from CommunitySport where UserId = ?";
			Cursor cs = dbUtil.Query(sql, new String[] { uid });
			if (cs != null) {
				while (cs.moveToNext()) {
					String title = cs.getString(5);
					String photoUrl = cs.getString(3);
					String webUrl = cs.getString(6);
					String time = cs.getString(7);
					int fav = cs.getInt(8);
					String isAvailable = cs.getString(9);
					HealthNewsBean hb = new HealthNewsBean();
					hb.setNewsId(cs.getInt(2));
					hb.setNewsTitle(title);
					hb.setNewsFace(photoUrl);
					hb.setNewsUrl(webUrl);
					hb.setTime(time);
					if (fav == 0) {
						hb.setFavourite(false);
					} else {
						hb.setFavourite(true);
					}
					// Rows whose Remark is not "0" are still read but skipped, which is how
					// soft-deleted rows stay out of the list.
					if (isAvailable.equals("0"))
						cmSportList.add(hb);
				}
				// Sorted after filtering, with NewsComparator, before the adapter is notified.
				Collections.sort(cmSportList, new NewsComparator());
				ctAdapter.setsportList(cmSportList);
				ctAdapter.notifyDataSetChanged();
			}

			if (cs != null)
				cs.close();
		}

		/**
		 * Reads column 7 of the UserInfo rows whose UserInfoID equals the saved UID. With several
		 * rows the last one wins, and with none the result stays "".
		 */
		private String getUserCommunityId() {
			String id = "";
			String sql = "select * from UserInfo where UserInfoID = ?";
			Cursor cs = dbUtil.Query(sql, new String[] { sp.getString("UID", "") });
			if (cs != null && cs.getCount() != 0) {
				while (cs.moveToNext()) {
					id = cs.getInt(7) + "";
				}
			}
			if (cs != null)
				cs.close();
			return id;
		}

		/**
		 * Sorts newest first: an item whose day is before the other's sorts after it, and items with
		 * the same time compare equal.
		 */
		public class NewsComparator implements Comparator<HealthNewsBean> {
			public int compare(HealthNewsBean news1, HealthNewsBean news2) {
				// The comparison uses only the Date values returned by getDateWithDay for each
				// bean's time string.
				Date date1 = DateTimeUtil.getDateWithDay(news1.getTime());
				Date date2 = DateTimeUtil.getDateWithDay(news2.getTime());
				if (date1.before(date2)) {
					return 1;
				} else if (date1.equals(date2)) {
					return 0;
				} else {
					return -1;
				}
			}

		}

		/**
		 * Each call makes its own LruCache of up to 20 bitmaps (the default sizeOf counts entries)
		 * and an ImageLoader over the shared mQueue. setImageUrl then fetches the picture through
		 * that loader.
		 */
		private void showImageByNetworkImageView(String url, NetworkImageView mNetworkImageView) {
			LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
			ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {
				@Override
				public void putBitmap(String key, Bitmap value) {
					lruCache.put(key, value);
				}

				@Override
				public Bitmap getBitmap(String key) {
					return lruCache.get(key);
				}
			};
			ImageLoader imageLoader = new ImageLoader(mQueue, imageCache);
			mNetworkImageView.setTag("url");
			mNetworkImageView.setImageUrl(url, imageLoader);
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Umeng session tracking needs onResume and onPause in pairs.
			MobclickAgent.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
	}
