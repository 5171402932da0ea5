/*
 * Lists health news rows from the local Collection table for the signed-in user, newest first, and
 * adds server articles to that table. loadHealthNews first shows local rows, then posts "NewsList"
 * (sending the newest shown time as lastDateTime once one is known), inserts articles whose newsId
 * is not yet stored, and reloads the list. loadLocalRecord does every listing: a full reload keeps
 * rows older than the current date string, while a load-more pages below the last shown row.
 * Pull-down reloads only from the local table. The isOnup and isOndown flags, shared between the
 * callbacks, choose the paging mode and which refresh result gets reported.
 */
package com.calvivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.HealthNewsAdapter;
import com.bean.HealthNewsBean;
import com.circleview.PullToRefreshLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**健康关注
 */
public class HealthNewsActivity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
	private ImageView btn_back;
	private ListView hbListView;
	
	private HealthNewsAdapter hbAdapter;
	/**
	 * One list object is shared with the adapter; each load changes it in place and then hands it
	 * to the adapter again.
	 */
	private List<HealthNewsBean> records;
	private AsyncHttpClient ahc;
	private ProgressDialog pd;
	private PullToRefreshLayout pullToRefreshLayout;
	private FrameLayout norecords;
	private SharedPreferences sp;
	private String uid;
	private boolean isOnup = false;//记录当前是否在上拉加载
    private boolean isOndown = false;//记录当前是否在下拉刷新
	private DBUtil dbUtil;
	/**
	 * Time of the newest shown row, updated only by full reloads; it stays empty until one finds a
	 * row.
	 */
	private String localRecordTime = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_healthnews);
		MyApplication.getInstance().addActivity(this);
		init_data();
		init_view();
		loadHealthNews();
		// Registered after the first load, so Strings posted on the default EventBus reach
		// onEvent; it is unregistered in onDestroy.
		EventBus.getDefault().register(this);
	}

	private void init_data(){
		dbUtil = new DBUtil(this);
		ahc = new AsyncHttpClient();
		sp = this.getSharedPreferences("familysave_phone", Context.MODE_PRIVATE);
		uid = sp.getString("UID", "");
		records = new ArrayList<>();
	}
	
	private void init_view(){
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.healthNewsActivity_refreshView);
		pullToRefreshLayout.setOnRefreshListener(this);
		btn_back = (ImageView) findViewById(R.id.healthNewsActivity_back);
		btn_back.setOnClickListener(this);
		norecords = (FrameLayout) findViewById(R.id.healthNewsActivity_norecord);
		hbListView = (ListView) findViewById(R.id.healthNewsActivity_listView);
		hbAdapter = new HealthNewsAdapter(this);
		hbAdapter.setDatas(records);
		records.size();
		hbListView.setAdapter(hbAdapter);
		hbListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is used directly as an index into records, the list the adapter shows.
				HealthNewsBean hb = records.get(arg2);
				hb.getNewsId();
				String title = hb.getNewsTitle();
				String url = hb.getNewsUrl();
				String time = hb.getTime();
				Intent intent_newsInfo = new Intent(HealthNewsActivity.this,NewsInfoActivity.class);
				intent_newsInfo.putExtra("title",title);
				intent_newsInfo.putExtra("type", 2);
				intent_newsInfo.putExtra("webUrl",url);
				intent_newsInfo.putExtra("time",time);
				startActivity(intent_newsInfo);
			}
		});
		hbListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				HealthNewsBean hb = records.get(arg2);
                hb.getNewsUrl();
				// A long press sets Remark to "1" on the row matching user, url and time, then
				// reloads the list from today's date.
				String sql = "update Collection set Remark=? where UserId=? and Url=? and time=?";
				dbUtil.exec(sql,new String[]{"1",uid,hb.getNewsUrl(),hb.getTime()});
				loadLocalRecord(uid,DateTimeUtil.PartDate(new Date()));
                return true;
			}
		});
		
	}
	
	/**
	 * Linear scan of the shown rows; a row counts as shown only when both url and time match.
	 */
	private boolean isShown(HealthNewsBean hb){
		for (HealthNewsBean r : this.records) {
			if (TextUtils.equals(r.getNewsUrl(), hb.getNewsUrl()) && TextUtils.equals(r.getTime(), hb.getTime())) {
				return true;
			}
		}
		return false;
	}
	
	//从本地加载健康关注记录
	private void loadLocalRecord(String uid,String date){
		// A load-more adds the older rows below the shown ones; any other call reloads the list.
		if(!isOnup)this.records.clear();
		List<HealthNewsBean> temp = new ArrayList<HealthNewsBean>();
		// A load-more includes the boundary time T of the last shown row and skips rows already
		// shown, so other rows sharing exactly T are still shown.
		String sql = "select * from Collection where UserId = ? and time " + (isOnup ? "<=" : "<") + " ? order by time desc";//加载该时间以前的收藏记录
		Cursor cs = dbUtil.Query(sql, new String[]{uid,date});
		// An empty or null cursor skips the whole listing, so a full reload leaves the cleared
		// list empty.
		if(cs!=null && cs.getCount()>0){
			Log.e("count", cs.getCount()+"$$$");
		while(cs.moveToNext()){
			// Columns are read by position, so any change to the Collection column order shifts
			// every field read here.
			String title = cs.getString(4);
			cs.getInt(2);
			String photoUrl = cs.getString(3);
			String webUrl = cs.getString(5);
			String time = cs.getString(6);
			int myfav = cs.getInt(7);
			String isAvaiable = cs.getString(8);//判断该记录是否缺失
			HealthNewsBean hb = new HealthNewsBean();
			hb.setNewsTitle(title);
			hb.setNewsFace(photoUrl);
			hb.setNewsUrl(webUrl);
			hb.setTime(time);
			
			if(myfav == 0){
				hb.setFavourite(false);
			}else{
				hb.setFavourite(true);
			}
			// A row is kept only when column 8 is not "1"; during a load-more, rows already in
			// records are also dropped.
			if(!isAvaiable.equals("1") && !(isOnup && isShown(hb))){//不是缺失的记录才显示
				temp.add(hb);
			}
			// Reading stops after 21 kept rows, and skipped rows do not count. For example, a
			// load-more from last time T keeps up to 21 rows at or before T that are not yet
			// shown.
			if(temp.size()>=21){
				break;
			}
		}
		for (int i = 0; i < temp.size(); i++) {
			this.records.add(temp.get(i));
		}
		hbAdapter.setDatas(this.records);
		hbAdapter.notifyDataSetChanged();
		// Only a reload from the current date string records the newest time; records.get(0) is
		// the newest because the query sorts by time descending.
		if(date.equals(DateTimeUtil.PartDate(new Date())) && records.size() >0){
			localRecordTime = records.get(0).getTime();
		}
		if(isOnup){
			if(temp.size() == 0){
				Toast.makeText(HealthNewsActivity.this, "没有更多内容了！", 0).show();
			}
			// A load-more finishes with 0 whether or not rows were added; the toast tells the user
			// when none were.
			pullToRefreshLayout.loadmoreFinish(0);	
		}
		
		}else{
			if(isOnup){
				Toast.makeText(HealthNewsActivity.this, "没有更多内容了！", 0).show();
				pullToRefreshLayout.loadmoreFinish(0);		
			}
		}
		if(cs!=null)cs.close();
		// The empty view is hidden once rows exist and is not shown again here.
		if(this.records.size() > 0){
			norecords.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onClick(View arg0) {
		int view_id = arg0.getId();
		switch (view_id) {
		case R.id.healthNewsActivity_back:
			finish();
			break;
		}
	}
	
	private void loadHealthNews(){
		// Local rows are shown before any network work, so the list fills even when offline.
		loadLocalRecord(uid,DateTimeUtil.PartDate(new Date()));
		if (!NetWorkUtils.isNetworkAvailable(this)) {
            if (isOndown) {
                isOndown = false;
                pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
            }
            Toast.makeText(this, "网络异常,请检查网络!", 0).show();
        } else {
            // Each call posts a new, never-cancelled 15000 ms task that fails a pull-down still
            // marked isOndown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed()) {
                        if (isOndown) {
                            isOndown = false;
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                        }
                    }

                }
            }, 15000);
		RequestParams params = new RequestParams();
		if(!localRecordTime.equals("")){//如果是第一次加载,则默认加载第一页,否则加载服务器上的更多记录
			params.put("lastDateTime", localRecordTime);
		}
		ahc.post(ServerInNew.getInstance().getUrl("NewsList"),params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try{
					String msgcode = response.getString("code");
					response.getString("msg");
					if(msgcode.equals("11")){
						JSONArray array = response.getJSONArray("articles");
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							String id = object.getString("id");
                            String picUrl = object.getString("picUrl");
                            String articleName = object.getString("articleName");
                            String context = object.getString("context");
                            String publishTime = object.getString("publishTime");
                            // Articles are matched by newsId for this user; only unseen ones are
                            // inserted, with myFav "0" and Remark "0", so stored rows keep their
                            // local flags.
                            String sql = "select * from Collection where UserId=? and newsId=?";
                            Cursor cs = dbUtil.Query(sql,new String[]{sp.getString("UID", ""),id});
                            if(cs!=null &&cs.getCount()==0){//不存在的收藏记录要插入数据库
                                sql = "insert into Collection(UserId,newsId,ImageUrl,Content,Url,time,myFav,Remark)";
                                sql += "values(?,?,?,?,?,?,?,?)";
                                dbUtil.exec(sql,new String[]{sp.getString("UID", ""),id,picUrl,articleName,context,publishTime,"0","0"});
                            }
                            if(cs!=null)cs.close();
                        }
						if (isOndown) {
                            isOndown = false;
                            pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                        }
						// The list is rebuilt from the local table after the inserts, which also
						// updates localRecordTime.
						loadLocalRecord(uid,DateTimeUtil.PartDate(new Date()));
						return;
                    }
                    // Any code other than "11" fails a pending pull-down.
                    if (isOndown) {
                        isOndown = false;
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    }
                    }catch(Exception e){
                    // A JSON error is only logged; isOndown stays set and is cleared by the
                    // timeout, if one is pending.
                    Log.e("e",e.toString()+"*******");
						}
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				Toast.makeText(HealthNewsActivity.this, "服务器异常!", 0).show();
			}
		});
        }
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Analytics session calls are paired: onResume here and onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    //下拉刷新
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isOnup = false;
        isOndown = true;
        loadLocalRecord(uid,DateTimeUtil.PartDate(new Date()));//刷新的时候重新从本地加载记录
        // A pull-down is marked succeeded right after the local reload; it makes no network call.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}
	//上拉加载
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// With no rows there is no time to page from, so nothing is loaded and the load-more ends
		// at once.
		if(this.records.size() != 0){
			isOnup = true;
			// The last row is the oldest shown, so its time is the upper bound for the next page.
			String date = records.get(records.size()-1).getTime();
			loadLocalRecord(uid,date);
			// loadLocalRecord runs synchronously, so the flag can be cleared straight after it
			// returns.
			isOnup = false;
		}else{
			pullToRefreshLayout.loadmoreFinish(0);
		}
	}
	
	//注销eventbus
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	//取消收藏
	public void onEvent(String publishtime){
		loadLocalRecord(uid,DateTimeUtil.PartDate(new Date()));
        String sql = "update Collection set Remark=? where UserId=? and time=?";
        dbUtil.exec(sql,new String[]{"3",uid,publishtime});
	}
	

}
