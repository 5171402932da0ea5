/*
 * Lists today's open reminders of clock types 1 and 4 for the current user, taken from
 * ClockReminder rows whose weekcode matches today and sorted by timecode. Each row becomes a
 * DailyTaskBean marked past (result 0) or still to come (result 1) by comparing its "HH:mm" time
 * with the current time, and the adapter colors past ones gray and later ones red. When the query
 * returns no rows the list is hidden and a no-data view is shown instead.
 */
package bellalia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.DailyTaskBean;
import com.calvivan.R;
import com.galdeno.DBUtil;
import com.umeng.analytics.MobclickAgent;
import com.utils.DateTimeUtil;
import com.utils.MyApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TodayClockActivity extends Activity implements View.OnClickListener
{
	private DBUtil dbUtil;
	private SharedPreferences sp;
	
	private String uid;
	
	private ImageView btn_back;
	private TextView todayDate;
	private TextView noRecord;
	private ListView rdListView;
	private DailyTaskAdapter dtAdapter;
	
	private List<DailyTaskBean> datas;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_todayclocks);
		
		// Registers this activity with the application object, which keeps a collection of
		// activities.
		MyApplication.getInstance().addActivity(this);
		
		init_data();
		init_view();
		// The query runs after init_view because it may hide rdListView, and it fills the same
		// datas list the adapter already holds before the first layout draws it.
		query_ClockReminder();
	}
	
	private void init_data()
	{
		dbUtil = new DBUtil(this);
		sp = this.getSharedPreferences("familysave_phone", this.MODE_PRIVATE);
		uid = sp.getString("UID", "");
		datas = new ArrayList<DailyTaskBean>();
	}

	private void init_view()
	{
		btn_back = (ImageView) findViewById(R.id.todayClockActivity_back);
		btn_back.setOnClickListener(this);
		
		noRecord = (TextView) findViewById(R.id.healthReminder_noData);
		todayDate = (TextView) findViewById(R.id.healthReminder_todayDate);
		todayDate.setText(DateTimeUtil.GetNowDate() + " " + DateTimeUtil.getWeek(new Date()));
		
		rdListView =  (ListView) findViewById(R.id.healthReminder_listView);
		dtAdapter = new DailyTaskAdapter();
		dtAdapter.setTasks(datas);
		rdListView.setAdapter(dtAdapter);
	}
	
	@Override
	public void onClick(View v)
	{
		int view_id = v.getId();
		switch(view_id)
		{
		case R.id.todayClockActivity_back:
			this.finish();
			break;
		}
	}

	/**
	 * 根据闹钟提醒的重复周期,筛选相关的提醒。
	 */
	private void query_ClockReminder()
	{
		Date d = new Date();
		int nowHour = d.getHours();
		int nowMinute = d.getMinutes();
		// getDay gives 0 for Sunday to 6 for Saturday, so the weekcode sent is 1 to 7, e.g. a
		// Wednesday gives 3 and the query asks for "4".
		int nowDay = d.getDay();
		
		// Both bracketed groups have the same weekcode and user and differ only in clock type, so
		// rows of type 1 and type 4 for today are returned together, earliest timecode first.
		String sql = "select * from ClockReminder where (weekcode = ? and clocktype = ? and remark =?) or (weekcode = ? and clocktype = ? and remark =?)" +
				" order by timecode ASC";
		Cursor cs = dbUtil.Query(sql,new String[]{String.valueOf(nowDay+1),"1",uid,String.valueOf(nowDay+1),"4",uid});
		if(cs != null)
		{
			if(cs.getCount() != 0)
			{
				while(cs.moveToNext())
				{
					// The clock type is column 1, the open flag column 2 and the time text column
					// 7 of ClockReminder.
					int clockType = Integer.valueOf(cs.getString(1));
					int isOpened = Integer.valueOf(cs.getString(2));
					String time = cs.getString(7);
					// The time must contain a colon; the part before it is the hour and the part
					// after it the minute.
					String hour = time.split(":")[0];
					String minete = time.split(":")[1];
					DailyTaskBean dailyTaskBean = new DailyTaskBean();
					
					dailyTaskBean.setTableID(3);
					// A reminder counts as passed when its time is at or before the current
					// minute, e.g. at 14:30 "09:05" and "14:30" give result 0 and "14:31" gives 1.
					if (Integer.valueOf(hour) < nowHour) 
					{
						dailyTaskBean.setResult(0);
					}
					else if (Integer.valueOf(hour) == nowHour)
					{
						if (nowMinute >= Integer.valueOf(minete)) 
						{
							dailyTaskBean.setResult(0);
						}
						else
						{
							dailyTaskBean.setResult(1);
						}
					} 
					else if (Integer.valueOf(hour) > nowHour)
					{
						dailyTaskBean.setResult(1);
					}
					
					dailyTaskBean.setOpen(true);
					
					dailyTaskBean.setTime(time);
					if(clockType == 1)
					{
						dailyTaskBean.setTaskname("用药提醒");
					}
					else if(clockType == 4)
					{
						dailyTaskBean.setTaskname("检测提醒");
					}
					
					dailyTaskBean.setType(0);
					
					// Closed reminders are built but dropped here, so only rows with open flag 1
					// reach the list.
					if(isOpened == 1)
					{
						datas.add(dailyTaskBean);
					}
				}
			}
			else
			{
				// Only a query with zero rows swaps the list for the no-data text.
				rdListView.setVisibility(View.GONE);
				noRecord.setVisibility(View.VISIBLE);
			}
		}
        if(cs != null)
        {
        	cs.close();
        }
        
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(TodayClockActivity.this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(TodayClockActivity.this);
	}

	class DailyTaskAdapter extends BaseAdapter
	{
		private List<DailyTaskBean> tasks;

		public List<DailyTaskBean> getTasks()
		{
			return tasks;
		}

		public void setTasks(List<DailyTaskBean> tasks)
		{
			this.tasks = tasks;
		}

		@Override
		public int getCount()
		{
			return tasks.size();
		}

		@Override
		public Object getItem(int position)
		{
			return tasks.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row view is inflated on every call; convertView is not reused.
			View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.adapter_healthplan_reminder, null);

			TextView time = (TextView) view.findViewById(R.id.adapter_remind_time);
			TextView name = (TextView) view.findViewById(R.id.adapter_remind_content);

			DailyTaskBean dtb = tasks.get(position);
			// Past reminders are shown in gray and later ones in red; a closed task would be
			// grayed but its text left unset.
			if(dtb.isOpen())
			{
				if (dtb.getResult() == 0) 
				{
					time.setTextColor(Color.GRAY);
					name.setTextColor(Color.GRAY);
					
					time.setText(dtb.getTime());
					name.setText(dtb.getTaskname());
				} 
				else
				{
					time.setTextColor(Color.RED);
					name.setTextColor(Color.RED);
					
					time.setText(dtb.getTime());
					name.setText(dtb.getTaskname());
				}
			}
			else
			{
				time.setTextColor(Color.GRAY);
				name.setTextColor(Color.GRAY);
			}

			return view;
		}
	}
}
