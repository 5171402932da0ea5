/*
 * Lists the news items the saved user has marked as favourites, read from the local Collection
 * table, and opens a tapped one in NewsInfoActivity. One list object is created in initData,
 * handed to the adapter in initView and refilled in place by loadLocalRecord on every onResume.
 * The screen therefore reflects changes made elsewhere while it was in the background.
 */
package com.calvivan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bean.HealthNewsBean;
import com.cf.adapter.ShoucangAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.galdeno.DBUtil;

import java.util.ArrayList;

public class CollectionCenterActivity extends Activity{

	private ImageView	collectionActivityBack;
	private ListView	collectionActivityLv;
	private ShoucangAdapter shoucangAdapter;
	private ArrayList<HealthNewsBean> healthNewsBeans;
	private SharedPreferences sp;
	private String uid;
	private DBUtil dbUtil;
	private AsyncHttpClient ahc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_center);
		// initData must run first: initView passes healthNewsBeans to the adapter, and
		// loadLocalRecord needs dbUtil and uid.
		initData();
		initView();
		initListener();
	}
	private void initListener() {
		collectionActivityLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				HealthNewsBean hb = healthNewsBeans.get(position);
				String title = hb.getNewsTitle();
				String webUrl=hb.getNewsUrl();
				String time = hb.getTime();
				Intent intent = new Intent(CollectionCenterActivity.this,NewsInfoActivity.class);
				intent.putExtra("title", title);
				// This screen passes type 2, while CommunityActivity passes 1 for the same target
				// activity.
				intent.putExtra("type", 2);
				intent.putExtra("webUrl", webUrl);
				intent.putExtra("time", time);
				startActivity(intent);
			}
		});
	}
	private void initView() {
		collectionActivityBack=(ImageView)findViewById(R.id.collectionActivityBack);
		collectionActivityLv=(ListView)findViewById(R.id.collectionActivityLv);
		shoucangAdapter =new ShoucangAdapter(this);
		shoucangAdapter.setHealthcollectBeans(healthNewsBeans);
		collectionActivityLv.setAdapter(shoucangAdapter);
		collectionActivityBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	/*
	 * 初始化数据
	 */
	private void initData(){
		dbUtil = new DBUtil(this);
		ahc=new AsyncHttpClient();
		sp=getSharedPreferences("familysave_phone", MODE_PRIVATE);
		uid = sp.getString("UID", "");
		healthNewsBeans =new ArrayList<HealthNewsBean>();
	}
	@Override
	protected void onResume() {
		// Reloads on every resume, including the first one after onCreate, so items added or
		// removed elsewhere show up on return.
		loadLocalRecord();
		super.onResume();
	}
	/*
	 * 加载本地数据库记录
	 */
	private void loadLocalRecord(){
		// Cleared first so that repeated resumes rebuild the list rather than append to it.
		healthNewsBeans.clear();
		String sql = "select * from Collection where UserId=? and myFav = ? order by time desc";
		Cursor cs = dbUtil.Query(sql, new String[]{uid,"1"});
		if (cs != null) {
			Log.e("csmomo", cs.getCount()+"~~~~~");
			while (cs.moveToNext()) {
				// Columns are read by position, so this depends on the Collection table's column
				// order: 3 image, 4 title, 5 url, 6 time, 7 favourite flag. Columns 2 and 8 are
				// read and their values discarded.
				String title = cs.getString(4);
				cs.getInt(2);
				String imageUrl = cs.getString(3);
				String url = cs.getString(5);
				String time = cs.getString(6);
				int myfav = cs.getInt(7);
				cs.getString(8);
				HealthNewsBean hb = new HealthNewsBean();
				hb.setNewsTitle(title);
				hb.setNewsFace(imageUrl);
				hb.setNewsUrl(url);
				hb.setTime(time);
				// Any nonzero value in column 7 counts as a favourite.
				if (myfav == 0) {
					hb.setFavourite(false);
				} else {
					hb.setFavourite(true);
				}
				healthNewsBeans.add(hb);
				
			}
			if (cs != null) {
				cs.close();
			}
			shoucangAdapter.setHealthcollectBeans(healthNewsBeans);
			//通知更新ui
			shoucangAdapter.notifyDataSetChanged();

		}
	}
}
