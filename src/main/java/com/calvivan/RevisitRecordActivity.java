/*
 * Shows a user's revisit records as a paged list read from a local database table and refreshed
 * from a server. Opening the screen and each pull-down call loadServerRevistRecord. It first
 * redraws the list from the local table, then posts the user id to the server, stores any returned
 * entries not yet kept for that user, and redraws again. A pull-up calls loadRevisitRecord
 * directly with the subtime of the last row shown, to append the next page. The records list is
 * shared with the adapter, and the flags isOnup and isOndown tell loadRevisitRecord and the
 * refresh callbacks which gesture is in progress.
 */
package com.calvivan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.adapter.RevisitRecordAdapter;
import com.bean.RevisitBean;
import com.circleview.PullToRefreshLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;
import com.utils.NetWorkUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RevisitRecordActivity extends Activity implements View.OnClickListener,
		PullToRefreshLayout.OnRefreshListener
{

	private ImageView			btn_back;
	private ListView			rdListView;

	private AsyncHttpClient		ahc;
	private SharedPreferences	sp;
	private String				uid;
	private ProgressDialog		pd;

	/**
	 * Rows currently shown, newest first; the same list is handed to the adapter at setup and
	 * handed again after each change.
	 */
	private List<RevisitBean>	records;
	private RevisitRecordAdapter	rtAdapter;

	private DBUtil				dbUtil;
	
	private PullToRefreshLayout pullToRefreshLayout;
	private FrameLayout norecord;
	/**
	 * True only during the synchronous load-more call in onLoadMore; it switches loadRevisitRecord
	 * from replace mode to append mode.
	 */
	private boolean isOnup=false;
	/**
	 * Set when a pull-down starts. It is cleared by whichever ends it first: the success handler,
	 * the non-11 branch, the offline branch or the 15-second timer. Because of that, the refresh
	 * is finished only once.
	 */
	private boolean isOndown=false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_revisitrecord);
		MyApplication.getInstance().addActivity(this);
		// init_data must run before init_view because the adapter is given the records list. Both
		// must run before the load, which uses dbUtil, the adapter and the views.
		init_data();
		init_view();
		loadServerRevistRecord();
	}

	private void init_data()
	{
		dbUtil=new DBUtil(this);

		ahc = new AsyncHttpClient();
		sp = this
				.getSharedPreferences("familysave_phone",
						0);
		uid = sp.getString("UID", "");
		records = new ArrayList<RevisitBean>();
	}

	private void init_view()
	{
		pullToRefreshLayout=(PullToRefreshLayout)this.findViewById(R.id.revisitRefresh_view);
		pullToRefreshLayout.setOnRefreshListener(this);
		btn_back = (ImageView) this
				.findViewById(R.id.revisitRecordActivity_back);
		btn_back.setOnClickListener(this);
		norecord=(FrameLayout)this.findViewById(R.id.revisitRefresh_norecord);
		rdListView = (ListView) this
				.findViewById(R.id.revisitRecordActivity_listView);
		rtAdapter = new RevisitRecordAdapter(this);
		rtAdapter.setRecords(records);
		rdListView.setAdapter(rtAdapter);
		rdListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3)
			{
			}
		});
	}

	/**
	 * Reads up to 21 rows older than date, ordered by Subtime then TableID descending, and either
	 * replaces the list or, when isOnup, appends to it. It then updates the empty-state view and
	 * ends a pending load-more.
	 */
	private void loadRevisitRecord(String uid, String date)
	{
		if (!isOnup)
		{
			records.clear();
		}
		List<RevisitBean> temp = new ArrayList<RevisitBean>();
		int skip = 0;
		// Rows already shown with the boundary subtime are counted so the inclusive query can skip
		// them. For example, if the last three rows share subtime T, skip is 3, the query returns
		// Subtime <= T, the first three rows equal to T are dropped, and up to 21 following rows
		// are kept.
		if (isOnup)
		{
			for (int i = records.size() - 1; i >= 0 && date.equals(records.get(i).getSubtime()); i--)
			{
				skip++;
			}
		}
		// Replace mode uses < so rows stamped with date itself are left out. Append mode uses <=
		// so other rows sharing the last shown subtime are not lost.
		String sql = "select * from RevisitRecord where UserId=? and Subtime " + (isOnup ? "<=" : "<") + " ? order by Subtime desc, TableID desc";
		Cursor cs = dbUtil.Query(sql, new String[]
		{ uid, date });
		if (cs != null && cs.getCount() != 0)
		{
			while (cs.moveToNext())
			{
				// Columns are read by position, so this depends on the column order of the
				// RevisitRecord table.
				int duid = cs.getInt(2);
				int tabldID = cs.getInt(3);
				String title = cs.getString(4);
				String subtime = cs.getString(5);
				if (skip > 0 && date.equals(subtime))
				{
					skip--;
					continue;
				}
				String subuser = cs.getString(7);
				RevisitBean rb = new RevisitBean();
				// uid must be decimal digits here, since Integer.parseInt throws
				// NumberFormatException otherwise.
				rb.setUid(Integer.parseInt(uid));
				rb.setDid(duid);
				rb.setTitle(title);
				rb.setSubtime(subtime);
				rb.setSubuser(subuser);
				rb.setTableID(tabldID);
				temp.add(rb);
				Log.e("time", subtime + "~~~~");
				// Stops after the 21st kept row, which caps each page.
				if (temp.size() >= 21)
				{
					break;
				}
			}
			for (int i = 0; i < temp.size(); i++)
			{
				records.add(temp.get(i));
			}
			rtAdapter.setRecords(records);
			rtAdapter.notifyDataSetChanged();
			
			if (isOnup)
			{
				// A load-more whose rows were all skipped as already shown still reports that
				// nothing more exists.
				if (temp.size() == 0)
				{
					Toast.makeText(RevisitRecordActivity.this, "\u6ca1\u6709\u66f4\u591a\u5185\u5bb9\u4e86\uff01", Toast.LENGTH_SHORT).show();
				}
				pullToRefreshLayout.loadmoreFinish(0);
			}
			
			if (records.size() != 0)
			{
				norecord.setVisibility(View.GONE);
			}
		}
		else
		{
			if (isOnup)
			{
				Toast.makeText(RevisitRecordActivity.this, "\u6ca1\u6709\u66f4\u591a\u5185\u5bb9\u4e86\uff01", Toast.LENGTH_SHORT).show();
				pullToRefreshLayout.loadmoreFinish(0);
			}
			
			// The empty-state view appears only when the list holds no rows after this load; in
			// append mode the existing rows stay visible.
			if (records.size()==0)
			{
				norecord.setVisibility(View.VISIBLE);
			}
		}
		if (cs != null)
		{
			cs.close();
		}
	}

	@Override
	public void onClick(View view)
	{
		int view_id = view.getId();
		switch (view_id)
		{
		case R.id.revisitRecordActivity_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the locally stored records at once, then syncs with the server only when a network is
	 * available.
	 */
	private void loadServerRevistRecord()
	{
		
		loadRevisitRecord(uid, DateTimeUtil.PartDate(new Date()));
		
		if (!NetWorkUtils.isNetworkAvailable(this))
		{
			// A pending pull-down is ended here because no server reply will come to end it.
			if (pullToRefreshLayout.isShown())
			{
				isOndown=false;
				pullToRefreshLayout.refreshFinish(1);
			}
			Toast.makeText(RevisitRecordActivity.this, "\u7f51\u7edc\u5f02\u5e38,\u8bf7\u68c0\u67e5\u7f51\u7edc!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Stop a pending pull-down refresh if the server has not answered in time
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				// The isDestroyed check keeps the timer from touching views of a finished
				// activity. An isOndown already false means a reply has ended the refresh.
				if (!isDestroyed())
				{
					if (isOndown)
					{
						isOndown=false;
						pullToRefreshLayout.refreshFinish(1);
					}
				}
			}
		}, 5000*3);
		
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		// Only uid is sent, to ServerIn.ServerIP on port 9080.
		ahc.post(
									"http://" + ServerIn.ServerIP + ":9080/ekz_questionnaire_api/apprecovery/getAll",
									params, new JsonHttpResponseHandler()
				{

					@Override
					public void onSuccess(JSONObject response)
					{
						try
						{
						
							String msgcode = response.getString("code");
							response.getString("msg");
							Log.e("msgcode", msgcode + "~~~~");
							if (msgcode.equals("11"))
							{
								JSONArray array = response
										.getJSONArray("data");
								for (int i = 0; i < array.length(); i++)
								{
									JSONObject object = array.getJSONObject(i);
									// This local uid shadows the field, so the reload below names
									// RevisitRecordActivity.this.uid explicitly.
									String uid = object.getString("uid");
									String tableID = object.getString("id");
									String title = object
											.getString("modelname");
									String subtime = object
											.getString("subtime");
									String duid = object.getString("duid");
									String subuser =object.getString("subuser");
									String sql = "select * from RevisitRecord where UserId=? and TableID=?";
									Cursor cs = dbUtil.Query(sql, new String[]
									{ uid, tableID });
									// An entry is inserted only if no row with the same UserId and
									// TableID exists, so repeated syncs add no duplicates. WebUrl
									// and Remark are stored as empty strings.
									if (cs != null && cs.getCount() == 0)
									{
										String sql_add = "insert into RevisitRecord(UserId,DoctorID,TableID,Title,Subtime,WebUrl,Subuser,Remark)";
										sql_add += "values(?,?,?,?,?,?,?,?)";
										dbUtil.exec(
												sql_add,
												new String[]
												{ uid, duid, tableID,
														title, subtime, "",subuser,""});
									}
									if (cs != null)
									{
										cs.close();
									}
								}
								if (isOndown)
								{
									isOndown=false;
									pullToRefreshLayout.refreshFinish(0);
								}
								// Reloads in replace mode, since isOnup is false outside
								// onLoadMore, so new rows appear and paging restarts from the top.
								loadRevisitRecord(RevisitRecordActivity.this.uid, DateTimeUtil.PartDate(new Date()));
							}
							else
							{
								if (isOndown)
								{
									isOndown=false;
									pullToRefreshLayout.refreshFinish(1);
								}
							}
						}
						catch (Exception e)
						{
							// A JSON error stops the loop midway. Rows inserted before it stay
							// stored, and a pending pull-down is then ended only by the timer.
							Log.e("e", e.toString() + "*******");
						}
					}

					@Override
					public void onFailure(Throwable error, String content)
					{
						// Only a toast; a pending pull-down is left for the 15-second timer to
						// end.
						Toast.makeText(RevisitRecordActivity.this, "\u670d\u52a1\u5668\u5f02\u5e38!",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
	{
		// isOnup is cleared so the local reloads replace the list instead of appending.
		this.isOnup=false;
		this.isOndown=true;
		loadServerRevistRecord();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
	{
		// An empty list has no subtime to page from, so the load-more is ended straight away.
		if (records.size()!=0)
		{
			this.isOnup=true;
			String date=records.get(records.size()-1).getSubtime();
			loadRevisitRecord(uid, date);
			// Reset right after the synchronous call so later reloads run in replace mode.
			this.isOnup=false;
		}
		else
		{
			pullToRefreshLayout.loadmoreFinish(0);
		}
	}

}
