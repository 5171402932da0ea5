/*
 * Lets the user search items saved on the device by a title substring, with the "type" intent
 * extra choosing the table: Collection for "news" or CommunitySport for "community". A search
 * clears the shared newsList, and queryMatchResult refills it from a cursor limited to the UID
 * kept in the "familysave_phone" preferences. ResultAdapter holds the same list instance, so
 * notifyDataSetChanged redraws whatever the query added. Tapping a row opens CommunitySportInfo
 * with the row id for community items, or NewsInfoActivity with the url, title and time for news
 * items. init_data must run before init_view, because the adapter is bound to the list and queue
 * that init_data creates.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bean.HealthNewsBean;
import com.cf.view.CommunitySportInfo;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchResult extends Activity implements View.OnClickListener {

	private EditText keyValue;
	private ImageView btn_back, btn_search;
	/**
	 * Either "news" or "community"; any other value, or null, makes a search add nothing.
	 */
	private String type;
	private ListView sListView;
	private DBUtil dbUtil;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * This is the same instance handed to ResultAdapter, so clearing or adding here changes what
	 * the list shows once the adapter is notified.
	 */
	private List<HealthNewsBean> newsList;
	private ResultAdapter resultAdapter;
	/**
	 * Created once and shared by every image load made while rows are drawn.
	 */
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthnews_serarchresult);
		MyApplication.getInstance().addActivity(NewsSearchResult.this);

		type = getIntent().getStringExtra("type");
		// The order matters: init_view passes newsList to the adapter, so newsList must already
		// exist.
		init_data();
		init_view();
	}

	/*
	 * init datas
	 */
	private void init_data() {
		dbUtil = new DBUtil(NewsSearchResult.this);
		sp = getSharedPreferences("familysave_phone", 0);
		editor = sp.edit();
		newsList = new ArrayList<HealthNewsBean>();
		mQueue = Volley.newRequestQueue(this);
	}

	/*
	 * init views
	 */
	private void init_view() {
		btn_back = (ImageView) findViewById(R.id.HealthNewsSearch_back);
		btn_search = (ImageView) findViewById(R.id.HealthNewsSearch_btn_search);
		btn_back.setOnClickListener(this);
		btn_search.setOnClickListener(this);

		keyValue = (EditText) findViewById(R.id.HealthNewsSearch_searchKey);
		sListView = (ListView) findViewById(R.id.HealthNewsSearch_resultList);
		resultAdapter = new ResultAdapter();
		resultAdapter.setNewsList(newsList);
		sListView.setAdapter(resultAdapter);
		sListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes newsList directly; this is valid only because the adapter
				// shows this same list.
				HealthNewsBean hb = newsList.get(position);
				if ("community".equals(type)) {
					// as CommunitySport's own list opens it: community rows store no Url
					Intent it = new Intent(NewsSearchResult.this, CommunitySportInfo.class);
					// The int id is concatenated with "" so it is sent as a String; for example,
					// id 42 becomes "42".
					it.putExtra("newsID", hb.getNewsId() + "");
					startActivity(it);
					return;
				}

				String newsUrl = hb.getNewsUrl();
				Intent it = new Intent(NewsSearchResult.this,
						NewsInfoActivity.class);
				it.putExtra("webUrl", newsUrl);
				it.putExtra("title", hb.getNewsTitle());
				// This integer extra is unrelated to the String type field of this activity.
				it.putExtra("type", 2);
				it.putExtra("time", hb.getTime());
				startActivity(it);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.HealthNewsSearch_back:
			finish();
			break;
		case R.id.HealthNewsSearch_btn_search:
			// Only exactly empty text is rejected; a lone space passes and is then used as a
			// substring to match.
			if (keyValue.getText().toString().equals("")) {
				Toast.makeText(NewsSearchResult.this, "请输入相关字段查找！",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Clearing first keeps results from earlier searches from building up in the
				// shared list.
				newsList.clear();
				queryMatchResult(keyValue.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 利用volley 显示网络图片
	 * 
	 * @param url
	 * @param mNetworkImageView
	 */
	private void showImageByNetworkImageView(String url,
			NetworkImageView mNetworkImageView) {
		// 图片的缓存
		LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
		// Adapts the LruCache to Volley's cache interface so ImageLoader can check memory before
		// it fetches. The default sizeOf counts each bitmap as 1, so the cache keeps up to 20
		// images.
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
		// This loader sends any cache miss through the shared mQueue.
		ImageLoader imageLoader = new ImageLoader(mQueue, imageCache);
		mNetworkImageView.setTag("url");
		mNetworkImageView.setImageUrl(url, imageLoader);
	}

	/*
	 * 查询本地数据库里面的匹配选项
	 */
	private void queryMatchResult(String key) {
		if (type != null && type.equals("news")) {
			
			String sql = "select * from Collection where UserId =?";
			Cursor cs = dbUtil.Query(sql, new String[] { sp
					.getString("UID", "") });
			if (cs != null) {
				if (cs.getCount() == 0) {
				} else {
					while (cs.moveToNext()) {
						// The indexes are positions in the select * row: 3 photo, 4 title, 5 url,
						// 6 time, 7 favourite flag, 8 availability flag.
						String photoUrl = cs.getString(3);
						String title = cs.getString(4);
						String webUrl = cs.getString(5);
						String time = cs.getString(6);
						int fav = cs.getInt(7);
						String isAvaiable = cs.getString(8);
						// The match is a case-sensitive substring test, and only rows whose flag
						// is "0" are kept; for example, key "run" matches "morning run" but not
						// "Run".
						if (title.contains(key) && isAvaiable.equals("0")) {
							HealthNewsBean hb = new HealthNewsBean();
							hb.setNewsTitle(title);
							hb.setNewsFace(photoUrl);
							hb.setNewsUrl(webUrl);
							hb.setTime(time);
							// A stored 0 means not a favourite, and any other number means a
							// favourite.
							if (fav == 0) {
								hb.setFavourite(false);
							} else {
								hb.setFavourite(true);
							}
							newsList.add(hb);
						}
					}
					// The toast only warns the user; the adapter is still refreshed below, so
					// results from an earlier search disappear.
					if (newsList.isEmpty()) {
						Toast.makeText(NewsSearchResult.this, "无相关信息！",
								Toast.LENGTH_SHORT).show();
					}
					// This passes the same list again, so only the notify call is needed to redraw
					// the rows.
					resultAdapter.setNewsList(newsList);
					resultAdapter.notifyDataSetChanged();
				}
				if (cs != null) {
					cs.close();
				}
			}
		}else if (type != null && type.equals("community")) {
			
			// Same filtering as the news branch; CommunitySport has a title column at 4, so Content
			// (the article name CommunitySport stores) and the rest sit one position further on.
			String sql = "select * from CommunitySport where UserId =?";
			Cursor cs = dbUtil.Query(sql, new String[] { sp
					.getString("UID", "") });
			if (cs != null) {
				if (cs.getCount() == 0) {
				} else {
					while (cs.moveToNext()) {
						String photoUrl = cs.getString(3);
						String title = cs.getString(5);
						String webUrl = cs.getString(6);
						String time = cs.getString(7);
						int fav = cs.getInt(8);
						String isAvaiable = cs.getString(9);
						if (title.contains(key) && isAvaiable.equals("0")) {
							HealthNewsBean hb = new HealthNewsBean();
							// Column 2 holds the id that onItemClick later sends as "newsID"; news
							// rows never set it.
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
							newsList.add(hb);
						}
					}
					if (newsList.isEmpty()) {
						Toast.makeText(NewsSearchResult.this, "无相关信息！",
								Toast.LENGTH_SHORT).show();
					}
					resultAdapter.setNewsList(newsList);
					resultAdapter.notifyDataSetChanged();
				}
				if (cs != null) {
					cs.close();
				}
			}
		}
	}

	/**
	 * Draws each HealthNewsBean as a row with its image, title, time and favourite icon;
	 * setNewsList must be called before the ListView asks for a count.
	 */
	class ResultAdapter extends BaseAdapter {

		private List<HealthNewsBean> newsList;

		public List<HealthNewsBean> getNewsList() {
			return newsList;
		}

		public void setNewsList(List<HealthNewsBean> newsList) {
			this.newsList = newsList;
		}

		@Override
		public int getCount() {
			return newsList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, because the beans carry no stable id for news
			// rows.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) NewsSearchResult.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call; convertView is not reused.
			View view = inflater.inflate(R.layout.adapter_healthnews, null);
			NetworkImageView newsFace = (NetworkImageView) view
					.findViewById(R.id.adapter_healthnews_face);
			ImageView btn_addFav = (ImageView) view.findViewById(R.id.adapter_healthnews_fav);
			TextView news = (TextView) view.findViewById(R.id.adapter_healthnewsTitle);
			TextView time = (TextView) view
					.findViewById(R.id.adapter_healthnews_time);
			HealthNewsBean hb = newsList.get(position);
			String title = hb.getNewsTitle();
			String tm = hb.getTime();
			String photoUrl = hb.getNewsFace();
			String webUrl = hb.getNewsUrl();
			boolean ismyFav = hb.isFavourite();
			if (ismyFav) {
				btn_addFav.setImageResource(R.drawable.image_favourite_after);
				// The flag is written on every row drawn, so "isfav" ends up holding the favourite
				// state of whichever row was drawn last.
				editor.putBoolean("isfav", true);
				editor.commit();
			} else {
				btn_addFav.setImageResource(R.drawable.image_favourite_before);
				editor.putBoolean("isfav", false);
				editor.commit();
			}

			// A timestamp that uses a T between the date and the time is shown with a space in its
			// place.
			if (tm.contains("T")) {
				tm = tm.replace("T", " ");
			}
			news.setText(title);
			time.setText(tm);
			// Each drawn row builds its own cache and loader through this helper.
			showImageByNetworkImageView(photoUrl, newsFace);
			return view;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause in pairs to time the session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
