/*
 * Shows community sport articles stored in the local CommunitySport table for the saved user,
 * paging through them by time. onCreate and a pull-down rebuild the list from the newest rows
 * before a cutoff. A pull-up pages older rows onto the end, using the last shown item's time as
 * the bound. The flag isOnup, set only around that pull-up call, switches loadCommunitySport
 * between rebuilding and appending and decides when it ends the load-more animation.
 */
package com.calvivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.CommunitySportAdapter;
import com.bean.HealthNewsBean;
import com.circleview.PullToRefreshLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.utils.DateTimeUtil;
import com.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityActivity extends Activity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener{

	private ImageView communityActBackIv;
	private PullToRefreshLayout pullToRefreshLayout;
	private ListView sportList;
	private FrameLayout norecords;
	private ProgressDialog pd;
	private List<HealthNewsBean> sports;
	private CommunitySportAdapter csAdapter;
	private String uid;
	private DBUtil dbUtil;
	private SharedPreferences sp;
	/**
	 * True only while onLoadMore's call to loadCommunitySport runs. It makes that call append, use
	 * an inclusive time bound, filter out rows already shown and finish the load-more.
	 */
	private boolean isOnup=false;
	private boolean isOndown=false;
	private AsyncHttpClient ahc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community);
		// init_data must come first: initView hands sports to the adapter, and the load needs uid
		// and dbUtil.
		init_data();
		initView();
		loadCommunitySport(uid, DateTimeUtil.GetPreDate(new Date(), 1));
	}

	private void init_data() {
		ahc=new AsyncHttpClient();
		dbUtil = new DBUtil(this);
		sp = getSharedPreferences("familysave_phone",MODE_PRIVATE);
		uid = sp.getString("UID", "");
		sports=new ArrayList<HealthNewsBean>();
	}

	private void initView() {
		pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.communityRefresh_view);
		pullToRefreshLayout.setOnRefreshListener(this);
		norecords = (FrameLayout)findViewById(R.id.communityList_norecord);
		communityActBackIv = (ImageView)findViewById(R.id.communityActBackIv);
		communityActBackIv.setOnClickListener(this);
		sportList = (ListView)findViewById(R.id.communityListView);
		csAdapter = new CommunitySportAdapter(this);
		csAdapter.setCtySports(sports);
		sportList.setAdapter(csAdapter);
		sportList.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				HealthNewsBean hb = sports.get(position);
				int newID = hb.getNewsId();
				hb.getNewsContent();
				String title = hb.getNewsTitle();
				String url = hb.getNewsUrl();
				String time= hb.getTime();
				Intent intent = new Intent(CommunityActivity.this,NewsInfoActivity.class);
				intent.putExtra("id", newID);
				intent.putExtra("title", title);
				// Community articles are opened with type 1, while CollectionCenterActivity uses
				// 2.
				intent.putExtra("type", 1);
				intent.putExtra("webUrl", url);
				intent.putExtra("time", time);
				startActivity(intent);
			}
		});
	}
	/**
	 * Two rows count as the same when id, url and time all match. This is a linear scan over the
	 * shown list, used only on pull-ups to drop boundary rows that the inclusive bound reads
	 * again.
	 */
	private boolean isShown(HealthNewsBean hb){
		for (HealthNewsBean r : sports) {
			if (r.getNewsId() == hb.getNewsId() && TextUtils.equals(r.getNewsUrl(), hb.getNewsUrl())
					&& TextUtils.equals(r.getTime(), hb.getTime())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows at most 21 rows whose time is less than date, newest first: a pull-up adds them below
	 * the shown rows, and any other call rebuilds the list from them. Rows whose Remark (column 9) equals "1" are skipped and do not count toward the 21.
	 * A pull-up also takes the rows whose time equals date that are not shown yet.
	 */
	private void loadCommunitySport(String uid,String date) {
		// A load-more adds the older rows below the shown ones; any other call reloads the list.
		if(!isOnup)sports.clear();
		// Counted after the optional clear, so the 21-row cap counts only rows added by this call.
		// For example, with 30 rows shown, a pull-up stops once the list reaches 51.
		int shown = sports.size();
		String sql = "select * from CommunitySport where UserId=? and time " + (isOnup ? "<=" : "<") + " ? order by time desc";
		Cursor cs = dbUtil.Query(sql, new String[]{uid,date});
		// An empty result goes to the else branch, which on a pull-up shows the no-more toast and
		// ends the load-more.
		if (cs != null&&cs.getCount()!=0) {
			while (cs.moveToNext()) {
				cs.getInt(2);
				String imageUrl = cs.getString(3);
				String title = cs.getString(4);
				String content = cs.getString(5);
				String url = cs.getString(6);
				String time = cs.getString(7);
				String isAvaiable= cs.getString(9);
				HealthNewsBean hb = new HealthNewsBean();
				hb.setNewsFace(imageUrl);
				// Title and content are packed into one string joined by "&", with content first;
				// rows that CommunitySport stored have no title, and their content is shown as one.
				hb.setNewsTitle(title == null ? content : content+"&"+title);
				hb.setNewsUrl(url);
				hb.setTime(time);	
				// The id is read again here; the earlier read of column 2 discards its value.
				hb.setNewsId(cs.getInt(2));
						if(!isAvaiable.equals("1") && !(isOnup && isShown(hb))){
							sports.add(hb);
						}
						// Checked after every row, skipped or not, but only rows that were added
						// bring the count nearer to 21.
						if(sports.size()-shown>=21)
							break;
			}
			csAdapter.setCtySports(sports);
			csAdapter.notifyDataSetChanged();
			// On a pull-up, the no-more toast also appears when every row read was skipped or
			// already shown. For example, this happens when only rows at the boundary time come
			// back.
			if(isOnup){
				if(sports.size() == shown)
					Toast.makeText(this, "没有更多内容了！", Toast.LENGTH_SHORT).show();
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}
		else{
			if(isOnup){
				Toast.makeText(this, "没有更多内容了！", Toast.LENGTH_SHORT).show();
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}
		// The empty-state view is only hidden here; this method never makes it visible again.
		if (sports.size() > 0) {
			norecords.setVisibility(View.GONE);
		}
		// Closed after both branches, so an empty cursor is released as well.
		if(cs != null){
			cs.close();
		}
	}
	
	private void getServerSport(String lastDateTime){
		loadCommunitySport(uid, DateTimeUtil.PartDate(new Date()));
		int communityID = -1;
		String sql = "select * from UserInfo where UserInfoID=?";
		Cursor cs = dbUtil.Query(sql, new String[]{uid});
		if(cs != null) {
			cs.moveToNext();
			communityID = cs.getInt(9);
		}
		if(cs != null){
			cs.close();
		}
		if(communityID == -1||communityID==0){
			return;
		}
		if (!NetWorkUtils.isNetworkAvailable(CommunityActivity.this)) {
			if(isOndown){
				isOndown = false;
				pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}
			Toast.makeText(CommunityActivity.this, "网络异常,请检查网络!", Toast.LENGTH_SHORT).show();
        }
		else{
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!CommunityActivity.this.isDestroyed() && isOndown) {
						isOndown = false;
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					}
				}
			}, 15000);
			RequestParams params=new RequestParams();
			params.put("communityInfoId", communityID+"");
			params.put("lastDateTime",lastDateTime);
			ahc.post(ServerInNew.getInstance().getUrl("CommunitySportList"), params,
					new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(JSONObject response) {
					try {
						String result = response.getString("code");
						response.getString("msg");
						if("11".equals(result)) {
							Log.i("info", response.toString());
							JSONArray array =  response.getJSONArray("communityArticles");
							for(int i=0;i<array.length();i++){
								JSONObject object=array.getJSONObject(i);
								String newsID=object.getString("id");
								String articleName=object.getString("articleName");
								String content=object.getString("context");
								String publishTime=object.getString("publishTime");
								String picUrl=object.getString("picUrl");
								object.getString("communityInfoId");
								String sql="select * from CommunitySport where UserId=? and SportId=?";
								Cursor cs=dbUtil.Query(sql, new String[]{uid,newsID});
								if(cs!=null&&cs.getCount()==0){
									sql="insert into CommunitySport(UserId,SportId,ImageUrl,title,Content,Url,time,myFav,Remark)";
									sql=sql+"values(?,?,?,?,?,?,?,?,?)";
									dbUtil.exec(sql, new String[]{uid,newsID,picUrl,articleName,content,"",publishTime,"0","0"});
								}
								if(cs!=null)
									cs.close();
							}
							if(isOndown){
								isOndown = false;
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
							}
							loadCommunitySport(uid,DateTimeUtil.PartDate(new Date()));
						}
	                    else{
	                    	if (isOndown) {
								isOndown = false;
								pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
							}
	                    }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable error,String content) {
					Log.e("error", error.getMessage()+"===" + content);
					Toast.makeText(CommunityActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.communityActBackIv:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {//下拉
		// isOnup is reset so that this load rebuilds the list instead of appending to it.
		isOnup=false;
		isOndown=true;
		loadCommunitySport(uid, DateTimeUtil.GetPreDate(new Date(), 1));
		// The load reads the local database synchronously, so the refresh is marked successful as
		// soon as it returns.
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {//上拉
		// With an empty list there is no last time to page from, so nothing is loaded and the
		// load-more ends at once.
		if(sports.size()==0){
			pullToRefreshLayout.loadmoreFinish(0);
			return;
		}
		isOnup=true;
		// The list is ordered by time descending, so the last item's time bounds the next page.
		// Rows with exactly that time are included, apart from those already shown.
		String date = sports.get(sports.size()-1).getTime();
		loadCommunitySport(uid, date);
		// Cleared right away so that later loads rebuild the list. loadCommunitySport has already
		// ended the load-more while the flag was still set.
		isOnup=false;
	}
}
